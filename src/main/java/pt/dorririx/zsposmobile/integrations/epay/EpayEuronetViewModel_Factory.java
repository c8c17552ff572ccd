/*
 * Builds EpayEuronetViewModel instances for Hilt from three providers: one for the Euronet API
 * client, one for the SavedStateHandle and one for the preferences data source. create wraps the
 * providers once. Each get call then pulls values from them and passes them through newInstance,
 * so whether a dependency is shared depends on how its provider is scoped.
 */
package pt.dorririx.zsposmobile.integrations.epay;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;
import pt.dorririx.zsposmobile.integrations.epay.api.EpayEuronetAPI;

public final class EpayEuronetViewModel_Factory implements Factory<EpayEuronetViewModel> {
  private final Provider<EpayEuronetAPI> apiProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<PreferencesDataSource> prefsProvider;

  private EpayEuronetViewModel_Factory(Provider<EpayEuronetAPI> apiProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PreferencesDataSource> prefsProvider) {
    this.apiProvider = apiProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public EpayEuronetViewModel get() {
    return newInstance(apiProvider.get(), savedStateHandleProvider.get(), prefsProvider.get());
  }

  public static EpayEuronetViewModel_Factory create(Provider<EpayEuronetAPI> apiProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PreferencesDataSource> prefsProvider) {
    return new EpayEuronetViewModel_Factory(apiProvider, savedStateHandleProvider, prefsProvider);
  }

  /**
   * Builds the view model straight from ready instances without going through the providers. get
   * delegates here, so both paths construct it the same way.
   */
  public static EpayEuronetViewModel newInstance(EpayEuronetAPI api,
      SavedStateHandle savedStateHandle, PreferencesDataSource prefs) {
    return new EpayEuronetViewModel(api, savedStateHandle, prefs);
  }
}
