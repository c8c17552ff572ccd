/*
 * Builds LauncherViewModel instances for Dagger. create wraps a PreferencesDataSource provider,
 * and each get call asks that provider for its instance and passes it to newInstance, which calls
 * the constructor directly.
 */
package pt.dorririx.zsposmobile.presentation.screens.launcher;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;

public final class LauncherViewModel_Factory implements Factory<LauncherViewModel> {
  private final Provider<PreferencesDataSource> preferencesProvider;

  private LauncherViewModel_Factory(Provider<PreferencesDataSource> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public LauncherViewModel get() {
    // A new view model is built on every call; nothing is cached in this factory.
    return newInstance(preferencesProvider.get());
  }

  public static LauncherViewModel_Factory create(
      Provider<PreferencesDataSource> preferencesProvider) {
    return new LauncherViewModel_Factory(preferencesProvider);
  }

  public static LauncherViewModel newInstance(PreferencesDataSource preferences) {
    return new LauncherViewModel(preferences);
  }
}
