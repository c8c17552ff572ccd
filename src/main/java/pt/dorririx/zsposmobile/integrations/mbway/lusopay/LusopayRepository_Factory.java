/*
 * Dagger factory that builds LusopayRepository from four dependencies: preferences, a SOAP API, a
 * REST API and a status-check API. The constructor is private, so create is the way to obtain the
 * factory from the four providers. get pulls one value from each provider and passes them to
 * newInstance, which calls the repository constructor directly. Whether repositories are shared
 * depends on how the calling component scopes this factory.
 */
package pt.dorririx.zsposmobile.integrations.mbway.lusopay;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.mbway_lusopay.MbwayLusopayCheckStatusApi;
import pt.dorririx.zsposmobile.api.mbway_lusopay.MbwayLusopayRestApi;
import pt.dorririx.zsposmobile.api.mbway_lusopay.MbwayLusopaySoapApi;
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;

public final class LusopayRepository_Factory implements Factory<LusopayRepository> {
  private final Provider<PreferencesDataSource> prefsProvider;

  private final Provider<MbwayLusopaySoapApi> soapServiceProvider;

  private final Provider<MbwayLusopayRestApi> apiServiceProvider;

  private final Provider<MbwayLusopayCheckStatusApi> apiCheckStatusServiceProvider;

  private LusopayRepository_Factory(Provider<PreferencesDataSource> prefsProvider,
      Provider<MbwayLusopaySoapApi> soapServiceProvider,
      Provider<MbwayLusopayRestApi> apiServiceProvider,
      Provider<MbwayLusopayCheckStatusApi> apiCheckStatusServiceProvider) {
    this.prefsProvider = prefsProvider;
    this.soapServiceProvider = soapServiceProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.apiCheckStatusServiceProvider = apiCheckStatusServiceProvider;
  }

  @Override
  public LusopayRepository get() {
    // Providers are read in constructor argument order, and every call asks each provider again,
    // so unscoped providers give each new repository fresh dependencies.
    return newInstance(prefsProvider.get(), soapServiceProvider.get(), apiServiceProvider.get(), apiCheckStatusServiceProvider.get());
  }

  public static LusopayRepository_Factory create(
      Provider<PreferencesDataSource> prefsProvider,
      Provider<MbwayLusopaySoapApi> soapServiceProvider,
      Provider<MbwayLusopayRestApi> apiServiceProvider,
      Provider<MbwayLusopayCheckStatusApi> apiCheckStatusServiceProvider) {
    return new LusopayRepository_Factory(prefsProvider, soapServiceProvider, apiServiceProvider, apiCheckStatusServiceProvider);
  }

  /**
   * Static so a repository can be built from ready values without wrapping them in providers.
   */
  public static LusopayRepository newInstance(PreferencesDataSource prefs,
      MbwayLusopaySoapApi soapService, MbwayLusopayRestApi apiService,
      MbwayLusopayCheckStatusApi apiCheckStatusService) {
    return new LusopayRepository(prefs, soapService, apiService, apiCheckStatusService);
  }
}
