/*
 * Builds DojoPaymentsViewModel from a DojoRepository, Resources and a SavedStateHandle. get()
 * draws all three from the providers passed to create, and newInstance calls the constructor
 * directly.
 */
package pt.dorririx.zsposmobile.integrations.dojo.payments;

import android.content.res.Resources;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.dojo.repository.DojoRepository;

public final class DojoPaymentsViewModel_Factory implements Factory<DojoPaymentsViewModel> {
  private final Provider<DojoRepository> dojoRepositoryProvider;

  private final Provider<Resources> resourcesProvider;

  /**
   * The SavedStateHandle is specific to each ViewModel, so this provider must be bound to the
   * ViewModel being created rather than shared.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private DojoPaymentsViewModel_Factory(Provider<DojoRepository> dojoRepositoryProvider,
      Provider<Resources> resourcesProvider, Provider<SavedStateHandle> savedStateHandleProvider) {
    this.dojoRepositoryProvider = dojoRepositoryProvider;
    this.resourcesProvider = resourcesProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public DojoPaymentsViewModel get() {
    // Each call fetches fresh values from all three providers and builds a new view model.
    return newInstance(dojoRepositoryProvider.get(), resourcesProvider.get(), savedStateHandleProvider.get());
  }

  public static DojoPaymentsViewModel_Factory create(Provider<DojoRepository> dojoRepositoryProvider,
      Provider<Resources> resourcesProvider, Provider<SavedStateHandle> savedStateHandleProvider) {
    return new DojoPaymentsViewModel_Factory(dojoRepositoryProvider, resourcesProvider, savedStateHandleProvider);
  }

  /**
   * Parameters follow the constructor's order: repository, resources, then saved state. A change
   * to the constructor must be mirrored here and in get().
   */
  public static DojoPaymentsViewModel newInstance(DojoRepository dojoRepository, Resources resources,
      SavedStateHandle savedStateHandle) {
    return new DojoPaymentsViewModel(dojoRepository, resources, savedStateHandle);
  }
}
