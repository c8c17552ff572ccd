/*
 * Fills the service field of a Paytef instance: injectMembers asks the provider for a
 * PaytefAPIService on each call and passes it to injectService, which assigns the field directly.
 */
package pt.dorririx.zsposmobile.integrations.paytef;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.integrations.paytef.api.PaytefAPIService;

public final class Paytef_MembersInjector implements MembersInjector<Paytef> {
  private final Provider<PaytefAPIService> serviceProvider;

  private Paytef_MembersInjector(Provider<PaytefAPIService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(Paytef instance) {
    injectService(instance, serviceProvider.get());
  }

  public static MembersInjector<Paytef> create(Provider<PaytefAPIService> serviceProvider) {
    return new Paytef_MembersInjector(serviceProvider);
  }

  @InjectedFieldSignature("pt.dorririx.zsposmobile.integrations.paytef.Paytef.service")
  public static void injectService(Paytef instance, PaytefAPIService service) {
    // A direct field write, so Paytef.service must stay reachable from this package and keep this
    // name and type.
    instance.service = service;
  }
}
