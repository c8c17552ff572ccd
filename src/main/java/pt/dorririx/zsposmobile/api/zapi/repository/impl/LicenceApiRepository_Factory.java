/*
 * Dagger Factory for LicenceApiRepository, which needs only a LicenceApiService. create stores the
 * provider, and each get() obtains a service and builds the repository through newInstance.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.zapi.service.LicenceApiService;

@SuppressWarnings("unchecked")
public final class LicenceApiRepository_Factory implements Factory<LicenceApiRepository> {
  private final Provider<LicenceApiService> serviceProvider;

  private LicenceApiRepository_Factory(Provider<LicenceApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public LicenceApiRepository get() {
    // Produces a new repository on each call.
    return newInstance(serviceProvider.get());
  }

  public static LicenceApiRepository_Factory create(Provider<LicenceApiService> serviceProvider) {
    return new LicenceApiRepository_Factory(serviceProvider);
  }

  public static LicenceApiRepository newInstance(LicenceApiService service) {
    // Builds the repository directly, without a provider.
    return new LicenceApiRepository(service);
  }
}
