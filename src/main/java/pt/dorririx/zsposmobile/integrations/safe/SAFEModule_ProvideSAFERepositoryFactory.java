/*
 * Supplies SAFERepository through SAFEModule.INSTANCE.provideSAFERepository, giving it a service
 * plus an IO and a main coroutine dispatcher. The dispatchers are resolved on each get, but the
 * service is wrapped in a Lazy, so it is not built when the repository is made. create only stores
 * the three providers; nothing is resolved until get runs.
 */
package pt.dorririx.zsposmobile.integrations.safe;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SAFEModule_ProvideSAFERepositoryFactory implements Factory<SAFERepository> {
  private final Provider<SAFEService> serviceProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private SAFEModule_ProvideSAFERepositoryFactory(Provider<SAFEService> serviceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.serviceProvider = serviceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public SAFERepository get() {
    // DoubleCheck.lazy creates a new Lazy on each get. Each Lazy asks serviceProvider at most
    // once, on its own first get.
    return provideSAFERepository(DoubleCheck.lazy(serviceProvider), ioDispatcherProvider.get(), mainDispatcherProvider.get());
  }

  public static SAFEModule_ProvideSAFERepositoryFactory create(
      Provider<SAFEService> serviceProvider, Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new SAFEModule_ProvideSAFERepositoryFactory(serviceProvider, ioDispatcherProvider, mainDispatcherProvider);
  }

  public static SAFERepository provideSAFERepository(Lazy<SAFEService> service,
      CoroutineDispatcher ioDispatcher, CoroutineDispatcher mainDispatcher) {
    // Throws instead of returning null if the module method yields null.
    return Preconditions.checkNotNullFromProvides(SAFEModule.INSTANCE.provideSAFERepository(service, ioDispatcher, mainDispatcher));
  }
}
