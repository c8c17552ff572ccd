/*
 * A Dagger factory for the default SharedPreferences. It passes the provided Application to the
 * StorageModule singleton's provider method.
 */
package pt.dorririx.zsposmobile.api;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class StorageModule_ProvideDefaultSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Application> appProvider;

  private StorageModule_ProvideDefaultSharedPreferencesFactory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    // On each call the Application is fetched from its provider and the module method is called
    // again.
    return provideDefaultSharedPreferences(appProvider.get());
  }

  public static StorageModule_ProvideDefaultSharedPreferencesFactory create(
      Provider<Application> appProvider) {
    return new StorageModule_ProvideDefaultSharedPreferencesFactory(appProvider);
  }

  public static SharedPreferences provideDefaultSharedPreferences(Application app) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null,
    // because the binding is declared non-null.
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideDefaultSharedPreferences(app));
  }
}
