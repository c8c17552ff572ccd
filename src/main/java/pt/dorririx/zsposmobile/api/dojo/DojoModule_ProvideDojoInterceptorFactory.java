/*
 * A Dagger factory that obtains a DojoInterceptor through DojoModule's provider method, passing
 * the PreferencesDataSource from its provider. Whatever that method does with the preferences
 * decides the interceptor returned.
 */
package pt.dorririx.zsposmobile.api.dojo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;

public final class DojoModule_ProvideDojoInterceptorFactory implements Factory<DojoInterceptor> {
  private final Provider<PreferencesDataSource> preferencesDataSourceProvider;

  private DojoModule_ProvideDojoInterceptorFactory(
      Provider<PreferencesDataSource> preferencesDataSourceProvider) {
    this.preferencesDataSourceProvider = preferencesDataSourceProvider;
  }

  @Override
  public DojoInterceptor get() {
    // The preferences source is resolved on every call, and the module is asked again each time.
    return provideDojoInterceptor(preferencesDataSourceProvider.get());
  }

  public static DojoModule_ProvideDojoInterceptorFactory create(
      Provider<PreferencesDataSource> preferencesDataSourceProvider) {
    return new DojoModule_ProvideDojoInterceptorFactory(preferencesDataSourceProvider);
  }

  public static DojoInterceptor provideDojoInterceptor(
      PreferencesDataSource preferencesDataSource) {
    // If the module method returns null, this throws a NullPointerException instead of returning
    // it.
    return Preconditions.checkNotNullFromProvides(DojoModule.INSTANCE.provideDojoInterceptor(preferencesDataSource));
  }
}
