/*
 * Dagger Factory for ControlosPontoRepository. create captures providers for a
 * BaseRepositoryInterface and a ControloPontoService. Each get() resolves both, base first, and
 * passes them to newInstance, which invokes the constructor.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.service.ControloPontoService;

@SuppressWarnings("unchecked")
public final class ControlosPontoRepository_Factory implements Factory<ControlosPontoRepository> {
  private final Provider<BaseRepositoryInterface> baseProvider;

  private final Provider<ControloPontoService> serviceProvider;

  /**
   * Private, so the only way in is create.
   */
  private ControlosPontoRepository_Factory(Provider<BaseRepositoryInterface> baseProvider,
      Provider<ControloPontoService> serviceProvider) {
    this.baseProvider = baseProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ControlosPontoRepository get() {
    // Resolves the providers anew on each call, so each call yields a separate repository object.
    return newInstance(baseProvider.get(), serviceProvider.get());
  }

  public static ControlosPontoRepository_Factory create(
      Provider<BaseRepositoryInterface> baseProvider,
      Provider<ControloPontoService> serviceProvider) {
    return new ControlosPontoRepository_Factory(baseProvider, serviceProvider);
  }

  public static ControlosPontoRepository newInstance(BaseRepositoryInterface base,
      ControloPontoService service) {
    // Plain constructor call, usable without providers.
    return new ControlosPontoRepository(base, service);
  }
}
