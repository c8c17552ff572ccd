/*
 * Builds ReportsByDateViewModel instances for Dagger from an Application provider and a
 * CoroutineDispatcher provider. get resolves both and passes them to newInstance, while create
 * only stores the providers.
 */
package pt.dorririx.zsposmobile.activities.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ReportsByDateViewModel_Factory implements Factory<ReportsByDateViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public ReportsByDateViewModel_Factory(Provider<Application> appProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.appProvider = appProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ReportsByDateViewModel get() {
    // The dispatcher is whatever the provider's binding returns. This class applies no qualifier
    // of its own.
    return newInstance(appProvider.get(), ioDispatcherProvider.get());
  }

  public static ReportsByDateViewModel_Factory create(Provider<Application> appProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ReportsByDateViewModel_Factory(appProvider, ioDispatcherProvider);
  }

  public static ReportsByDateViewModel newInstance(Application app,
      CoroutineDispatcher ioDispatcher) {
    return new ReportsByDateViewModel(app, ioDispatcher);
  }
}
