/*
 * Injects two lazy dependencies into a TaximeterHaleSettingsActivity: the Hale API service and the
 * connection checker. create stores one provider per dependency, and injectMembers wraps each in
 * DoubleCheck.lazy before assigning it. Neither dependency is built until the activity calls get
 * on the matching field. The static inject methods set one field each, so a component can also
 * call them directly.
 */
package pt.dorririx.zsposmobile.activities.settings.peripherals.taximeter.hale;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.ConnectionChecker;
import pt.dorririx.zsposmobile.integrations.taxi.hale.api.HaleAPIService;

public final class TaximeterHaleSettingsActivity_MembersInjector implements MembersInjector<TaximeterHaleSettingsActivity> {
  private final Provider<HaleAPIService> haleAPIServiceProvider;

  private final Provider<ConnectionChecker> connectionCheckerProvider;

  private TaximeterHaleSettingsActivity_MembersInjector(
      Provider<HaleAPIService> haleAPIServiceProvider,
      Provider<ConnectionChecker> connectionCheckerProvider) {
    this.haleAPIServiceProvider = haleAPIServiceProvider;
    this.connectionCheckerProvider = connectionCheckerProvider;
  }

  @Override
  public void injectMembers(TaximeterHaleSettingsActivity instance) {
    // The two fields are independent, so the order of these two assignments carries no meaning;
    // each gets its own memoizing Lazy.
    injectHaleAPIService(instance, DoubleCheck.lazy(haleAPIServiceProvider));
    injectConnectionChecker(instance, DoubleCheck.lazy(connectionCheckerProvider));
  }

  public static MembersInjector<TaximeterHaleSettingsActivity> create(
      Provider<HaleAPIService> haleAPIServiceProvider,
      Provider<ConnectionChecker> connectionCheckerProvider) {
    return new TaximeterHaleSettingsActivity_MembersInjector(haleAPIServiceProvider, connectionCheckerProvider);
  }

  /**
   * Plain field assignment, so the activity field must be visible to this package and typed as
   * Lazy of the service.
   */
  public static void injectHaleAPIService(TaximeterHaleSettingsActivity instance,
      Lazy<HaleAPIService> haleAPIService) {
    instance.haleAPIService = haleAPIService;
  }

  @InjectedFieldSignature("pt.dorririx.zsposmobile.activities.settings.peripherals.taximeter.hale.TaximeterHaleSettingsActivity.connectionChecker")
  public static void injectConnectionChecker(TaximeterHaleSettingsActivity instance,
      Lazy<ConnectionChecker> connectionChecker) {
    instance.connectionChecker = connectionChecker;
  }
}
