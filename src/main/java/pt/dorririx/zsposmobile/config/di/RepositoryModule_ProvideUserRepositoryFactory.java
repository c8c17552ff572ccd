/*
 * Dagger Factory that builds a UserRepository from Resources, a PreferencesDataSource and an IO
 * CoroutineDispatcher. get() resolves the three providers on each call and hands them to
 * RepositoryModule.INSTANCE through the static provideUserRepository method. Unlike the
 * consumption repository factory in this package, it passes no DatabaseUtils.
 */
package pt.dorririx.zsposmobile.config.di;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;
import pt.dorririx.zsposmobile.data.repository.user.UserRepository;

public final class RepositoryModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<PreferencesDataSource> preferencesProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Private constructor; create() is the only way to obtain an instance, and it stores the
   * providers without resolving them.
   */
  private RepositoryModule_ProvideUserRepositoryFactory(Provider<Resources> resourcesProvider,
      Provider<PreferencesDataSource> preferencesProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.resourcesProvider = resourcesProvider;
    this.preferencesProvider = preferencesProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public UserRepository get() {
    return provideUserRepository(resourcesProvider.get(), preferencesProvider.get(), ioDispatcherProvider.get());
  }

  public static RepositoryModule_ProvideUserRepositoryFactory create(
      Provider<Resources> resourcesProvider, Provider<PreferencesDataSource> preferencesProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new RepositoryModule_ProvideUserRepositoryFactory(resourcesProvider, preferencesProvider, ioDispatcherProvider);
  }

  public static UserRepository provideUserRepository(Resources resources,
      PreferencesDataSource preferences, CoroutineDispatcher ioDispatcher) {
    // Null from the module triggers a NullPointerException in checkNotNullFromProvides instead of
    // being injected into dependents.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideUserRepository(resources, preferences, ioDispatcher));
  }
}
