/*
 * Builds ExportImportDbViewModel for Dagger from six providers. The Application and
 * SharedPreferences are resolved when the view model is created. The exporter, synchronizer,
 * pending-items use case and base repository are passed as Lazy wrappers, so none of them is built
 * until the view model first calls get() on it. Creating the view model therefore stays cheap, and
 * a failure while building, for example, the DatabaseExporter surfaces at first use rather than at
 * construction. create() only stores providers, and newInstance() is the direct constructor call.
 */
package pt.dorririx.zsposmobile.activities.exportdb;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.activities.viewmodel.GetPendingItemsCountUseCase;
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.sync.Synchronizer;

public final class ExportImportDbViewModel_Factory implements Factory<ExportImportDbViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<DatabaseExporter> exporterProvider;

  private final Provider<Synchronizer> synchronizerProvider;

  private final Provider<GetPendingItemsCountUseCase> pendingItemsCountUseCaseProvider;

  private final Provider<BaseRepositoryInterface> baseRepoProvider;

  private ExportImportDbViewModel_Factory(Provider<Application> appProvider,
      Provider<SharedPreferences> prefsProvider, Provider<DatabaseExporter> exporterProvider,
      Provider<Synchronizer> synchronizerProvider,
      Provider<GetPendingItemsCountUseCase> pendingItemsCountUseCaseProvider,
      Provider<BaseRepositoryInterface> baseRepoProvider) {
    this.appProvider = appProvider;
    this.prefsProvider = prefsProvider;
    this.exporterProvider = exporterProvider;
    this.synchronizerProvider = synchronizerProvider;
    this.pendingItemsCountUseCaseProvider = pendingItemsCountUseCaseProvider;
    this.baseRepoProvider = baseRepoProvider;
  }

  @Override
  public ExportImportDbViewModel get() {
    // Each DoubleCheck.lazy caches its value after the first get(), so repeated use inside one
    // view model reuses one instance. A new view model gets fresh wrappers.
    return newInstance(appProvider.get(), prefsProvider.get(), DoubleCheck.lazy(exporterProvider), DoubleCheck.lazy(synchronizerProvider), DoubleCheck.lazy(pendingItemsCountUseCaseProvider), DoubleCheck.lazy(baseRepoProvider));
  }

  public static ExportImportDbViewModel_Factory create(Provider<Application> appProvider,
      Provider<SharedPreferences> prefsProvider, Provider<DatabaseExporter> exporterProvider,
      Provider<Synchronizer> synchronizerProvider,
      Provider<GetPendingItemsCountUseCase> pendingItemsCountUseCaseProvider,
      Provider<BaseRepositoryInterface> baseRepoProvider) {
    return new ExportImportDbViewModel_Factory(appProvider, prefsProvider, exporterProvider, synchronizerProvider, pendingItemsCountUseCaseProvider, baseRepoProvider);
  }

  public static ExportImportDbViewModel newInstance(Application app, SharedPreferences prefs,
      Lazy<DatabaseExporter> exporter, Lazy<Synchronizer> synchronizer,
      Lazy<GetPendingItemsCountUseCase> pendingItemsCountUseCase,
      Lazy<BaseRepositoryInterface> baseRepo) {
    return new ExportImportDbViewModel(app, prefs, exporter, synchronizer, pendingItemsCountUseCase, baseRepo);
  }
}
