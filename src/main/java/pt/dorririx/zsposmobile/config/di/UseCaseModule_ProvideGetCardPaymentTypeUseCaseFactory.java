/*
 * Dagger Factory that supplies a GetCardPaymentMethodsUseCase built from a PreferencesDataSource
 * and Resources. Each get() reads both providers and calls the static
 * provideGetCardPaymentTypeUseCase, which delegates to UseCaseModule.INSTANCE. That static method
 * can be used directly when the two dependencies are already at hand.
 */
package pt.dorririx.zsposmobile.config.di;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;
import pt.dorririx.zsposmobile.domain.usecase.GetCardPaymentMethodsUseCase;

public final class UseCaseModule_ProvideGetCardPaymentTypeUseCaseFactory implements Factory<GetCardPaymentMethodsUseCase> {
  private final Provider<PreferencesDataSource> preferencesDataSourceProvider;

  private final Provider<Resources> resourcesProvider;

  /**
   * Reached only through create(); the providers are kept and not read until get().
   */
  private UseCaseModule_ProvideGetCardPaymentTypeUseCaseFactory(
      Provider<PreferencesDataSource> preferencesDataSourceProvider,
      Provider<Resources> resourcesProvider) {
    this.preferencesDataSourceProvider = preferencesDataSourceProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public GetCardPaymentMethodsUseCase get() {
    // Preferences are passed first, matching the module method's parameter order.
    return provideGetCardPaymentTypeUseCase(preferencesDataSourceProvider.get(), resourcesProvider.get());
  }

  public static UseCaseModule_ProvideGetCardPaymentTypeUseCaseFactory create(
      Provider<PreferencesDataSource> preferencesDataSourceProvider,
      Provider<Resources> resourcesProvider) {
    return new UseCaseModule_ProvideGetCardPaymentTypeUseCaseFactory(preferencesDataSourceProvider, resourcesProvider);
  }

  public static GetCardPaymentMethodsUseCase provideGetCardPaymentTypeUseCase(
      PreferencesDataSource preferencesDataSource, Resources resources) {
    // checkNotNullFromProvides turns a null result from the module into a NullPointerException at
    // injection time.
    return Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideGetCardPaymentTypeUseCase(preferencesDataSource, resources));
  }
}
