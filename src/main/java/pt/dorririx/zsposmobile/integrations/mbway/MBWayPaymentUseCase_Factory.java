/*
 * Builds an MBWayPaymentUseCase for Dagger from an MBWay service repository and a preferences data
 * source.
 */
package pt.dorririx.zsposmobile.integrations.mbway;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.zapi.repository.MBWayServiceRepositoryInterface;
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;

public final class MBWayPaymentUseCase_Factory implements Factory<MBWayPaymentUseCase> {
  private final Provider<MBWayServiceRepositoryInterface> repoProvider;

  private final Provider<PreferencesDataSource> prefsProvider;

  private MBWayPaymentUseCase_Factory(Provider<MBWayServiceRepositoryInterface> repoProvider,
      Provider<PreferencesDataSource> prefsProvider) {
    this.repoProvider = repoProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public MBWayPaymentUseCase get() {
    // The repository is wrapped in DoubleCheck.lazy, so it is resolved only when the use case
    // first calls get() on it, and then reused. The preferences source is resolved at once.
    return newInstance(DoubleCheck.lazy(repoProvider), prefsProvider.get());
  }

  public static MBWayPaymentUseCase_Factory create(
      Provider<MBWayServiceRepositoryInterface> repoProvider,
      Provider<PreferencesDataSource> prefsProvider) {
    return new MBWayPaymentUseCase_Factory(repoProvider, prefsProvider);
  }

  /**
   * Static constructor wrapper. get() calls it after resolving the dependencies, and the argument
   * order must match the MBWayPaymentUseCase constructor.
   */
  public static MBWayPaymentUseCase newInstance(Lazy<MBWayServiceRepositoryInterface> repo,
      PreferencesDataSource prefs) {
    return new MBWayPaymentUseCase(repo, prefs);
  }
}
