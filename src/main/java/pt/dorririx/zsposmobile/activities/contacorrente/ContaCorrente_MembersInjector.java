/*
 * Fills the docsRepo and freebeeRepo fields of a ContaCorrente that was built outside Dagger's
 * constructor injection. injectMembers() wraps each provider in a fresh Lazy and hands it to the
 * matching static setter. Because of the Lazy, neither repository is created until the object
 * first calls get() on it. The setters write the fields directly, so those fields must stay
 * reachable from this package and keep their names and Lazy types.
 */
package pt.dorririx.zsposmobile.activities.contacorrente;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.freebee.repository.FreebeeRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface;

public final class ContaCorrente_MembersInjector implements MembersInjector<ContaCorrente> {
  private final Provider<DocumentsRepositoryInterface> docsRepoProvider;

  private final Provider<FreebeeRepositoryInterface> freebeeRepoProvider;

  private ContaCorrente_MembersInjector(
      Provider<DocumentsRepositoryInterface> docsRepoProvider,
      Provider<FreebeeRepositoryInterface> freebeeRepoProvider) {
    this.docsRepoProvider = docsRepoProvider;
    this.freebeeRepoProvider = freebeeRepoProvider;
  }

  @Override
  public void injectMembers(ContaCorrente instance) {
    // Each call makes new Lazy wrappers, so injecting the same object twice replaces the fields
    // rather than sharing the earlier cached repositories.
    injectDocsRepo(instance, DoubleCheck.lazy(docsRepoProvider));
    injectFreebeeRepo(instance, DoubleCheck.lazy(freebeeRepoProvider));
  }

  public static MembersInjector<ContaCorrente> create(
      Provider<DocumentsRepositoryInterface> docsRepoProvider,
      Provider<FreebeeRepositoryInterface> freebeeRepoProvider) {
    return new ContaCorrente_MembersInjector(docsRepoProvider, freebeeRepoProvider);
  }

  @InjectedFieldSignature("pt.dorririx.zsposmobile.activities.contacorrente.ContaCorrente.docsRepo")
  public static void injectDocsRepo(ContaCorrente instance,
      Lazy<DocumentsRepositoryInterface> docsRepo) {
    instance.docsRepo = docsRepo;
  }

  @InjectedFieldSignature("pt.dorririx.zsposmobile.activities.contacorrente.ContaCorrente.freebeeRepo")
  public static void injectFreebeeRepo(ContaCorrente instance,
      Lazy<FreebeeRepositoryInterface> freebeeRepo) {
    instance.freebeeRepo = freebeeRepo;
  }
}
