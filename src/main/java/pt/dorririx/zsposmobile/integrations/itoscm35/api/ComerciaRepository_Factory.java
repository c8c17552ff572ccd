/*
 * Creates a ComerciaRepository by passing the ComerciaAPIService from its provider to the
 * repository constructor.
 */
package pt.dorririx.zsposmobile.integrations.itoscm35.api;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ComerciaRepository_Factory implements Factory<ComerciaRepository> {
  private final Provider<ComerciaAPIService> serviceProvider;

  private ComerciaRepository_Factory(Provider<ComerciaAPIService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ComerciaRepository get() {
    // The service is resolved at once on each call, not wrapped lazily as the view model factories
    // do.
    return newInstance(serviceProvider.get());
  }

  public static ComerciaRepository_Factory create(Provider<ComerciaAPIService> serviceProvider) {
    return new ComerciaRepository_Factory(serviceProvider);
  }

  public static ComerciaRepository newInstance(ComerciaAPIService service) {
    return new ComerciaRepository(service);
  }
}
