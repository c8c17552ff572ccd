/*
 * Builds GlobalAccountViewModel instances from nine providers that create captures in final
 * fields. Each get call resolves every provider eagerly, in constructor parameter order, and
 * passes the results to newInstance, which calls the constructor directly. None is wrapped in a
 * Lazy, so all nine dependencies, including the synchronizer and connection checker, are obtained
 * before the view model exists. The SavedStateHandle is drawn from its provider on each call, so
 * each view model gets whatever handle that provider returns at that moment.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount;

import android.content.res.Resources;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.ConnectionChecker;
import pt.dorririx.zsposmobile.api.model.repository.SeriesDocumentaisRepository;
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.repository.GlobalAccountRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.sync.Synchronizer;
import pt.dorririx.zsposmobile.data.repository.user.UserRepository;
import pt.dorririx.zsposmobile.domain.usecase.GetCardPaymentMethodsUseCase;

public final class GlobalAccountViewModel_Factory implements Factory<GlobalAccountViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Supplies Android Resources, so the view model receives a platform object in addition to the
   * app's repositories.
   */
  private final Provider<Resources> resourcesProvider;

  /**
   * This provider yields a SeriesDocumentaisRepository, a different type from the
   * DocumentsRepositoryInterface that docsRepoProvider supplies; the two must not be swapped.
   */
  private final Provider<SeriesDocumentaisRepository> documentsRepositoryProvider;

  private final Provider<DocumentsRepositoryInterface> docsRepoProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<GlobalAccountRepositoryInterface> globalAccountRepositoryProvider;

  private final Provider<GetCardPaymentMethodsUseCase> getCardPaymentMethodProvider;

  private final Provider<Synchronizer> syncProvider;

  private final Provider<ConnectionChecker> internetCheckerProvider;

  private GlobalAccountViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Resources> resourcesProvider,
      Provider<SeriesDocumentaisRepository> documentsRepositoryProvider,
      Provider<DocumentsRepositoryInterface> docsRepoProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<GlobalAccountRepositoryInterface> globalAccountRepositoryProvider,
      Provider<GetCardPaymentMethodsUseCase> getCardPaymentMethodProvider,
      Provider<Synchronizer> syncProvider, Provider<ConnectionChecker> internetCheckerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.resourcesProvider = resourcesProvider;
    this.documentsRepositoryProvider = documentsRepositoryProvider;
    this.docsRepoProvider = docsRepoProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.globalAccountRepositoryProvider = globalAccountRepositoryProvider;
    this.getCardPaymentMethodProvider = getCardPaymentMethodProvider;
    this.syncProvider = syncProvider;
    this.internetCheckerProvider = internetCheckerProvider;
  }

  @Override
  public GlobalAccountViewModel get() {
    // Every dependency is fetched on each call, in the order of newInstance's parameters. Adding a
    // dependency means editing the fields, the private constructor, create, this call and
    // newInstance together.
    return newInstance(savedStateHandleProvider.get(), resourcesProvider.get(), documentsRepositoryProvider.get(), docsRepoProvider.get(), userRepositoryProvider.get(), globalAccountRepositoryProvider.get(), getCardPaymentMethodProvider.get(), syncProvider.get(), internetCheckerProvider.get());
  }

  public static GlobalAccountViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Resources> resourcesProvider,
      Provider<SeriesDocumentaisRepository> documentsRepositoryProvider,
      Provider<DocumentsRepositoryInterface> docsRepoProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<GlobalAccountRepositoryInterface> globalAccountRepositoryProvider,
      Provider<GetCardPaymentMethodsUseCase> getCardPaymentMethodProvider,
      Provider<Synchronizer> syncProvider, Provider<ConnectionChecker> internetCheckerProvider) {
    // The constructor is private, so create is the only way to get a factory.
    return new GlobalAccountViewModel_Factory(savedStateHandleProvider, resourcesProvider, documentsRepositoryProvider, docsRepoProvider, userRepositoryProvider, globalAccountRepositoryProvider, getCardPaymentMethodProvider, syncProvider, internetCheckerProvider);
  }

  public static GlobalAccountViewModel newInstance(SavedStateHandle savedStateHandle,
      Resources resources, SeriesDocumentaisRepository documentsRepository,
      DocumentsRepositoryInterface docsRepo, UserRepository userRepository,
      GlobalAccountRepositoryInterface globalAccountRepository,
      GetCardPaymentMethodsUseCase getCardPaymentMethod, Synchronizer sync,
      ConnectionChecker internetChecker) {
    // Callers that already hold the nine dependencies can build a view model here without any
    // providers.
    return new GlobalAccountViewModel(savedStateHandle, resources, documentsRepository, docsRepo, userRepository, globalAccountRepository, getCardPaymentMethod, sync, internetChecker);
  }
}
