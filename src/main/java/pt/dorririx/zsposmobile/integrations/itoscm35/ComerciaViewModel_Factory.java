/*
 * Builds a ComerciaViewModel for Dagger. The view model gets a lazy wrapper around the repository
 * provider, not a repository that is already built.
 */
package pt.dorririx.zsposmobile.integrations.itoscm35;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.integrations.itoscm35.api.ComerciaRepository;

public final class ComerciaViewModel_Factory implements Factory<ComerciaViewModel> {
  private final Provider<ComerciaRepository> repoProvider;

  private ComerciaViewModel_Factory(Provider<ComerciaRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ComerciaViewModel get() {
    // DoubleCheck.lazy delays repoProvider.get() until the view model first asks for the
    // repository, then caches that instance. Each get() here creates a new wrapper.
    return newInstance(DoubleCheck.lazy(repoProvider));
  }

  public static ComerciaViewModel_Factory create(Provider<ComerciaRepository> repoProvider) {
    return new ComerciaViewModel_Factory(repoProvider);
  }

  public static ComerciaViewModel newInstance(Lazy<ComerciaRepository> repo) {
    return new ComerciaViewModel(repo);
  }
}
