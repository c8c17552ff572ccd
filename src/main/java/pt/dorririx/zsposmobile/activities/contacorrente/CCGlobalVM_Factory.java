/*
 * Builds CCGlobalVM instances for Dagger from three providers. Each get() pulls an Application and
 * a Synchronizer straight from their providers. The documents repository is instead passed as a
 * Lazy, so it is resolved only when the view model first asks for it. Callers obtain the factory
 * through create(), and get() funnels into newInstance(), the plain constructor call.
 */
package pt.dorririx.zsposmobile.activities.contacorrente;

import android.app.Application;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.sync.Synchronizer;

public final class CCGlobalVM_Factory implements Factory<CCGlobalVM> {
  private final Provider<Application> appProvider;

  private final Provider<DocumentsRepositoryInterface> docsRepoProvider;

  private final Provider<Synchronizer> syncProvider;

  private CCGlobalVM_Factory(Provider<Application> appProvider,
      Provider<DocumentsRepositoryInterface> docsRepoProvider,
      Provider<Synchronizer> syncProvider) {
    this.appProvider = appProvider;
    this.docsRepoProvider = docsRepoProvider;
    this.syncProvider = syncProvider;
  }

  @Override
  public CCGlobalVM get() {
    // DoubleCheck.lazy fetches the repository at most once per wrapper, on its first get(). A new
    // wrapper is made for every view model.
    return newInstance(appProvider.get(), DoubleCheck.lazy(docsRepoProvider), syncProvider.get());
  }

  public static CCGlobalVM_Factory create(Provider<Application> appProvider,
      Provider<DocumentsRepositoryInterface> docsRepoProvider,
      Provider<Synchronizer> syncProvider) {
    return new CCGlobalVM_Factory(appProvider, docsRepoProvider, syncProvider);
  }

  public static CCGlobalVM newInstance(Application app, Lazy<DocumentsRepositoryInterface> docsRepo,
      Synchronizer sync) {
    return new CCGlobalVM(app, docsRepo, sync);
  }
}
