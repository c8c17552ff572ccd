/*
 * Builds SAFERepository by calling its constructor directly with a lazily resolved service and the
 * IO and main coroutine dispatchers. It takes the same inputs as
 * SAFEModule_ProvideSAFERepositoryFactory but needs no null check, since a constructor cannot
 * return null. The static newInstance lets a caller that already holds the three values build one
 * without providers.
 */
package pt.dorririx.zsposmobile.integrations.safe;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SAFERepository_Factory implements Factory<SAFERepository> {
  private final Provider<SAFEService> serviceProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private SAFERepository_Factory(Provider<SAFEService> serviceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.serviceProvider = serviceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public SAFERepository get() {
    // Each repository gets its own Lazy, which asks serviceProvider at most once.
    return newInstance(DoubleCheck.lazy(serviceProvider), ioDispatcherProvider.get(), mainDispatcherProvider.get());
  }

  public static SAFERepository_Factory create(Provider<SAFEService> serviceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new SAFERepository_Factory(serviceProvider, ioDispatcherProvider, mainDispatcherProvider);
  }

  public static SAFERepository newInstance(Lazy<SAFEService> service,
      CoroutineDispatcher ioDispatcher, CoroutineDispatcher mainDispatcher) {
    return new SAFERepository(service, ioDispatcher, mainDispatcher);
  }
}
