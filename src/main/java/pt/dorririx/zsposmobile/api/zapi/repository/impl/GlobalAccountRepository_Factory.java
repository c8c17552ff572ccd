/*
 * Dagger Factory for GlobalAccountRepository. Unlike most factories here, it takes a
 * ConnectionChecker rather than a BaseRepositoryInterface. Each get() resolves the checker and a
 * GlobalAccountService and hands them to newInstance.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.ConnectionChecker;
import pt.dorririx.zsposmobile.api.zapi.service.GlobalAccountService;

@SuppressWarnings("unchecked")
public final class GlobalAccountRepository_Factory implements Factory<GlobalAccountRepository> {
  private final Provider<ConnectionChecker> netProvider;

  private final Provider<GlobalAccountService> serviceProvider;

  /**
   * Private, reached only through create.
   */
  private GlobalAccountRepository_Factory(Provider<ConnectionChecker> netProvider,
      Provider<GlobalAccountService> serviceProvider) {
    this.netProvider = netProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public GlobalAccountRepository get() {
    // The checker goes first, matching the GlobalAccountRepository constructor; a new repository
    // is built on each call.
    return newInstance(netProvider.get(), serviceProvider.get());
  }

  public static GlobalAccountRepository_Factory create(Provider<ConnectionChecker> netProvider,
      Provider<GlobalAccountService> serviceProvider) {
    return new GlobalAccountRepository_Factory(netProvider, serviceProvider);
  }

  public static GlobalAccountRepository newInstance(ConnectionChecker net,
      GlobalAccountService service) {
    // Direct constructor call from already-resolved values.
    return new GlobalAccountRepository(net, service);
  }
}
