/*
 * Supplies UserRepositoryImpl instances to Dagger. The factory holds providers for Resources, the
 * PreferencesDataSource and an I/O CoroutineDispatcher. Each get() resolves all three and hands
 * them to newInstance, which calls the repository constructor. The constructor is private, so
 * create() is the only way to build a factory, while newInstance builds a repository from values
 * already in hand.
 */
package pt.dorririx.zsposmobile.data.repository.user;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;

public final class UserRepositoryImpl_Factory implements Factory<UserRepositoryImpl> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<PreferencesDataSource> preferencesDataSourceProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private UserRepositoryImpl_Factory(Provider<Resources> resourcesProvider,
      Provider<PreferencesDataSource> preferencesDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.resourcesProvider = resourcesProvider;
    this.preferencesDataSourceProvider = preferencesDataSourceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public UserRepositoryImpl get() {
    // Each call builds a new repository, and the three arguments are resolved in the constructor's
    // parameter order.
    return newInstance(resourcesProvider.get(), preferencesDataSourceProvider.get(), ioDispatcherProvider.get());
  }

  public static UserRepositoryImpl_Factory create(Provider<Resources> resourcesProvider,
      Provider<PreferencesDataSource> preferencesDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new UserRepositoryImpl_Factory(resourcesProvider, preferencesDataSourceProvider, ioDispatcherProvider);
  }

  public static UserRepositoryImpl newInstance(Resources resources,
      PreferencesDataSource preferencesDataSource, CoroutineDispatcher ioDispatcher) {
    return new UserRepositoryImpl(resources, preferencesDataSource, ioDispatcher);
  }
}
