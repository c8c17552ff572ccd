/*
 * Dagger Factory for ExemptionReasonsRepository. create stores a BaseRepositoryInterface provider
 * and an ExemptionReasonsService provider. Each get() resolves both and forwards them, base first,
 * to newInstance, which runs the constructor.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.service.ExemptionReasonsService;

@SuppressWarnings("unchecked")
public final class ExemptionReasonsRepository_Factory implements Factory<ExemptionReasonsRepository> {
  private final Provider<BaseRepositoryInterface> baseProvider;

  private final Provider<ExemptionReasonsService> serviceProvider;

  /**
   * Private, so factories are made only by create.
   */
  private ExemptionReasonsRepository_Factory(Provider<BaseRepositoryInterface> baseProvider,
      Provider<ExemptionReasonsService> serviceProvider) {
    this.baseProvider = baseProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ExemptionReasonsRepository get() {
    // Each call asks the providers again and returns a separate repository.
    return newInstance(baseProvider.get(), serviceProvider.get());
  }

  public static ExemptionReasonsRepository_Factory create(
      Provider<BaseRepositoryInterface> baseProvider,
      Provider<ExemptionReasonsService> serviceProvider) {
    return new ExemptionReasonsRepository_Factory(baseProvider, serviceProvider);
  }

  public static ExemptionReasonsRepository newInstance(BaseRepositoryInterface base,
      ExemptionReasonsService service) {
    // Builds the repository straight from resolved dependencies, without providers.
    return new ExemptionReasonsRepository(base, service);
  }
}
