/*
 * Fills the two repository fields of EscolhaPagamento. create stores one provider per repository,
 * and injectMembers wraps each provider in DoubleCheck.lazy and assigns it through the static
 * field setters, so neither repository is obtained until its Lazy is first read.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.freebee.repository.FreebeeRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.repository.MBWayServiceRepositoryInterface;

public final class EscolhaPagamento_MembersInjector implements MembersInjector<EscolhaPagamento> {
  private final Provider<MBWayServiceRepositoryInterface> mbWayRepoProvider;

  private final Provider<FreebeeRepositoryInterface> freebeeRepoProvider;

  private EscolhaPagamento_MembersInjector(
      Provider<MBWayServiceRepositoryInterface> mbWayRepoProvider,
      Provider<FreebeeRepositoryInterface> freebeeRepoProvider) {
    this.mbWayRepoProvider = mbWayRepoProvider;
    this.freebeeRepoProvider = freebeeRepoProvider;
  }

  @Override
  public void injectMembers(EscolhaPagamento instance) {
    // DoubleCheck.lazy makes each Lazy call its provider at most once and return that same value
    // afterwards; each injected instance gets its own Lazy wrappers.
    injectMbWayRepo(instance, DoubleCheck.lazy(mbWayRepoProvider));
    injectFreebeeRepo(instance, DoubleCheck.lazy(freebeeRepoProvider));
  }

  public static MembersInjector<EscolhaPagamento> create(
      Provider<MBWayServiceRepositoryInterface> mbWayRepoProvider,
      Provider<FreebeeRepositoryInterface> freebeeRepoProvider) {
    return new EscolhaPagamento_MembersInjector(mbWayRepoProvider, freebeeRepoProvider);
  }

  /**
   * The annotation names the target field, and the setter writes that field directly, so the field
   * cannot be private.
   */
  @InjectedFieldSignature("pt.dorririx.zsposmobile.presentation.screens.paymentMethod.EscolhaPagamento.mbWayRepo")
  public static void injectMbWayRepo(EscolhaPagamento instance,
      Lazy<MBWayServiceRepositoryInterface> mbWayRepo) {
    instance.mbWayRepo = mbWayRepo;
  }

  @InjectedFieldSignature("pt.dorririx.zsposmobile.presentation.screens.paymentMethod.EscolhaPagamento.freebeeRepo")
  public static void injectFreebeeRepo(EscolhaPagamento instance,
      Lazy<FreebeeRepositoryInterface> freebeeRepo) {
    instance.freebeeRepo = freebeeRepo;
  }
}
