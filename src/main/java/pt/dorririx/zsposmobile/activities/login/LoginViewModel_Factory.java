/*
 * Builds LoginViewModel instances from four dependency providers, which are held from construction
 * onward. Callers get a factory through create. Each get call then resolves the connection
 * checker, repository and sync block at once, but wraps the synchronizer provider in a lazy
 * holder, so the synchronizer is only obtained when the view model first asks for it. newInstance
 * does the actual construction and can be called directly with values that are already resolved.
 */
package pt.dorririx.zsposmobile.activities.login;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.ConnectionChecker;
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.sync.Synchronizer;
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.NumDocSerieSyncBlock;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<Synchronizer> synchronizerProvider;

  private final Provider<ConnectionChecker> netProvider;

  private final Provider<BaseRepositoryInterface> authRepoProvider;

  private final Provider<NumDocSerieSyncBlock> nucDocSerieSyncBlockProvider;

  private LoginViewModel_Factory(Provider<Synchronizer> synchronizerProvider,
      Provider<ConnectionChecker> netProvider,
      Provider<BaseRepositoryInterface> authRepoProvider,
      Provider<NumDocSerieSyncBlock> nucDocSerieSyncBlockProvider) {
    this.synchronizerProvider = synchronizerProvider;
    this.netProvider = netProvider;
    this.authRepoProvider = authRepoProvider;
    this.nucDocSerieSyncBlockProvider = nucDocSerieSyncBlockProvider;
  }

  @Override
  public LoginViewModel get() {
    // Each call returns a new view model with its own Lazy handle, and that handle calls the
    // synchronizer provider at most once.
    return newInstance(DoubleCheck.lazy(synchronizerProvider), netProvider.get(), authRepoProvider.get(), nucDocSerieSyncBlockProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<Synchronizer> synchronizerProvider,
      Provider<ConnectionChecker> netProvider, Provider<BaseRepositoryInterface> authRepoProvider,
      Provider<NumDocSerieSyncBlock> nucDocSerieSyncBlockProvider) {
    return new LoginViewModel_Factory(synchronizerProvider, netProvider, authRepoProvider, nucDocSerieSyncBlockProvider);
  }

  public static LoginViewModel newInstance(Lazy<Synchronizer> synchronizer, ConnectionChecker net,
      BaseRepositoryInterface authRepo, NumDocSerieSyncBlock nucDocSerieSyncBlock) {
    return new LoginViewModel(synchronizer, net, authRepo, nucDocSerieSyncBlock);
  }
}
