/*
 * A Dagger factory for the secondary SharedPreferences. It works like the default one but calls
 * StorageModule's provideSecondarySharedPreferences instead.
 */
package pt.dorririx.zsposmobile.api;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class StorageModule_ProvideSecondarySharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Application> appProvider;

  private StorageModule_ProvideSecondarySharedPreferencesFactory(
      Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    // Each call resolves the Application afresh and calls the module again, so nothing is cached
    // in this factory.
    return provideSecondarySharedPreferences(appProvider.get());
  }

  public static StorageModule_ProvideSecondarySharedPreferencesFactory create(
      Provider<Application> appProvider) {
    return new StorageModule_ProvideSecondarySharedPreferencesFactory(appProvider);
  }

  public static SharedPreferences provideSecondarySharedPreferences(Application app) {
    // A null result from the module method is turned into a NullPointerException here rather than
    // handed on.
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideSecondarySharedPreferences(app));
  }
}
