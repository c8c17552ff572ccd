/*
 * Builds ZsRoiScreenViewmodel from five providers: the Application, the SavedStateHandle, the
 * preferences source, and two repositories that are handed over as Lazy wrappers. create() only
 * stores the providers, and nothing is resolved until get() runs. get() resolves the eager
 * dependencies on every call, then forwards everything to newInstance, which calls the view model
 * constructor.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.ui;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;
import pt.dorririx.zsposmobile.integrations.zsroi.api.ZSRoiAppRepositoryInterface;
import pt.dorririx.zsposmobile.integrations.zsroi.broker.RabbitRepoInterface;

public final class ZsRoiScreenViewmodel_Factory implements Factory<ZsRoiScreenViewmodel> {
  private final Provider<Application> appProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ZSRoiAppRepositoryInterface> repoProvider;

  private final Provider<RabbitRepoInterface> rabbitRepoProvider;

  private final Provider<PreferencesDataSource> prefsProvider;

  private ZsRoiScreenViewmodel_Factory(Provider<Application> appProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ZSRoiAppRepositoryInterface> repoProvider,
      Provider<RabbitRepoInterface> rabbitRepoProvider,
      Provider<PreferencesDataSource> prefsProvider) {
    this.appProvider = appProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repoProvider = repoProvider;
    this.rabbitRepoProvider = rabbitRepoProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public ZsRoiScreenViewmodel get() {
    // DoubleCheck.lazy wraps the repository and broker providers. Each is resolved only the first
    // time the view model calls get() on its Lazy, and that value is then reused by the same Lazy.
    // The other three arguments are resolved immediately.
    return newInstance(appProvider.get(), savedStateHandleProvider.get(), DoubleCheck.lazy(repoProvider), DoubleCheck.lazy(rabbitRepoProvider), prefsProvider.get());
  }

  public static ZsRoiScreenViewmodel_Factory create(Provider<Application> appProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ZSRoiAppRepositoryInterface> repoProvider,
      Provider<RabbitRepoInterface> rabbitRepoProvider,
      Provider<PreferencesDataSource> prefsProvider) {
    return new ZsRoiScreenViewmodel_Factory(appProvider, savedStateHandleProvider, repoProvider, rabbitRepoProvider, prefsProvider);
  }

  /**
   * Exposed statically so callers that hold concrete dependencies can build the view model without
   * a factory.
   */
  public static ZsRoiScreenViewmodel newInstance(Application app, SavedStateHandle savedStateHandle,
      Lazy<ZSRoiAppRepositoryInterface> repo, Lazy<RabbitRepoInterface> rabbitRepo,
      PreferencesDataSource prefs) {
    return new ZsRoiScreenViewmodel(app, savedStateHandle, repo, rabbitRepo, prefs);
  }
}
