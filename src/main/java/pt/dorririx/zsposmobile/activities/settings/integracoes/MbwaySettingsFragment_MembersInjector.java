/*
 * Fills the lusopayRepo field of an MbwaySettingsFragment with a lazy handle on the Lusopay
 * repository. create keeps the provider, and each injectMembers call wraps it in DoubleCheck.lazy.
 * The repository is only requested from the provider when the fragment first calls get.
 */
package pt.dorririx.zsposmobile.activities.settings.integracoes;

import dagger.Lazy;
import dagger.internal.InjectedFieldSignature;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.integrations.mbway.lusopay.LusopayRepositoryInterface;

public final class MbwaySettingsFragment_MembersInjector implements MembersInjector<MbwaySettingsFragment> {
  private final Provider<LusopayRepositoryInterface> lusopayRepoProvider;

  private MbwaySettingsFragment_MembersInjector(
      Provider<LusopayRepositoryInterface> lusopayRepoProvider) {
    this.lusopayRepoProvider = lusopayRepoProvider;
  }

  @Override
  public void injectMembers(MbwaySettingsFragment instance) {
    // Each fragment instance gets its own Lazy, which memoizes the repository after its first get.
    injectLusopayRepo(instance, DoubleCheck.lazy(lusopayRepoProvider));
  }

  public static MembersInjector<MbwaySettingsFragment> create(
      Provider<LusopayRepositoryInterface> lusopayRepoProvider) {
    return new MbwaySettingsFragment_MembersInjector(lusopayRepoProvider);
  }

  @InjectedFieldSignature("pt.dorririx.zsposmobile.activities.settings.integracoes.MbwaySettingsFragment.lusopayRepo")
  public static void injectLusopayRepo(MbwaySettingsFragment instance,
      Lazy<LusopayRepositoryInterface> lusopayRepo) {
    instance.lusopayRepo = lusopayRepo;
  }
}
