/*
 * Builds TaxiViewModel instances for Dagger from an Application provider and a SharedPreferences
 * provider. create stores both providers, and each get() fetches them and passes them to
 * newInstance.
 */
package pt.dorririx.zsposmobile.activities.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TaxiViewModel_Factory implements Factory<TaxiViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private TaxiViewModel_Factory(Provider<Application> appProvider,
      Provider<SharedPreferences> prefsProvider) {
    this.appProvider = appProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public TaxiViewModel get() {
    // Both dependencies are resolved on every call, and, unlike the other factories here, nothing
    // is wrapped in a Lazy.
    return newInstance(appProvider.get(), prefsProvider.get());
  }

  public static TaxiViewModel_Factory create(Provider<Application> appProvider,
      Provider<SharedPreferences> prefsProvider) {
    return new TaxiViewModel_Factory(appProvider, prefsProvider);
  }

  public static TaxiViewModel newInstance(Application app, SharedPreferences prefs) {
    return new TaxiViewModel(app, prefs);
  }
}
