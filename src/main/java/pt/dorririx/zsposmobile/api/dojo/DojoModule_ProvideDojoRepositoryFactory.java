/*
 * A Dagger factory that assembles a DojoRepository from three providers: the DojoAPI service, the
 * PreferencesDataSource and a CoroutineDispatcher the module takes as its I/O dispatcher. It
 * delegates to DojoModule's provider method. The providers are held unresolved until get runs.
 */
package pt.dorririx.zsposmobile.api.dojo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import pt.dorririx.zsposmobile.api.dojo.repository.DojoRepository;
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;

public final class DojoModule_ProvideDojoRepositoryFactory implements Factory<DojoRepository> {
  /**
   * Resolved only inside get, so building this factory does not create the API.
   */
  private final Provider<DojoAPI> serviceProvider;

  private final Provider<PreferencesDataSource> preferencesDataSourceProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private DojoModule_ProvideDojoRepositoryFactory(Provider<DojoAPI> serviceProvider,
      Provider<PreferencesDataSource> preferencesDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.serviceProvider = serviceProvider;
    this.preferencesDataSourceProvider = preferencesDataSourceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public DojoRepository get() {
    // The arguments are resolved left to right: service, then preferences, then dispatcher. Each
    // get queries all three providers again.
    return provideDojoRepository(serviceProvider.get(), preferencesDataSourceProvider.get(), ioDispatcherProvider.get());
  }

  public static DojoModule_ProvideDojoRepositoryFactory create(Provider<DojoAPI> serviceProvider,
      Provider<PreferencesDataSource> preferencesDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // The providers must be passed in this order; each type differs, so a swap fails to compile.
    return new DojoModule_ProvideDojoRepositoryFactory(serviceProvider, preferencesDataSourceProvider, ioDispatcherProvider);
  }

  public static DojoRepository provideDojoRepository(DojoAPI service,
      PreferencesDataSource preferencesDataSource, CoroutineDispatcher ioDispatcher) {
    // A null repository from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(DojoModule.INSTANCE.provideDojoRepository(service, preferencesDataSource, ioDispatcher));
  }
}
