/*
 * Dagger Factory for MovimentosPropriedadesRepository. It keeps providers for a
 * BaseRepositoryInterface and a MovimentosPropriedadesService. Each get() pulls one value from
 * each and builds a new repository through newInstance, keeping the base-then-service argument
 * order of the constructor.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.service.MovimentosPropriedadesService;

@SuppressWarnings("unchecked")
public final class MovimentosPropriedadesRepository_Factory implements Factory<MovimentosPropriedadesRepository> {
  private final Provider<BaseRepositoryInterface> baseProvider;

  private final Provider<MovimentosPropriedadesService> serviceProvider;

  /**
   * Private; obtain factories through create.
   */
  private MovimentosPropriedadesRepository_Factory(Provider<BaseRepositoryInterface> baseProvider,
      Provider<MovimentosPropriedadesService> serviceProvider) {
    this.baseProvider = baseProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public MovimentosPropriedadesRepository get() {
    // Each call yields a separate repository; the factory stores only providers, never a built
    // repository.
    return newInstance(baseProvider.get(), serviceProvider.get());
  }

  public static MovimentosPropriedadesRepository_Factory create(
      Provider<BaseRepositoryInterface> baseProvider,
      Provider<MovimentosPropriedadesService> serviceProvider) {
    return new MovimentosPropriedadesRepository_Factory(baseProvider, serviceProvider);
  }

  public static MovimentosPropriedadesRepository newInstance(BaseRepositoryInterface base,
      MovimentosPropriedadesService service) {
    // Builds the repository directly from already-resolved dependencies.
    return new MovimentosPropriedadesRepository(base, service);
  }
}
