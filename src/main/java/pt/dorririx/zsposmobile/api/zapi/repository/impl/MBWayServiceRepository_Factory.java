/*
 * Dagger Factory for MBWayServiceRepository. It stores providers for a BaseRepositoryInterface and
 * an MBWayService. Each get() resolves both and constructs a repository via newInstance.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.service.MBWayService;

@SuppressWarnings("unchecked")
public final class MBWayServiceRepository_Factory implements Factory<MBWayServiceRepository> {
  private final Provider<BaseRepositoryInterface> baseProvider;

  private final Provider<MBWayService> serviceProvider;

  /**
   * Private; factories come from create.
   */
  private MBWayServiceRepository_Factory(Provider<BaseRepositoryInterface> baseProvider,
      Provider<MBWayService> serviceProvider) {
    this.baseProvider = baseProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public MBWayServiceRepository get() {
    // A new repository per call, base first and then service, in constructor order.
    return newInstance(baseProvider.get(), serviceProvider.get());
  }

  public static MBWayServiceRepository_Factory create(
      Provider<BaseRepositoryInterface> baseProvider, Provider<MBWayService> serviceProvider) {
    return new MBWayServiceRepository_Factory(baseProvider, serviceProvider);
  }

  public static MBWayServiceRepository newInstance(BaseRepositoryInterface base,
      MBWayService service) {
    // Direct construction from resolved dependencies, usable without providers.
    return new MBWayServiceRepository(base, service);
  }
}
