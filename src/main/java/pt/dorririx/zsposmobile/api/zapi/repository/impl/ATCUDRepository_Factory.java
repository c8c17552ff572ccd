/*
 * Dagger Factory for ATCUDRepository. create stores a BaseRepositoryInterface provider and an
 * ATCUDService provider. Each get() asks both providers for a value and passes them to
 * newInstance, which calls the repository constructor.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.service.ATCUDService;

@SuppressWarnings("unchecked")
public final class ATCUDRepository_Factory implements Factory<ATCUDRepository> {
  private final Provider<BaseRepositoryInterface> baseProvider;

  private final Provider<ATCUDService> serviceProvider;

  /**
   * Private, so instances come only from create.
   */
  private ATCUDRepository_Factory(Provider<BaseRepositoryInterface> baseProvider,
      Provider<ATCUDService> serviceProvider) {
    this.baseProvider = baseProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ATCUDRepository get() {
    // Builds a new repository on every call; whether its dependencies are shared depends on what
    // the providers hand back.
    return newInstance(baseProvider.get(), serviceProvider.get());
  }

  public static ATCUDRepository_Factory create(
      Provider<BaseRepositoryInterface> baseProvider, Provider<ATCUDService> serviceProvider) {
    return new ATCUDRepository_Factory(baseProvider, serviceProvider);
  }

  public static ATCUDRepository newInstance(BaseRepositoryInterface base, ATCUDService service) {
    return new ATCUDRepository(base, service);
  }
}
