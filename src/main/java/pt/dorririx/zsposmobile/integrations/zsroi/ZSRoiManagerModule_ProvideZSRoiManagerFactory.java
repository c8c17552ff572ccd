/*
 * Supplies a ZSRoiManager through ZSRoiManagerModule.INSTANCE.provideZSRoiManager, using four
 * providers for the Context, the CoroutineScope, the app repository and the preferences source. On
 * each get the Context, scope and preferences are resolved at once, while the repository is handed
 * over as a Lazy, so it is resolved only when the manager first asks for it. The static
 * provideZSRoiManager serves callers that already hold these values.
 */
package pt.dorririx.zsposmobile.integrations.zsroi;

import android.content.Context;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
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
public final class ZSRoiManagerModule_ProvideZSRoiManagerFactory implements Factory<ZSRoiManager> {
  private final Provider<Context> appProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<ZSRoiAppRepositoryInterface> repoProvider;

  private final Provider<PreferencesDataSource> prefsProvider;

  private ZSRoiManagerModule_ProvideZSRoiManagerFactory(Provider<Context> appProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<ZSRoiAppRepositoryInterface> repoProvider,
      Provider<PreferencesDataSource> prefsProvider) {
    this.appProvider = appProvider;
    this.scopeProvider = scopeProvider;
    this.repoProvider = repoProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public ZSRoiManager get() {
    // DoubleCheck.lazy makes the first Lazy.get resolve the repository once and later calls return
    // that same value; a new Lazy is made per get, so each manager has its own.
    return provideZSRoiManager(appProvider.get(), scopeProvider.get(), DoubleCheck.lazy(repoProvider), prefsProvider.get());
  }

  public static ZSRoiManagerModule_ProvideZSRoiManagerFactory create(Provider<Context> appProvider,
      Provider<CoroutineScope> scopeProvider, Provider<ZSRoiAppRepositoryInterface> repoProvider,
      Provider<PreferencesDataSource> prefsProvider) {
    return new ZSRoiManagerModule_ProvideZSRoiManagerFactory(appProvider, scopeProvider, repoProvider, prefsProvider);
  }

  public static ZSRoiManager provideZSRoiManager(Context app, CoroutineScope scope,
      Lazy<ZSRoiAppRepositoryInterface> repo, PreferencesDataSource prefs) {
    // Throws a NullPointerException if the module returns null instead of passing the null on.
    return Preconditions.checkNotNullFromProvides(ZSRoiManagerModule.INSTANCE.provideZSRoiManager(app, scope, repo, prefs));
  }
}
