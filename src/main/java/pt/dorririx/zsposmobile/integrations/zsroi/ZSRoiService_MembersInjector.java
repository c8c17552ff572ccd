/*
 * Fills the two injectable fields of an existing ZSRoiService: a Lazy RabbitRepoInterface and the
 * CoroutineDispatcher qualified by IoDispatcher. injectMembers sets the repository first, then the
 * dispatcher, resolved at once. The static inject methods write the fields directly, so both
 * fields must stay visible from this package, and the service cannot rely on them before injection
 * has run.
 */
package pt.dorririx.zsposmobile.integrations.zsroi;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import pt.dorririx.zsposmobile.helpers.di.IoDispatcher;
import pt.dorririx.zsposmobile.integrations.zsroi.broker.RabbitRepoInterface;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ZSRoiService_MembersInjector implements MembersInjector<ZSRoiService> {
  private final Provider<RabbitRepoInterface> rabbitRepoProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private ZSRoiService_MembersInjector(Provider<RabbitRepoInterface> rabbitRepoProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.rabbitRepoProvider = rabbitRepoProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public void injectMembers(ZSRoiService instance) {
    // DoubleCheck.lazy defers creating the repository until the service first calls Lazy.get, then
    // caches it for that service.
    injectRabbitRepo(instance, DoubleCheck.lazy(rabbitRepoProvider));
    injectIoDispatcher(instance, ioDispatcherProvider.get());
  }

  public static MembersInjector<ZSRoiService> create(
      Provider<RabbitRepoInterface> rabbitRepoProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ZSRoiService_MembersInjector(rabbitRepoProvider, ioDispatcherProvider);
  }

  @InjectedFieldSignature("pt.dorririx.zsposmobile.integrations.zsroi.ZSRoiService.rabbitRepo")
  public static void injectRabbitRepo(ZSRoiService instance,
      Lazy<RabbitRepoInterface> rabbitRepo) {
    instance.rabbitRepo = rabbitRepo;
  }

  @IoDispatcher
  @InjectedFieldSignature("pt.dorririx.zsposmobile.integrations.zsroi.ZSRoiService.ioDispatcher")
  public static void injectIoDispatcher(ZSRoiService instance, CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }
}
