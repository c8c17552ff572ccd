/*
 * Supplies DatabaseExporter through ExportDbModule.provideDatabaseExporter rather than through the
 * exporter's constructor. get() resolves the Application and SharedPreferences immediately and
 * passes Zipper and UnZipper as Lazy wrappers. It then hands everything to the module's INSTANCE
 * and checks the result. A module method that returns null therefore fails here instead of later
 * at first use.
 */
package pt.dorririx.zsposmobile.activities.exportdb;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ExportDbModule_ProvideDatabaseExporterFactory implements Factory<DatabaseExporter> {
  private final Provider<Application> appProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<Zipper> zipperProvider;

  private final Provider<UnZipper> unZipperProvider;

  private ExportDbModule_ProvideDatabaseExporterFactory(Provider<Application> appProvider,
      Provider<SharedPreferences> prefsProvider, Provider<Zipper> zipperProvider,
      Provider<UnZipper> unZipperProvider) {
    this.appProvider = appProvider;
    this.prefsProvider = prefsProvider;
    this.zipperProvider = zipperProvider;
    this.unZipperProvider = unZipperProvider;
  }

  @Override
  public DatabaseExporter get() {
    return provideDatabaseExporter(appProvider.get(), prefsProvider.get(), DoubleCheck.lazy(zipperProvider), DoubleCheck.lazy(unZipperProvider));
  }

  public static ExportDbModule_ProvideDatabaseExporterFactory create(
      Provider<Application> appProvider, Provider<SharedPreferences> prefsProvider,
      Provider<Zipper> zipperProvider, Provider<UnZipper> unZipperProvider) {
    return new ExportDbModule_ProvideDatabaseExporterFactory(appProvider, prefsProvider, zipperProvider, unZipperProvider);
  }

  public static DatabaseExporter provideDatabaseExporter(Application app, SharedPreferences prefs,
      Lazy<Zipper> zipper, Lazy<UnZipper> unZipper) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, because
    // this binding is not declared nullable.
    return Preconditions.checkNotNullFromProvides(ExportDbModule.INSTANCE.provideDatabaseExporter(app, prefs, zipper, unZipper));
  }
}
