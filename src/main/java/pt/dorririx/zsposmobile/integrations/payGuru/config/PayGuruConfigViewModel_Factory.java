/*
 * Builds PayGuruConfigViewModel instances: get() asks the provider for a PreferencesDataSource on
 * each call and passes it to newInstance, so every call yields a new view model.
 */
package pt.dorririx.zsposmobile.integrations.payGuru.config;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;

public final class PayGuruConfigViewModel_Factory implements Factory<PayGuruConfigViewModel> {
  private final Provider<PreferencesDataSource> preferencesProvider;

  private PayGuruConfigViewModel_Factory(Provider<PreferencesDataSource> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PayGuruConfigViewModel get() {
    // The provider is asked again on every call; whether it hands back a shared
    // PreferencesDataSource depends on its own binding.
    return newInstance(preferencesProvider.get());
  }

  public static PayGuruConfigViewModel_Factory create(
      Provider<PreferencesDataSource> preferencesProvider) {
    return new PayGuruConfigViewModel_Factory(preferencesProvider);
  }

  public static PayGuruConfigViewModel newInstance(PreferencesDataSource preferences) {
    return new PayGuruConfigViewModel(preferences);
  }
}
