/*
 * Sets the connection checker field of a ConsultaCaixaActivity. injectMembers takes the checker
 * from the provider given to create at the moment of injection, not lazily. It passes the checker
 * to injectConnectivity, which writes the field directly and may also be called on its own.
 */
package pt.dorririx.zsposmobile.activities.painelbordo;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.ConnectionChecker;

public final class ConsultaCaixaActivity_MembersInjector implements MembersInjector<ConsultaCaixaActivity> {
  private final Provider<ConnectionChecker> connectivityProvider;

  private ConsultaCaixaActivity_MembersInjector(
      Provider<ConnectionChecker> connectivityProvider) {
    this.connectivityProvider = connectivityProvider;
  }

  @Override
  public void injectMembers(ConsultaCaixaActivity instance) {
    injectConnectivity(instance, connectivityProvider.get());
  }

  public static MembersInjector<ConsultaCaixaActivity> create(
      Provider<ConnectionChecker> connectivityProvider) {
    return new ConsultaCaixaActivity_MembersInjector(connectivityProvider);
  }

  @InjectedFieldSignature("pt.dorririx.zsposmobile.activities.painelbordo.ConsultaCaixaActivity.connectivity")
  public static void injectConnectivity(ConsultaCaixaActivity instance,
      ConnectionChecker connectivity) {
    // The field must be reachable from this package for this assignment to work.
    instance.connectivity = connectivity;
  }
}
