/*
 * Builds EncomendasActivityViewModel instances for Dagger: create stores a SavedStateHandle
 * provider, and each get asks that provider for a handle and passes it to newInstance, which calls
 * the constructor.
 */
package pt.dorririx.zsposmobile.activities.painelbordo.encomendas;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EncomendasActivityViewModel_Factory implements Factory<EncomendasActivityViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private EncomendasActivityViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public EncomendasActivityViewModel get() {
    // The provider is asked again on every call and nothing is cached, so each get returns a new
    // view model.
    return newInstance(savedStateHandleProvider.get());
  }

  public static EncomendasActivityViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new EncomendasActivityViewModel_Factory(savedStateHandleProvider);
  }

  public static EncomendasActivityViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new EncomendasActivityViewModel(savedStateHandle);
  }
}
