/*
 * Builds CiusXMLViewModel instances on request for the dependency graph. create stores five
 * providers, and each get call resolves them and hands the results to newInstance, which calls the
 * view model constructor. The ZsDis repository, documents repository and synchronizer reach the
 * view model as Lazy wrappers, so none of them is obtained until the view model first uses it. The
 * application and connection checker are obtained immediately, during get.
 */
package pt.dorririx.zsposmobile.activities.viewmodel;

import android.app.Application;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.ConnectionChecker;
import pt.dorririx.zsposmobile.api.model.repository.ZsDisRepository;
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.sync.Synchronizer;

public final class CiusXMLViewModel_Factory implements Factory<CiusXMLViewModel> {
  private final Provider<ZsDisRepository> repositoryProvider;

  private final Provider<DocumentsRepositoryInterface> docsRepoProvider;

  private final Provider<Application> appProvider;

  private final Provider<ConnectionChecker> networkStatusProvider;

  private final Provider<Synchronizer> synchronizerProvider;

  private CiusXMLViewModel_Factory(Provider<ZsDisRepository> repositoryProvider,
      Provider<DocumentsRepositoryInterface> docsRepoProvider, Provider<Application> appProvider,
      Provider<ConnectionChecker> networkStatusProvider,
      Provider<Synchronizer> synchronizerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.docsRepoProvider = docsRepoProvider;
    this.appProvider = appProvider;
    this.networkStatusProvider = networkStatusProvider;
    this.synchronizerProvider = synchronizerProvider;
  }

  @Override
  public CiusXMLViewModel get() {
    // Each call yields a new view model with new Lazy wrappers. A wrapper calls its provider at
    // most once, on its first get, and returns that same object afterwards.
    return newInstance(DoubleCheck.lazy(repositoryProvider), DoubleCheck.lazy(docsRepoProvider), appProvider.get(), networkStatusProvider.get(), DoubleCheck.lazy(synchronizerProvider));
  }

  public static CiusXMLViewModel_Factory create(
      Provider<ZsDisRepository> repositoryProvider,
      Provider<DocumentsRepositoryInterface> docsRepoProvider, Provider<Application> appProvider,
      Provider<ConnectionChecker> networkStatusProvider,
      Provider<Synchronizer> synchronizerProvider) {
    return new CiusXMLViewModel_Factory(repositoryProvider, docsRepoProvider, appProvider, networkStatusProvider, synchronizerProvider);
  }

  /**
   * Static, so a caller that already holds the resolved and Lazy dependencies can build the view
   * model without a factory instance.
   */
  public static CiusXMLViewModel newInstance(Lazy<ZsDisRepository> repository,
      Lazy<DocumentsRepositoryInterface> docsRepo, Application app, ConnectionChecker networkStatus,
      Lazy<Synchronizer> synchronizer) {
    return new CiusXMLViewModel(repository, docsRepo, app, networkStatus, synchronizer);
  }
}
