/*
 * Sets the connection checker and sales session repository fields of a SessoesCaixaFragment. Both
 * providers come from create and are kept for the life of the injector. injectMembers asks each
 * provider for a value at once, connectivity first, and passes it to the matching static method,
 * which assigns the field directly. Either static method can be used alone to set one field.
 */
package pt.dorririx.zsposmobile.activities.painelbordo;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.ConnectionChecker;
import pt.dorririx.zsposmobile.api.zapi.repository.SalesSessionRepositoryInterface;

public final class SessoesCaixaFragment_MembersInjector implements MembersInjector<SessoesCaixaFragment> {
  private final Provider<ConnectionChecker> connectivityProvider;

  private final Provider<SalesSessionRepositoryInterface> salesSessionRepoProvider;

  private SessoesCaixaFragment_MembersInjector(Provider<ConnectionChecker> connectivityProvider,
      Provider<SalesSessionRepositoryInterface> salesSessionRepoProvider) {
    this.connectivityProvider = connectivityProvider;
    this.salesSessionRepoProvider = salesSessionRepoProvider;
  }

  @Override
  public void injectMembers(SessoesCaixaFragment instance) {
    // If the connectivity provider throws, this line never runs and the repository field stays
    // unset.
    injectConnectivity(instance, connectivityProvider.get());
    injectSalesSessionRepo(instance, salesSessionRepoProvider.get());
  }

  public static MembersInjector<SessoesCaixaFragment> create(
      Provider<ConnectionChecker> connectivityProvider,
      Provider<SalesSessionRepositoryInterface> salesSessionRepoProvider) {
    return new SessoesCaixaFragment_MembersInjector(connectivityProvider, salesSessionRepoProvider);
  }

  @InjectedFieldSignature("pt.dorririx.zsposmobile.activities.painelbordo.SessoesCaixaFragment.connectivity")
  public static void injectConnectivity(SessoesCaixaFragment instance,
      ConnectionChecker connectivity) {
    // Writes straight to the field, so the field must be accessible within this package.
    instance.connectivity = connectivity;
  }

  @InjectedFieldSignature("pt.dorririx.zsposmobile.activities.painelbordo.SessoesCaixaFragment.salesSessionRepo")
  public static void injectSalesSessionRepo(SessoesCaixaFragment instance,
      SalesSessionRepositoryInterface salesSessionRepo) {
    instance.salesSessionRepo = salesSessionRepo;
  }
}
