/*
 * Dagger Factory for FamilyRepository. On every get() it pulls a BaseRepositoryInterface and a
 * FamilyService from its two stored providers and passes them to newInstance to build the
 * repository.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.service.FamilyService;

@SuppressWarnings("unchecked")
public final class FamilyRepository_Factory implements Factory<FamilyRepository> {
  private final Provider<BaseRepositoryInterface> baseProvider;

  private final Provider<FamilyService> serviceProvider;

  /**
   * Private; instances come through create.
   */
  private FamilyRepository_Factory(Provider<BaseRepositoryInterface> baseProvider,
      Provider<FamilyService> serviceProvider) {
    this.baseProvider = baseProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public FamilyRepository get() {
    // New repository per call, with base passed before service as the constructor expects.
    return newInstance(baseProvider.get(), serviceProvider.get());
  }

  public static FamilyRepository_Factory create(Provider<BaseRepositoryInterface> baseProvider,
      Provider<FamilyService> serviceProvider) {
    return new FamilyRepository_Factory(baseProvider, serviceProvider);
  }

  public static FamilyRepository newInstance(BaseRepositoryInterface base, FamilyService service) {
    // Direct construction, also usable with no providers.
    return new FamilyRepository(base, service);
  }
}
