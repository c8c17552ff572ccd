/*
 * create() stores the repository and SavedStateHandle providers, and get() builds a view model
 * with their current values. newInstance() is the single place the constructor is called, from
 * get() or directly with ready values. The providers themselves are held, not their values, so
 * nothing is obtained until a view model is built.
 */
package pt.dorririx.zsposmobile.integrations.payGuru;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.payGuru.repository.PayGuruRepository;

/**
 * Each get() builds a new PayGuruViewModel from the repository and the view model's own
 * SavedStateHandle, both read from their providers at that moment.
 */
public final class PayGuruViewModel_Factory implements Factory<PayGuruViewModel> {
  private final Provider<PayGuruRepository> payGuruRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Private, so instances come only from create().
   */
  private PayGuruViewModel_Factory(Provider<PayGuruRepository> payGuruRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.payGuruRepositoryProvider = payGuruRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public PayGuruViewModel get() {
    return newInstance(payGuruRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static PayGuruViewModel_Factory create(
      Provider<PayGuruRepository> payGuruRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new PayGuruViewModel_Factory(payGuruRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Takes ready values, so no provider is consulted.
   */
  public static PayGuruViewModel newInstance(PayGuruRepository payGuruRepository,
      SavedStateHandle savedStateHandle) {
    return new PayGuruViewModel(payGuruRepository, savedStateHandle);
  }
}
