/*
 * Fills the two repository fields of a MainActivity. injectMembers wraps each provider in a lazy
 * holder, so neither repository is obtained until the activity first calls get on it. create
 * builds the injector from the providers. Each static inject method writes one field and can be
 * used on its own.
 */
package pt.dorririx.zsposmobile.activities.main;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.freebee.repository.FreebeeRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DocumentsRepositoryInterface> docsRepoProvider;

  private final Provider<FreebeeRepositoryInterface> freebeeRepoProvider;

  private MainActivity_MembersInjector(Provider<DocumentsRepositoryInterface> docsRepoProvider,
      Provider<FreebeeRepositoryInterface> freebeeRepoProvider) {
    this.docsRepoProvider = docsRepoProvider;
    this.freebeeRepoProvider = freebeeRepoProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each injection creates new Lazy wrappers, so injecting the same activity again replaces its
    // handles with ones that have nothing cached yet.
    injectDocsRepo(instance, DoubleCheck.lazy(docsRepoProvider));
    injectFreebeeRepo(instance, DoubleCheck.lazy(freebeeRepoProvider));
  }

  public static MembersInjector<MainActivity> create(
      Provider<DocumentsRepositoryInterface> docsRepoProvider,
      Provider<FreebeeRepositoryInterface> freebeeRepoProvider) {
    return new MainActivity_MembersInjector(docsRepoProvider, freebeeRepoProvider);
  }

  @InjectedFieldSignature("pt.dorririx.zsposmobile.activities.main.MainActivity.docsRepo")
  public static void injectDocsRepo(MainActivity instance,
      Lazy<DocumentsRepositoryInterface> docsRepo) {
    // The field is assigned from another class, so it must not be private.
    instance.docsRepo = docsRepo;
  }

  @InjectedFieldSignature("pt.dorririx.zsposmobile.activities.main.MainActivity.freebeeRepo")
  public static void injectFreebeeRepo(MainActivity instance,
      Lazy<FreebeeRepositoryInterface> freebeeRepo) {
    instance.freebeeRepo = freebeeRepo;
  }
}
