/*
 * Dagger factory that builds a FreebeeRepository. Each get() takes a FreebeeService from its
 * provider and constructs a new repository, and newInstance allows construction from a service
 * directly.
 */
package pt.dorririx.zsposmobile.api.freebee.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.freebee.FreebeeService;

public final class FreebeeRepository_Factory implements Factory<FreebeeRepository> {
  private final Provider<FreebeeService> serviceProvider;

  /**
   * Private, so instances come only from create.
   */
  private FreebeeRepository_Factory(Provider<FreebeeService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public FreebeeRepository get() {
    return newInstance(serviceProvider.get());
  }

  public static FreebeeRepository_Factory create(Provider<FreebeeService> serviceProvider) {
    return new FreebeeRepository_Factory(serviceProvider);
  }

  public static FreebeeRepository newInstance(FreebeeService service) {
    return new FreebeeRepository(service);
  }
}
