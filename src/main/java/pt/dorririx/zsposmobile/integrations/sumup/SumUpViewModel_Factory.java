/*
 * Creates the view model from a repository and a SavedStateHandle. Both come from their providers
 * on each get(), so every call returns a new instance. newInstance is static, so the same
 * construction can run with values already in hand. It calls the constructor directly and, unlike
 * the module-backed factories, does no null check.
 */
package pt.dorririx.zsposmobile.integrations.sumup;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
})
public final class SumUpViewModel_Factory implements Factory<SumUpViewModel> {
  private final Provider<SumUpRepository> repositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  private SumUpViewModel_Factory(Provider<SumUpRepository> repositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public SumUpViewModel get() {
    return newInstance(repositoryProvider.get(), handleProvider.get());
  }

  public static SumUpViewModel_Factory create(Provider<SumUpRepository> repositoryProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new SumUpViewModel_Factory(repositoryProvider, handleProvider);
  }

  public static SumUpViewModel newInstance(SumUpRepository repository, SavedStateHandle handle) {
    return new SumUpViewModel(repository, handle);
  }
}
