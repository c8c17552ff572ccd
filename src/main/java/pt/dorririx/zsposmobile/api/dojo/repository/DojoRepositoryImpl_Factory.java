/*
 * Dagger factory that builds a DojoRepositoryImpl from three providers: the DojoAPI service, the
 * PreferencesDataSource and a CoroutineDispatcher. Each get() takes one value from every provider
 * and passes them to newInstance, which calls the constructor, so each call yields a new
 * repository object.
 */
package pt.dorririx.zsposmobile.api.dojo.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import pt.dorririx.zsposmobile.api.dojo.DojoAPI;
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;

public final class DojoRepositoryImpl_Factory implements Factory<DojoRepositoryImpl> {
  private final Provider<DojoAPI> serviceProvider;

  private final Provider<PreferencesDataSource> preferencesProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Private, so instances come only from create.
   */
  private DojoRepositoryImpl_Factory(Provider<DojoAPI> serviceProvider,
      Provider<PreferencesDataSource> preferencesProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.serviceProvider = serviceProvider;
    this.preferencesProvider = preferencesProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public DojoRepositoryImpl get() {
    // Provider values are resolved in the constructor's argument order: service, then preferences,
    // then dispatcher.
    return newInstance(serviceProvider.get(), preferencesProvider.get(), ioDispatcherProvider.get());
  }

  public static DojoRepositoryImpl_Factory create(Provider<DojoAPI> serviceProvider,
      Provider<PreferencesDataSource> preferencesProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new DojoRepositoryImpl_Factory(serviceProvider, preferencesProvider, ioDispatcherProvider);
  }

  /**
   * Static, so the repository can be built straight from dependencies that are already resolved,
   * with no provider involved.
   */
  public static DojoRepositoryImpl newInstance(DojoAPI service, PreferencesDataSource preferences,
      CoroutineDispatcher ioDispatcher) {
    return new DojoRepositoryImpl(service, preferences, ioDispatcher);
  }
}
