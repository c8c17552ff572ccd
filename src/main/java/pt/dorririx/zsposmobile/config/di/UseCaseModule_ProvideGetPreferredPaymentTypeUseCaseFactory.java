/*
 * Dagger Factory that supplies a GetPreferredPaymentTypeUseCase from a PreferencesDataSource and
 * Resources. get() resolves both providers per call and forwards them through the static
 * provideGetPreferredPaymentTypeUseCase to UseCaseModule.INSTANCE. The static method also lets
 * callers holding both dependencies build the use case without the factory.
 */
package pt.dorririx.zsposmobile.config.di;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;
import pt.dorririx.zsposmobile.domain.usecase.availablePaymentTipe.GetPreferredPaymentTypeUseCase;

public final class UseCaseModule_ProvideGetPreferredPaymentTypeUseCaseFactory implements Factory<GetPreferredPaymentTypeUseCase> {
  private final Provider<PreferencesDataSource> preferencesDataSourceProvider;

  private final Provider<Resources> resourcesProvider;

  /**
   * Private, so create() is the sole entry point; it holds the providers unresolved until get().
   */
  private UseCaseModule_ProvideGetPreferredPaymentTypeUseCaseFactory(
      Provider<PreferencesDataSource> preferencesDataSourceProvider,
      Provider<Resources> resourcesProvider) {
    this.preferencesDataSourceProvider = preferencesDataSourceProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public GetPreferredPaymentTypeUseCase get() {
    // Argument order, preferences then resources, matches the module method's parameters.
    return provideGetPreferredPaymentTypeUseCase(preferencesDataSourceProvider.get(), resourcesProvider.get());
  }

  public static UseCaseModule_ProvideGetPreferredPaymentTypeUseCaseFactory create(
      Provider<PreferencesDataSource> preferencesDataSourceProvider,
      Provider<Resources> resourcesProvider) {
    return new UseCaseModule_ProvideGetPreferredPaymentTypeUseCaseFactory(preferencesDataSourceProvider, resourcesProvider);
  }

  public static GetPreferredPaymentTypeUseCase provideGetPreferredPaymentTypeUseCase(
      PreferencesDataSource preferencesDataSource, Resources resources) {
    // A null from the module causes checkNotNullFromProvides to throw a NullPointerException.
    return Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideGetPreferredPaymentTypeUseCase(preferencesDataSource, resources));
  }
}
