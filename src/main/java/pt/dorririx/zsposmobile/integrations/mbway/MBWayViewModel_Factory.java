/*
 * Builds an MBWayViewModel for Hilt from a SavedStateHandle, a preferences data source and three
 * payment use cases. The handle and the preferences are resolved eagerly on each get(). The MBWay,
 * MBWay SPG and Lusopay use cases are each wrapped in DoubleCheck.lazy, so a use case is built
 * only if the view model calls get() on its wrapper. The factory keeps the five providers and has
 * no other state.
 */
package pt.dorririx.zsposmobile.integrations.mbway;

import androidx.lifecycle.SavedStateHandle;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;
import pt.dorririx.zsposmobile.integrations.mbway.lusopay.MBWayLusopayPaymentUseCase;

public final class MBWayViewModel_Factory implements Factory<MBWayViewModel> {
  private final Provider<SavedStateHandle> handlerProvider;

  private final Provider<PreferencesDataSource> prefsProvider;

  private final Provider<MBWayPaymentUseCase> mbwayUseCaseProvider;

  private final Provider<MBWaySPGPaymentUseCase> mbwaySPGUseCaseProvider;

  private final Provider<MBWayLusopayPaymentUseCase> lusopayUseCaseProvider;

  private MBWayViewModel_Factory(Provider<SavedStateHandle> handlerProvider,
      Provider<PreferencesDataSource> prefsProvider,
      Provider<MBWayPaymentUseCase> mbwayUseCaseProvider,
      Provider<MBWaySPGPaymentUseCase> mbwaySPGUseCaseProvider,
      Provider<MBWayLusopayPaymentUseCase> lusopayUseCaseProvider) {
    this.handlerProvider = handlerProvider;
    this.prefsProvider = prefsProvider;
    this.mbwayUseCaseProvider = mbwayUseCaseProvider;
    this.mbwaySPGUseCaseProvider = mbwaySPGUseCaseProvider;
    this.lusopayUseCaseProvider = lusopayUseCaseProvider;
  }

  @Override
  public MBWayViewModel get() {
    // Example: if the view model only ever reads the Lusopay use case, mbwayUseCaseProvider and
    // mbwaySPGUseCaseProvider are never called by their wrappers. Each wrapper built here belongs
    // to this one view model.
    return newInstance(handlerProvider.get(), prefsProvider.get(), DoubleCheck.lazy(mbwayUseCaseProvider), DoubleCheck.lazy(mbwaySPGUseCaseProvider), DoubleCheck.lazy(lusopayUseCaseProvider));
  }

  public static MBWayViewModel_Factory create(Provider<SavedStateHandle> handlerProvider,
      Provider<PreferencesDataSource> prefsProvider,
      Provider<MBWayPaymentUseCase> mbwayUseCaseProvider,
      Provider<MBWaySPGPaymentUseCase> mbwaySPGUseCaseProvider,
      Provider<MBWayLusopayPaymentUseCase> lusopayUseCaseProvider) {
    // create() takes the providers in the same order as the fields, and get() passes them on in
    // that order.
    return new MBWayViewModel_Factory(handlerProvider, prefsProvider, mbwayUseCaseProvider, mbwaySPGUseCaseProvider, lusopayUseCaseProvider);
  }

  public static MBWayViewModel newInstance(SavedStateHandle handler, PreferencesDataSource prefs,
      Lazy<MBWayPaymentUseCase> mbwayUseCase, Lazy<MBWaySPGPaymentUseCase> mbwaySPGUseCase,
      Lazy<MBWayLusopayPaymentUseCase> lusopayUseCase) {
    // Argument order must match the MBWayViewModel constructor: handle, preferences, then the
    // MBWay, SPG and Lusopay use cases.
    return new MBWayViewModel(handler, prefs, mbwayUseCase, mbwaySPGUseCase, lusopayUseCase);
  }
}
