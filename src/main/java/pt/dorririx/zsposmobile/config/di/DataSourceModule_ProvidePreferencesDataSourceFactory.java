/*
 * Dagger Factory for PreferencesDataSource: each get() reads a Context and a SharedPreferences
 * from its two providers and passes them to DataSourceModule.INSTANCE through the static
 * providePreferencesDataSource method. Instances come only from create(), since the constructor is
 * private. The static method can also be called directly to build the data source without a
 * factory.
 */
package pt.dorririx.zsposmobile.config.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;

public final class DataSourceModule_ProvidePreferencesDataSourceFactory implements Factory<PreferencesDataSource> {
  private final Provider<Context> appContextProvider;

  private final Provider<SharedPreferences> defaultPrefsProvider;

  private DataSourceModule_ProvidePreferencesDataSourceFactory(
      Provider<Context> appContextProvider, Provider<SharedPreferences> defaultPrefsProvider) {
    this.appContextProvider = appContextProvider;
    this.defaultPrefsProvider = defaultPrefsProvider;
  }

  @Override
  public PreferencesDataSource get() {
    return providePreferencesDataSource(appContextProvider.get(), defaultPrefsProvider.get());
  }

  public static DataSourceModule_ProvidePreferencesDataSourceFactory create(
      Provider<Context> appContextProvider, Provider<SharedPreferences> defaultPrefsProvider) {
    return new DataSourceModule_ProvidePreferencesDataSourceFactory(appContextProvider, defaultPrefsProvider);
  }

  public static PreferencesDataSource providePreferencesDataSource(Context appContext,
      SharedPreferences defaultPrefs) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers never receive null.
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.providePreferencesDataSource(appContext, defaultPrefs));
  }
}
