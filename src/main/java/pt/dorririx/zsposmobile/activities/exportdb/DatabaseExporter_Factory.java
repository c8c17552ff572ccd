/*
 * Builds DatabaseExporter for Dagger from the application, shared preferences and the zip and
 * unzip helpers. Each get() resolves the Application and SharedPreferences at once. Zipper and
 * UnZipper are wrapped in their own Lazy, so each helper is created only if the exporter actually
 * uses it. create() keeps the providers, and newInstance() is the direct constructor call.
 */
package pt.dorririx.zsposmobile.activities.exportdb;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DatabaseExporter_Factory implements Factory<DatabaseExporter> {
  private final Provider<Application> appProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<Zipper> zipperProvider;

  private final Provider<UnZipper> unzipperProvider;

  private DatabaseExporter_Factory(Provider<Application> appProvider,
      Provider<SharedPreferences> prefsProvider, Provider<Zipper> zipperProvider,
      Provider<UnZipper> unzipperProvider) {
    this.appProvider = appProvider;
    this.prefsProvider = prefsProvider;
    this.zipperProvider = zipperProvider;
    this.unzipperProvider = unzipperProvider;
  }

  @Override
  public DatabaseExporter get() {
    // The Lazy wrappers are new for each exporter, so two exporters share a cached Zipper only if
    // the provider itself returns the same object.
    return newInstance(appProvider.get(), prefsProvider.get(), DoubleCheck.lazy(zipperProvider), DoubleCheck.lazy(unzipperProvider));
  }

  public static DatabaseExporter_Factory create(Provider<Application> appProvider,
      Provider<SharedPreferences> prefsProvider, Provider<Zipper> zipperProvider,
      Provider<UnZipper> unzipperProvider) {
    return new DatabaseExporter_Factory(appProvider, prefsProvider, zipperProvider, unzipperProvider);
  }

  public static DatabaseExporter newInstance(Application app, SharedPreferences prefs,
      Lazy<Zipper> zipper, Lazy<UnZipper> unzipper) {
    return new DatabaseExporter(app, prefs, zipper, unzipper);
  }
}
