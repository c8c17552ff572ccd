/*
 * Builds DeleteDocsViewModel instances for the dependency graph from a single synchronizer
 * provider that create stores. Each get call wraps that provider in a new Lazy, so the
 * synchronizer is fetched only when the view model first asks for it; newInstance then calls the
 * constructor.
 */
package pt.dorririx.zsposmobile.activities.viewmodel;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.zapi.sync.Synchronizer;

public final class DeleteDocsViewModel_Factory implements Factory<DeleteDocsViewModel> {
  private final Provider<Synchronizer> synchronizerProvider;

  private DeleteDocsViewModel_Factory(Provider<Synchronizer> synchronizerProvider) {
    this.synchronizerProvider = synchronizerProvider;
  }

  @Override
  public DeleteDocsViewModel get() {
    return newInstance(DoubleCheck.lazy(synchronizerProvider));
  }

  public static DeleteDocsViewModel_Factory create(
      Provider<Synchronizer> synchronizerProvider) {
    return new DeleteDocsViewModel_Factory(synchronizerProvider);
  }

  public static DeleteDocsViewModel newInstance(Lazy<Synchronizer> synchronizer) {
    return new DeleteDocsViewModel(synchronizer);
  }
}
