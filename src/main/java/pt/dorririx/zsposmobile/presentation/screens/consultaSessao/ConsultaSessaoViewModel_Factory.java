/*
 * Builds ConsultaSessaoViewModel instances for the dependency graph. create wraps a
 * SavedStateHandle provider once, and each get call pulls a handle from it and passes it to
 * newInstance, which calls the constructor directly.
 */
package pt.dorririx.zsposmobile.presentation.screens.consultaSessao;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConsultaSessaoViewModel_Factory implements Factory<ConsultaSessaoViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private ConsultaSessaoViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ConsultaSessaoViewModel get() {
    // A new view model is built on every call, and nothing is cached in this factory.
    return newInstance(savedStateHandleProvider.get());
  }

  public static ConsultaSessaoViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ConsultaSessaoViewModel_Factory(savedStateHandleProvider);
  }

  public static ConsultaSessaoViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new ConsultaSessaoViewModel(savedStateHandle);
  }
}
