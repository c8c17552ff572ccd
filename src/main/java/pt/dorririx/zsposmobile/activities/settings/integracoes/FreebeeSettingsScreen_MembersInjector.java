/*
 * Fills the freebeeRepo field of a FreebeeSettingsScreen with a lazy handle on the repository.
 * create stores the provider, and each injectMembers call wraps it in DoubleCheck.lazy. The
 * repository is therefore only obtained when the screen first calls get on its field.
 */
package pt.dorririx.zsposmobile.activities.settings.integracoes;

import dagger.Lazy;
import dagger.internal.InjectedFieldSignature;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.freebee.repository.FreebeeRepositoryInterface;

public final class FreebeeSettingsScreen_MembersInjector implements MembersInjector<FreebeeSettingsScreen> {
  private final Provider<FreebeeRepositoryInterface> freebeeRepoProvider;

  private FreebeeSettingsScreen_MembersInjector(
      Provider<FreebeeRepositoryInterface> freebeeRepoProvider) {
    this.freebeeRepoProvider = freebeeRepoProvider;
  }

  @Override
  public void injectMembers(FreebeeSettingsScreen instance) {
    // A new Lazy is made per injection, so each screen instance memoizes its own repository on its
    // first get, apart from other instances.
    injectFreebeeRepo(instance, DoubleCheck.lazy(freebeeRepoProvider));
  }

  public static MembersInjector<FreebeeSettingsScreen> create(
      Provider<FreebeeRepositoryInterface> freebeeRepoProvider) {
    return new FreebeeSettingsScreen_MembersInjector(freebeeRepoProvider);
  }

  @InjectedFieldSignature("pt.dorririx.zsposmobile.activities.settings.integracoes.FreebeeSettingsScreen.freebeeRepo")
  public static void injectFreebeeRepo(FreebeeSettingsScreen instance,
      Lazy<FreebeeRepositoryInterface> freebeeRepo) {
    instance.freebeeRepo = freebeeRepo;
  }
}
