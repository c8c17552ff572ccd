/*
 * Builds SalesReportViewModel instances from three providers. create stores the providers, and
 * each get call pulls one value from every provider, in the order application, synchronizer,
 * documents repository. It then hands them to newInstance, which calls the constructor.
 */
package pt.dorririx.zsposmobile.presentation.screens.salesReport;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.sync.Synchronizer;

public final class SalesReportViewModel_Factory implements Factory<SalesReportViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<Synchronizer> synchronizerProvider;

  private final Provider<DocumentsRepositoryInterface> docsRepoProvider;

  private SalesReportViewModel_Factory(Provider<Application> appProvider,
      Provider<Synchronizer> synchronizerProvider,
      Provider<DocumentsRepositoryInterface> docsRepoProvider) {
    this.appProvider = appProvider;
    this.synchronizerProvider = synchronizerProvider;
    this.docsRepoProvider = docsRepoProvider;
  }

  @Override
  public SalesReportViewModel get() {
    // Calls each provider again on every get, so repeated calls construct a new view model each
    // time.
    return newInstance(appProvider.get(), synchronizerProvider.get(), docsRepoProvider.get());
  }

  public static SalesReportViewModel_Factory create(Provider<Application> appProvider,
      Provider<Synchronizer> synchronizerProvider,
      Provider<DocumentsRepositoryInterface> docsRepoProvider) {
    return new SalesReportViewModel_Factory(appProvider, synchronizerProvider, docsRepoProvider);
  }

  /**
   * Constructs the view model directly from ready values without going through any provider; get
   * routes through here once it has its three values.
   */
  public static SalesReportViewModel newInstance(Application app, Synchronizer synchronizer,
      DocumentsRepositoryInterface docsRepo) {
    return new SalesReportViewModel(app, synchronizer, docsRepo);
  }
}
