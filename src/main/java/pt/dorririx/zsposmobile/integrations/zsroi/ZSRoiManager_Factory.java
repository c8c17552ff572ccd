/*
 * Builds ZSRoiManager instances by calling its constructor with a Context, a CoroutineScope, a
 * lazily resolved repository and a preferences source taken from four providers. Each get resolves
 * the providers again and creates a new manager; the static newInstance does the same construction
 * for callers that already hold the values.
 */
package pt.dorririx.zsposmobile.integrations.zsroi;

import android.content.Context;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;
import pt.dorririx.zsposmobile.integrations.zsroi.api.ZSRoiAppRepositoryInterface;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ZSRoiManager_Factory implements Factory<ZSRoiManager> {
  private final Provider<Context> appProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<ZSRoiAppRepositoryInterface> repoProvider;

  private final Provider<PreferencesDataSource> prefsProvider;

  private ZSRoiManager_Factory(Provider<Context> appProvider, Provider<CoroutineScope> scopeProvider,
      Provider<ZSRoiAppRepositoryInterface> repoProvider,
      Provider<PreferencesDataSource> prefsProvider) {
    this.appProvider = appProvider;
    this.scopeProvider = scopeProvider;
    this.repoProvider = repoProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public ZSRoiManager get() {
    // The repository provider is wrapped in DoubleCheck.lazy, so it is not resolved until the
    // manager first calls Lazy.get, and later calls reuse that value.
    return newInstance(appProvider.get(), scopeProvider.get(), DoubleCheck.lazy(repoProvider), prefsProvider.get());
  }

  public static ZSRoiManager_Factory create(Provider<Context> appProvider,
      Provider<CoroutineScope> scopeProvider, Provider<ZSRoiAppRepositoryInterface> repoProvider,
      Provider<PreferencesDataSource> prefsProvider) {
    return new ZSRoiManager_Factory(appProvider, scopeProvider, repoProvider, prefsProvider);
  }

  public static ZSRoiManager newInstance(Context app, CoroutineScope scope,
      Lazy<ZSRoiAppRepositoryInterface> repo, PreferencesDataSource prefs) {
    // No null check is needed, since a constructor cannot return null.
    return new ZSRoiManager(app, scope, repo, prefs);
  }
}
