/*
 * Builds SelectProductsViewModel from a saved-state handle and a Resources object, taken from two
 * providers fixed at construction. get resolves both providers on every call, while newInstance
 * accepts ready values directly.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.vm;

import android.content.res.Resources;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SelectProductsViewModel_Factory implements Factory<SelectProductsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Resources> resProvider;

  /**
   * Private, so create is the only way to obtain a factory.
   */
  private SelectProductsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Resources> resProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.resProvider = resProvider;
  }

  @Override
  public SelectProductsViewModel get() {
    // Saved state is read before resources, matching the constructor's parameter order.
    return newInstance(savedStateHandleProvider.get(), resProvider.get());
  }

  public static SelectProductsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Resources> resProvider) {
    return new SelectProductsViewModel_Factory(savedStateHandleProvider, resProvider);
  }

  public static SelectProductsViewModel newInstance(SavedStateHandle savedStateHandle,
      Resources res) {
    return new SelectProductsViewModel(savedStateHandle, res);
  }
}
