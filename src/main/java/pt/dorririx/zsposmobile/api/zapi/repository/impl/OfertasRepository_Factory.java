/*
 * Dagger Factory for OfertasRepository. create stores providers for a BaseRepositoryInterface and
 * an OfertasService. Each get() resolves both and passes them to newInstance, which constructs the
 * repository.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.service.OfertasService;

@SuppressWarnings("unchecked")
public final class OfertasRepository_Factory implements Factory<OfertasRepository> {
  private final Provider<BaseRepositoryInterface> baseProvider;

  private final Provider<OfertasService> serviceProvider;

  /**
   * Private, so factories come only from create.
   */
  private OfertasRepository_Factory(Provider<BaseRepositoryInterface> baseProvider,
      Provider<OfertasService> serviceProvider) {
    this.baseProvider = baseProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public OfertasRepository get() {
    // Returns a new repository per call, built from whatever the providers return at that moment.
    return newInstance(baseProvider.get(), serviceProvider.get());
  }

  public static OfertasRepository_Factory create(Provider<BaseRepositoryInterface> baseProvider,
      Provider<OfertasService> serviceProvider) {
    return new OfertasRepository_Factory(baseProvider, serviceProvider);
  }

  public static OfertasRepository newInstance(BaseRepositoryInterface base,
      OfertasService service) {
    // Direct construction path, usable without providers.
    return new OfertasRepository(base, service);
  }
}
