/*
 * Dagger Factory that supplies ClientsRepository objects. Each get() call pulls a
 * BaseRepositoryInterface and a ClientsService from the stored providers and builds the repository
 * from them.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.service.ClientsService;

@SuppressWarnings("unchecked")
public final class ClientsRepository_Factory implements Factory<ClientsRepository> {
  private final Provider<BaseRepositoryInterface> baseProvider;

  private final Provider<ClientsService> serviceProvider;

  private ClientsRepository_Factory(Provider<BaseRepositoryInterface> baseProvider,
      Provider<ClientsService> serviceProvider) {
    this.baseProvider = baseProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ClientsRepository get() {
    // Builds a new repository per call; the factory keeps no repository of its own.
    return newInstance(baseProvider.get(), serviceProvider.get());
  }

  public static ClientsRepository_Factory create(Provider<BaseRepositoryInterface> baseProvider,
      Provider<ClientsService> serviceProvider) {
    return new ClientsRepository_Factory(baseProvider, serviceProvider);
  }

  /**
   * Direct construction path also used by get(), usable without any provider.
   */
  public static ClientsRepository newInstance(BaseRepositoryInterface base, ClientsService service) {
    return new ClientsRepository(base, service);
  }
}
