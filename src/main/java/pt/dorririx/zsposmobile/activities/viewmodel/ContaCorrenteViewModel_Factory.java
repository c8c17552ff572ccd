/*
 * Builds ContaCorrenteViewModel instances for the dependency graph. create stores three providers,
 * and each get call wraps every one of them in a Lazy and passes the wrappers to newInstance,
 * which calls the view model constructor. As a result, none of the three dependencies is obtained
 * while the view model is being built.
 */
package pt.dorririx.zsposmobile.activities.viewmodel;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.model.repository.SeriesDocumentaisRepository;
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.sync.Synchronizer;

public final class ContaCorrenteViewModel_Factory implements Factory<ContaCorrenteViewModel> {
  private final Provider<SeriesDocumentaisRepository> repositoryProvider;

  private final Provider<Synchronizer> synchronizerProvider;

  private final Provider<DocumentsRepositoryInterface> docsRepoProvider;

  private ContaCorrenteViewModel_Factory(Provider<SeriesDocumentaisRepository> repositoryProvider,
      Provider<Synchronizer> synchronizerProvider,
      Provider<DocumentsRepositoryInterface> docsRepoProvider) {
    this.repositoryProvider = repositoryProvider;
    this.synchronizerProvider = synchronizerProvider;
    this.docsRepoProvider = docsRepoProvider;
  }

  @Override
  public ContaCorrenteViewModel get() {
    // Every call makes a new view model. Each Lazy calls its provider once, on first access, and
    // reuses that result after that.
    return newInstance(DoubleCheck.lazy(repositoryProvider), DoubleCheck.lazy(synchronizerProvider), DoubleCheck.lazy(docsRepoProvider));
  }

  public static ContaCorrenteViewModel_Factory create(
      Provider<SeriesDocumentaisRepository> repositoryProvider,
      Provider<Synchronizer> synchronizerProvider,
      Provider<DocumentsRepositoryInterface> docsRepoProvider) {
    return new ContaCorrenteViewModel_Factory(repositoryProvider, synchronizerProvider, docsRepoProvider);
  }

  /**
   * Static path for callers that already hold Lazy dependencies; it bypasses the stored providers.
   */
  public static ContaCorrenteViewModel newInstance(Lazy<SeriesDocumentaisRepository> repository,
      Lazy<Synchronizer> synchronizer, Lazy<DocumentsRepositoryInterface> docsRepo) {
    return new ContaCorrenteViewModel(repository, synchronizer, docsRepo);
  }
}
