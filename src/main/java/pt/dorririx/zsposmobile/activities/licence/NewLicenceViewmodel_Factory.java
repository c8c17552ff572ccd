/*
 * Dagger factory that builds a NewLicenceViewmodel from four dependencies: a SavedStateHandle, a
 * LicenceApiRepoInterface, the Application and a PreferencesDataSource. create only stores the
 * providers and makes no instances. Each get call reads every provider and passes the values on to
 * newInstance, which calls the view model constructor, so each call yields a new view model.
 * newInstance can also be called directly with ready instances.
 */
package pt.dorririx.zsposmobile.activities.licence;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.zapi.repository.LicenceApiRepoInterface;
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;

public final class NewLicenceViewmodel_Factory implements Factory<NewLicenceViewmodel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<LicenceApiRepoInterface> repoProvider;

  private final Provider<Application> appProvider;

  private final Provider<PreferencesDataSource> prefsProvider;

  private NewLicenceViewmodel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LicenceApiRepoInterface> repoProvider, Provider<Application> appProvider,
      Provider<PreferencesDataSource> prefsProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repoProvider = repoProvider;
    this.appProvider = appProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public NewLicenceViewmodel get() {
    // Providers are read in constructor order: state handle, repository, application, then
    // preferences.
    return newInstance(savedStateHandleProvider.get(), repoProvider.get(), appProvider.get(), prefsProvider.get());
  }

  public static NewLicenceViewmodel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LicenceApiRepoInterface> repoProvider, Provider<Application> appProvider,
      Provider<PreferencesDataSource> prefsProvider) {
    return new NewLicenceViewmodel_Factory(savedStateHandleProvider, repoProvider, appProvider, prefsProvider);
  }

  public static NewLicenceViewmodel newInstance(SavedStateHandle savedStateHandle,
      LicenceApiRepoInterface repo, Application app, PreferencesDataSource prefs) {
    return new NewLicenceViewmodel(savedStateHandle, repo, app, prefs);
  }
}
