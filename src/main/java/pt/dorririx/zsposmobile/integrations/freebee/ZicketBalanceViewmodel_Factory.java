/*
 * Builds ZicketBalanceViewmodel instances for Hilt from a provider of the Zicket repository.
 * create wraps the provider once. Each get call reads the provider and passes the repository to
 * newInstance, which can also be called directly to build the view model from a ready instance.
 */
package pt.dorririx.zsposmobile.integrations.freebee;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.zicket.repository.ZicketRepositoryInterface;

public final class ZicketBalanceViewmodel_Factory implements Factory<ZicketBalanceViewmodel> {
  private final Provider<ZicketRepositoryInterface> repoProvider;

  private ZicketBalanceViewmodel_Factory(Provider<ZicketRepositoryInterface> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ZicketBalanceViewmodel get() {
    return newInstance(repoProvider.get());
  }

  public static ZicketBalanceViewmodel_Factory create(
      Provider<ZicketRepositoryInterface> repoProvider) {
    return new ZicketBalanceViewmodel_Factory(repoProvider);
  }

  public static ZicketBalanceViewmodel newInstance(ZicketRepositoryInterface repo) {
    return new ZicketBalanceViewmodel(repo);
  }
}
