/*
 * Dagger Factory for MotivosMovCaixaRepository. create captures a BaseRepositoryInterface provider
 * and a MotivosMovCaixaService provider. Each get() asks both for a value and passes them to
 * newInstance, which calls the repository constructor.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.service.MotivosMovCaixaService;

@SuppressWarnings("unchecked")
public final class MotivosMovCaixaRepository_Factory implements Factory<MotivosMovCaixaRepository> {
  private final Provider<BaseRepositoryInterface> baseProvider;

  private final Provider<MotivosMovCaixaService> serviceProvider;

  /**
   * Private, so create is the only entry point.
   */
  private MotivosMovCaixaRepository_Factory(Provider<BaseRepositoryInterface> baseProvider,
      Provider<MotivosMovCaixaService> serviceProvider) {
    this.baseProvider = baseProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public MotivosMovCaixaRepository get() {
    // Resolves both providers on every call and returns a distinct repository each time.
    return newInstance(baseProvider.get(), serviceProvider.get());
  }

  public static MotivosMovCaixaRepository_Factory create(
      Provider<BaseRepositoryInterface> baseProvider,
      Provider<MotivosMovCaixaService> serviceProvider) {
    return new MotivosMovCaixaRepository_Factory(baseProvider, serviceProvider);
  }

  public static MotivosMovCaixaRepository newInstance(BaseRepositoryInterface base,
      MotivosMovCaixaService service) {
    // Plain constructor call, available without providers.
    return new MotivosMovCaixaRepository(base, service);
  }
}
