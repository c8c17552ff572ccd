/*
 * Fills three fields of a CaixaDiaFragment: a connection checker, the sales day repository and the
 * sales session repository. injectMembers calls each provider's get right away, in field order, so
 * every dependency is resolved when injection runs. If a provider throws, the fields after it are
 * left unset. create builds the injector from the providers, and each static inject method writes
 * one field directly and can be used by itself.
 */
package pt.dorririx.zsposmobile.activities.painelbordo;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.ConnectionChecker;
import pt.dorririx.zsposmobile.api.zapi.repository.SalesDayRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.repository.SalesSessionRepositoryInterface;

public final class CaixaDiaFragment_MembersInjector implements MembersInjector<CaixaDiaFragment> {
  private final Provider<ConnectionChecker> connectivityProvider;

  private final Provider<SalesDayRepositoryInterface> caixaDiaRepoProvider;

  private final Provider<SalesSessionRepositoryInterface> salesSessionRepoProvider;

  private CaixaDiaFragment_MembersInjector(Provider<ConnectionChecker> connectivityProvider,
      Provider<SalesDayRepositoryInterface> caixaDiaRepoProvider,
      Provider<SalesSessionRepositoryInterface> salesSessionRepoProvider) {
    this.connectivityProvider = connectivityProvider;
    this.caixaDiaRepoProvider = caixaDiaRepoProvider;
    this.salesSessionRepoProvider = salesSessionRepoProvider;
  }

  @Override
  public void injectMembers(CaixaDiaFragment instance) {
    // Calling injectMembers again asks every provider anew and overwrites the fields with whatever
    // they return.
    injectConnectivity(instance, connectivityProvider.get());
    injectCaixaDiaRepo(instance, caixaDiaRepoProvider.get());
    injectSalesSessionRepo(instance, salesSessionRepoProvider.get());
  }

  public static MembersInjector<CaixaDiaFragment> create(
      Provider<ConnectionChecker> connectivityProvider,
      Provider<SalesDayRepositoryInterface> caixaDiaRepoProvider,
      Provider<SalesSessionRepositoryInterface> salesSessionRepoProvider) {
    return new CaixaDiaFragment_MembersInjector(connectivityProvider, caixaDiaRepoProvider, salesSessionRepoProvider);
  }

  @InjectedFieldSignature("pt.dorririx.zsposmobile.activities.painelbordo.CaixaDiaFragment.connectivity")
  public static void injectConnectivity(CaixaDiaFragment instance,
      ConnectionChecker connectivity) {
    // Assigns the field directly, so the field must be visible within this package; no check is
    // made on the value before it is stored.
    instance.connectivity = connectivity;
  }

  @InjectedFieldSignature("pt.dorririx.zsposmobile.activities.painelbordo.CaixaDiaFragment.caixaDiaRepo")
  public static void injectCaixaDiaRepo(CaixaDiaFragment instance,
      SalesDayRepositoryInterface caixaDiaRepo) {
    instance.caixaDiaRepo = caixaDiaRepo;
  }

  @InjectedFieldSignature("pt.dorririx.zsposmobile.activities.painelbordo.CaixaDiaFragment.salesSessionRepo")
  public static void injectSalesSessionRepo(CaixaDiaFragment instance,
      SalesSessionRepositoryInterface salesSessionRepo) {
    instance.salesSessionRepo = salesSessionRepo;
  }
}
