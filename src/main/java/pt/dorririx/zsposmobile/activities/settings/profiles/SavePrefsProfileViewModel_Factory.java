/*
 * Dagger factory that builds SavePrefsProfileViewModel from four providers: the Application, the
 * preferences data source, a SharedPreferences instance and the preference profile repository.
 * create stores the providers, and get resolves all four before handing them to newInstance.
 * newInstance holds the single constructor call, so callers that already hold the four values can
 * build the view model without providers.
 */
package pt.dorririx.zsposmobile.activities.settings.profiles;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.zapi.repository.PreferenceProfileRepositoryInterface;
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;

public final class SavePrefsProfileViewModel_Factory implements Factory<SavePrefsProfileViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<PreferencesDataSource> prefsProvider;

  private final Provider<SharedPreferences> secondaryPrefsProvider;

  private final Provider<PreferenceProfileRepositoryInterface> repoProvider;

  private SavePrefsProfileViewModel_Factory(Provider<Application> appProvider,
      Provider<PreferencesDataSource> prefsProvider,
      Provider<SharedPreferences> secondaryPrefsProvider,
      Provider<PreferenceProfileRepositoryInterface> repoProvider) {
    this.appProvider = appProvider;
    this.prefsProvider = prefsProvider;
    this.secondaryPrefsProvider = secondaryPrefsProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public SavePrefsProfileViewModel get() {
    // Every get resolves all four providers again and returns a new view model. Whether the
    // dependencies are shared depends on each provider's scope.
    return newInstance(appProvider.get(), prefsProvider.get(), secondaryPrefsProvider.get(), repoProvider.get());
  }

  /**
   * Only keeps the providers; nothing is resolved until get is called.
   */
  public static SavePrefsProfileViewModel_Factory create(Provider<Application> appProvider,
      Provider<PreferencesDataSource> prefsProvider,
      Provider<SharedPreferences> secondaryPrefsProvider,
      Provider<PreferenceProfileRepositoryInterface> repoProvider) {
    return new SavePrefsProfileViewModel_Factory(appProvider, prefsProvider, secondaryPrefsProvider, repoProvider);
  }

  /**
   * Argument order matches the view model constructor: application, data source, secondary
   * preferences, repository.
   */
  public static SavePrefsProfileViewModel newInstance(Application app, PreferencesDataSource prefs,
      SharedPreferences secondaryPrefs, PreferenceProfileRepositoryInterface repo) {
    return new SavePrefsProfileViewModel(app, prefs, secondaryPrefs, repo);
  }
}
