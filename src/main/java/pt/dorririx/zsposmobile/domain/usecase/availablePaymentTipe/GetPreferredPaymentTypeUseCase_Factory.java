/*
 * Dagger factory for GetPreferredPaymentTypeUseCase. create stores a provider for the preferences
 * source and one for Resources. Each get call asks both providers for an instance and passes them
 * to newInstance, which calls the use-case constructor directly. Nothing is cached here, so each
 * get builds a new use case; whether the two dependencies are shared depends on the providers.
 */
package pt.dorririx.zsposmobile.domain.usecase.availablePaymentTipe;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;

public final class GetPreferredPaymentTypeUseCase_Factory implements Factory<GetPreferredPaymentTypeUseCase> {
  private final Provider<PreferencesDataSource> prefsProvider;

  private final Provider<Resources> resourcesProvider;

  private GetPreferredPaymentTypeUseCase_Factory(Provider<PreferencesDataSource> prefsProvider,
      Provider<Resources> resourcesProvider) {
    this.prefsProvider = prefsProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public GetPreferredPaymentTypeUseCase get() {
    return newInstance(prefsProvider.get(), resourcesProvider.get());
  }

  public static GetPreferredPaymentTypeUseCase_Factory create(
      Provider<PreferencesDataSource> prefsProvider, Provider<Resources> resourcesProvider) {
    return new GetPreferredPaymentTypeUseCase_Factory(prefsProvider, resourcesProvider);
  }

  public static GetPreferredPaymentTypeUseCase newInstance(PreferencesDataSource prefs,
      Resources resources) {
    return new GetPreferredPaymentTypeUseCase(prefs, resources);
  }
}
