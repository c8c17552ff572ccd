/*
 * A Dagger factory that builds a DojoInterceptor by calling its constructor with the
 * PreferencesDataSource from its provider.
 */
package pt.dorririx.zsposmobile.api.dojo;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;

public final class DojoInterceptor_Factory implements Factory<DojoInterceptor> {
  private final Provider<PreferencesDataSource> prefsProvider;

  private DojoInterceptor_Factory(Provider<PreferencesDataSource> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public DojoInterceptor get() {
    // Each call fetches the preferences source and builds a new interceptor.
    return newInstance(prefsProvider.get());
  }

  public static DojoInterceptor_Factory create(Provider<PreferencesDataSource> prefsProvider) {
    return new DojoInterceptor_Factory(prefsProvider);
  }

  /**
   * Calls the constructor directly, unlike DojoModule_ProvideDojoInterceptorFactory, which goes
   * through DojoModule's provider method.
   */
  public static DojoInterceptor newInstance(PreferencesDataSource prefs) {
    return new DojoInterceptor(prefs);
  }
}
