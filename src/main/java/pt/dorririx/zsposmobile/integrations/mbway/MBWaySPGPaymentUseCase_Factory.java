/*
 * Builds an MBWaySPGPaymentUseCase for Dagger from the same two dependencies as the plain MBWay
 * use case: an MBWay service repository and a preferences data source.
 */
package pt.dorririx.zsposmobile.integrations.mbway;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.zapi.repository.MBWayServiceRepositoryInterface;
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;

public final class MBWaySPGPaymentUseCase_Factory implements Factory<MBWaySPGPaymentUseCase> {
  private final Provider<MBWayServiceRepositoryInterface> repoProvider;

  private final Provider<PreferencesDataSource> prefsProvider;

  private MBWaySPGPaymentUseCase_Factory(Provider<MBWayServiceRepositoryInterface> repoProvider,
      Provider<PreferencesDataSource> prefsProvider) {
    this.repoProvider = repoProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public MBWaySPGPaymentUseCase get() {
    // Only the repository is made lazy, so it is built on first use inside the use case and cached
    // after that. The preferences source is fetched at once.
    return newInstance(DoubleCheck.lazy(repoProvider), prefsProvider.get());
  }

  public static MBWaySPGPaymentUseCase_Factory create(
      Provider<MBWayServiceRepositoryInterface> repoProvider,
      Provider<PreferencesDataSource> prefsProvider) {
    return new MBWaySPGPaymentUseCase_Factory(repoProvider, prefsProvider);
  }

  /**
   * Static constructor wrapper used by get(). The argument order must match the
   * MBWaySPGPaymentUseCase constructor.
   */
  public static MBWaySPGPaymentUseCase newInstance(Lazy<MBWayServiceRepositoryInterface> repo,
      PreferencesDataSource prefs) {
    return new MBWaySPGPaymentUseCase(repo, prefs);
  }
}
