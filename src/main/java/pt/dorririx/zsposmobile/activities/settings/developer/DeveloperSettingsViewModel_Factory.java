/*
 * Creates DeveloperSettingsViewModel instances from six providers stored when the factory is
 * built. Each get() call resolves the application, the shared preferences and the
 * ZSToolsRepository at once. The database exporter, the Synchronizer and the base repository are
 * passed as Lazy values, so each is built only if the view model asks for it. create() is the
 * public way to build the factory, and newInstance() performs the plain constructor call.
 */
package pt.dorririx.zsposmobile.activities.settings.developer;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.activities.exportdb.DatabaseExporter;
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.sync.Synchronizer;
import pt.dorririx.zsposmobile.api.zstools.ZSToolsRepository;

public final class DeveloperSettingsViewModel_Factory implements Factory<DeveloperSettingsViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<DatabaseExporter> exporterProvider;

  private final Provider<ZSToolsRepository> zsToolsRepoProvider;

  private final Provider<Synchronizer> synchronizerProvider;

  private final Provider<BaseRepositoryInterface> baseRepoProvider;

  private DeveloperSettingsViewModel_Factory(Provider<Application> appProvider,
      Provider<SharedPreferences> prefsProvider, Provider<DatabaseExporter> exporterProvider,
      Provider<ZSToolsRepository> zsToolsRepoProvider,
      Provider<Synchronizer> synchronizerProvider,
      Provider<BaseRepositoryInterface> baseRepoProvider) {
    this.appProvider = appProvider;
    this.prefsProvider = prefsProvider;
    this.exporterProvider = exporterProvider;
    this.zsToolsRepoProvider = zsToolsRepoProvider;
    this.synchronizerProvider = synchronizerProvider;
    this.baseRepoProvider = baseRepoProvider;
  }

  @Override
  public DeveloperSettingsViewModel get() {
    // The arguments follow newInstance's order: app, prefs, exporter, zsToolsRepo, synchronizer,
    // baseRepo. Each DoubleCheck.lazy wraps its provider so that the provider runs at most once
    // per view model, on the first Lazy.get(). All three Lazy values are created anew on every
    // get() call.
    return newInstance(appProvider.get(), prefsProvider.get(), DoubleCheck.lazy(exporterProvider), zsToolsRepoProvider.get(), DoubleCheck.lazy(synchronizerProvider), DoubleCheck.lazy(baseRepoProvider));
  }

  public static DeveloperSettingsViewModel_Factory create(Provider<Application> appProvider,
      Provider<SharedPreferences> prefsProvider, Provider<DatabaseExporter> exporterProvider,
      Provider<ZSToolsRepository> zsToolsRepoProvider,
      Provider<Synchronizer> synchronizerProvider,
      Provider<BaseRepositoryInterface> baseRepoProvider) {
    return new DeveloperSettingsViewModel_Factory(appProvider, prefsProvider, exporterProvider, zsToolsRepoProvider, synchronizerProvider, baseRepoProvider);
  }

  /**
   * Calls the constructor directly without any provider, so the caller decides which values are
   * already built and which stay lazy.
   */
  public static DeveloperSettingsViewModel newInstance(Application app, SharedPreferences prefs,
      Lazy<DatabaseExporter> exporter, ZSToolsRepository zsToolsRepo,
      Lazy<Synchronizer> synchronizer, Lazy<BaseRepositoryInterface> baseRepo) {
    return new DeveloperSettingsViewModel(app, prefs, exporter, zsToolsRepo, synchronizer, baseRepo);
  }
}
