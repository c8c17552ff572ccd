/*
 * Builds PaymentModeViewModel instances for Dagger from six providers: a preferred payment type
 * use case, the user and consumption repositories, Android Resources, the preferences data source
 * and a SavedStateHandle. create only stores the providers. Each get call then asks every provider
 * for its instance and passes the results in a fixed order to newInstance, which invokes the view
 * model constructor. The argument order in get, create and newInstance must match the
 * constructor's parameter order.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod;

import android.content.res.Resources;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;
import pt.dorririx.zsposmobile.data.repository.consumption.ConsumptionRepository;
import pt.dorririx.zsposmobile.data.repository.user.UserRepository;
import pt.dorririx.zsposmobile.domain.usecase.availablePaymentTipe.GetPreferredPaymentTypeUseCase;

public final class PaymentModeViewModel_Factory implements Factory<PaymentModeViewModel> {
  private final Provider<GetPreferredPaymentTypeUseCase> getPreferredPaymentTypeUseCaseProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ConsumptionRepository> consumoRepoProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<PreferencesDataSource> prefsProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * The constructor is private, so instances come only from create.
   */
  private PaymentModeViewModel_Factory(
      Provider<GetPreferredPaymentTypeUseCase> getPreferredPaymentTypeUseCaseProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ConsumptionRepository> consumoRepoProvider, Provider<Resources> resourcesProvider,
      Provider<PreferencesDataSource> prefsProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.getPreferredPaymentTypeUseCaseProvider = getPreferredPaymentTypeUseCaseProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.consumoRepoProvider = consumoRepoProvider;
    this.resourcesProvider = resourcesProvider;
    this.prefsProvider = prefsProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public PaymentModeViewModel get() {
    // Java evaluates these arguments left to right, so the providers are queried in this order on
    // each call. A new view model is made every time, and any exception thrown by a provider
    // reaches the caller before construction starts.
    return newInstance(getPreferredPaymentTypeUseCaseProvider.get(), userRepositoryProvider.get(), consumoRepoProvider.get(), resourcesProvider.get(), prefsProvider.get(), savedStateHandleProvider.get());
  }

  public static PaymentModeViewModel_Factory create(
      Provider<GetPreferredPaymentTypeUseCase> getPreferredPaymentTypeUseCaseProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ConsumptionRepository> consumoRepoProvider, Provider<Resources> resourcesProvider,
      Provider<PreferencesDataSource> prefsProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new PaymentModeViewModel_Factory(getPreferredPaymentTypeUseCaseProvider, userRepositoryProvider, consumoRepoProvider, resourcesProvider, prefsProvider, savedStateHandleProvider);
  }

  /**
   * Takes ready instances and only calls the constructor, so it can build a view model without any
   * providers.
   */
  public static PaymentModeViewModel newInstance(
      GetPreferredPaymentTypeUseCase getPreferredPaymentTypeUseCase, UserRepository userRepository,
      ConsumptionRepository consumoRepo, Resources resources, PreferencesDataSource prefs,
      SavedStateHandle savedStateHandle) {
    return new PaymentModeViewModel(getPreferredPaymentTypeUseCase, userRepository, consumoRepo, resources, prefs, savedStateHandle);
  }
}
