/*
 * Supplies a ZSRoiDatabase to the dependency graph. It asks the injected Context provider for a
 * context and passes it to the module's provideAppDatabase. The factory caches nothing, so each
 * get() call reaches the module method again.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.db;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ZSRoiDatabaseModule_ProvideAppDatabaseFactory implements Factory<ZSRoiDatabase> {
  private final Provider<Context> appContextProvider;

  private ZSRoiDatabaseModule_ProvideAppDatabaseFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ZSRoiDatabase get() {
    return provideAppDatabase(appContextProvider.get());
  }

  public static ZSRoiDatabaseModule_ProvideAppDatabaseFactory create(
      Provider<Context> appContextProvider) {
    return new ZSRoiDatabaseModule_ProvideAppDatabaseFactory(appContextProvider);
  }

  public static ZSRoiDatabase provideAppDatabase(Context appContext) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException rather
    // than injecting null.
    return Preconditions.checkNotNullFromProvides(ZSRoiDatabaseModule.INSTANCE.provideAppDatabase(appContext));
  }
}
