/*
 * Dagger Factory that assembles a ConsumptionRepository from four dependencies: Resources,
 * PreferencesDataSource, DatabaseUtils and an IO CoroutineDispatcher. Each get() resolves all four
 * providers in that order and forwards them to RepositoryModule.INSTANCE through the static
 * provideConsumptionRepository method, which callers that already hold the dependencies can also
 * use. The factory keeps no state beyond the provider references, so every get() asks the module
 * again.
 */
package pt.dorririx.zsposmobile.config.di;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;
import pt.dorririx.zsposmobile.data.repository.consumption.ConsumptionRepository;
import pt.dorririx.zsposmobile.data.utils.DatabaseUtils;

public final class RepositoryModule_ProvideConsumptionRepositoryFactory implements Factory<ConsumptionRepository> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<PreferencesDataSource> preferencesProvider;

  private final Provider<DatabaseUtils> databaseUtilsProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Private, so instances come only from create(); the providers are stored unresolved and read
   * lazily in get().
   */
  private RepositoryModule_ProvideConsumptionRepositoryFactory(
      Provider<Resources> resourcesProvider,
      Provider<PreferencesDataSource> preferencesProvider,
      Provider<DatabaseUtils> databaseUtilsProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.resourcesProvider = resourcesProvider;
    this.preferencesProvider = preferencesProvider;
    this.databaseUtilsProvider = databaseUtilsProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ConsumptionRepository get() {
    // Argument order must match the module method's parameter list.
    return provideConsumptionRepository(resourcesProvider.get(), preferencesProvider.get(), databaseUtilsProvider.get(), ioDispatcherProvider.get());
  }

  public static RepositoryModule_ProvideConsumptionRepositoryFactory create(
      Provider<Resources> resourcesProvider, Provider<PreferencesDataSource> preferencesProvider,
      Provider<DatabaseUtils> databaseUtilsProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new RepositoryModule_ProvideConsumptionRepositoryFactory(resourcesProvider, preferencesProvider, databaseUtilsProvider, ioDispatcherProvider);
  }

  public static ConsumptionRepository provideConsumptionRepository(Resources resources,
      PreferencesDataSource preferences, DatabaseUtils databaseUtils,
      CoroutineDispatcher ioDispatcher) {
    // A null return from the module makes checkNotNullFromProvides throw a NullPointerException
    // rather than inject null.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideConsumptionRepository(resources, preferences, databaseUtils, ioDispatcher));
  }
}
