/*
 * Builds SyncViewModel instances for Dagger from six providers: a Synchronizer, a
 * BaseRepositoryInterface, a PreferencesDataSource, a GetPendingItemsCountUseCase,
 * SharedPreferences and the Application. create stores the providers. get resolves them on each
 * call, and newInstance passes them to the constructor in the same order. Only the Synchronizer
 * travels as a Lazy, so it is not built until the view model first uses it.
 */
package pt.dorririx.zsposmobile.activities.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.sync.Synchronizer;
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;

public final class SyncViewModel_Factory implements Factory<SyncViewModel> {
  private final Provider<Synchronizer> synchronizerProvider;

  private final Provider<BaseRepositoryInterface> baseRepoProvider;

  private final Provider<PreferencesDataSource> prefsProvider;

  private final Provider<GetPendingItemsCountUseCase> pendingItemsCountUseCaseProvider;

  /**
   * Holds plain SharedPreferences, which are separate from the PreferencesDataSource in
   * prefsProvider; the view model receives both.
   */
  private final Provider<SharedPreferences> secondaryPrefsProvider;

  private final Provider<Application> appProvider;

  private SyncViewModel_Factory(Provider<Synchronizer> synchronizerProvider,
      Provider<BaseRepositoryInterface> baseRepoProvider,
      Provider<PreferencesDataSource> prefsProvider,
      Provider<GetPendingItemsCountUseCase> pendingItemsCountUseCaseProvider,
      Provider<SharedPreferences> secondaryPrefsProvider, Provider<Application> appProvider) {
    this.synchronizerProvider = synchronizerProvider;
    this.baseRepoProvider = baseRepoProvider;
    this.prefsProvider = prefsProvider;
    this.pendingItemsCountUseCaseProvider = pendingItemsCountUseCaseProvider;
    this.secondaryPrefsProvider = secondaryPrefsProvider;
    this.appProvider = appProvider;
  }

  @Override
  public SyncViewModel get() {
    // A new SyncViewModel comes out of every call. DoubleCheck.lazy gives a Lazy that fetches the
    // Synchronizer at most once, on its first get(), while the other five dependencies are
    // resolved right away, in argument order.
    return newInstance(DoubleCheck.lazy(synchronizerProvider), baseRepoProvider.get(), prefsProvider.get(), pendingItemsCountUseCaseProvider.get(), secondaryPrefsProvider.get(), appProvider.get());
  }

  public static SyncViewModel_Factory create(Provider<Synchronizer> synchronizerProvider,
      Provider<BaseRepositoryInterface> baseRepoProvider,
      Provider<PreferencesDataSource> prefsProvider,
      Provider<GetPendingItemsCountUseCase> pendingItemsCountUseCaseProvider,
      Provider<SharedPreferences> secondaryPrefsProvider, Provider<Application> appProvider) {
    return new SyncViewModel_Factory(synchronizerProvider, baseRepoProvider, prefsProvider, pendingItemsCountUseCaseProvider, secondaryPrefsProvider, appProvider);
  }

  /**
   * Builds a view model straight from ready dependencies without touching any provider; the
   * argument order matches the constructor.
   */
  public static SyncViewModel newInstance(Lazy<Synchronizer> synchronizer,
      BaseRepositoryInterface baseRepo, PreferencesDataSource prefs,
      GetPendingItemsCountUseCase pendingItemsCountUseCase, SharedPreferences secondaryPrefs,
      Application app) {
    return new SyncViewModel(synchronizer, baseRepo, prefs, pendingItemsCountUseCase, secondaryPrefs, app);
  }
}
