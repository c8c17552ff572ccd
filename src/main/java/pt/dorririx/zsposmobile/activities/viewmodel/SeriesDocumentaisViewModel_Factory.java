/*
 * Builds SeriesDocumentaisViewModel instances for Dagger from three providers: a repository, the
 * Application and a ConnectionChecker. create stores the providers. Each get() resolves them and
 * passes them to newInstance, which runs the constructor. The repository reaches the view model as
 * a Lazy, so its provider is only consulted when the view model first asks for it.
 */
package pt.dorririx.zsposmobile.activities.viewmodel;

import android.app.Application;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.ConnectionChecker;
import pt.dorririx.zsposmobile.api.model.repository.SeriesDocumentaisRepository;

public final class SeriesDocumentaisViewModel_Factory implements Factory<SeriesDocumentaisViewModel> {
  private final Provider<SeriesDocumentaisRepository> repositoryProvider;

  private final Provider<Application> appProvider;

  private final Provider<ConnectionChecker> networkStatusProvider;

  private SeriesDocumentaisViewModel_Factory(
      Provider<SeriesDocumentaisRepository> repositoryProvider, Provider<Application> appProvider,
      Provider<ConnectionChecker> networkStatusProvider) {
    this.repositoryProvider = repositoryProvider;
    this.appProvider = appProvider;
    this.networkStatusProvider = networkStatusProvider;
  }

  @Override
  public SeriesDocumentaisViewModel get() {
    // Every call returns a new view model. DoubleCheck.lazy wraps the repository provider so it is
    // resolved at most once, on the first Lazy.get(), while the Application and ConnectionChecker
    // are fetched right now.
    return newInstance(DoubleCheck.lazy(repositoryProvider), appProvider.get(), networkStatusProvider.get());
  }

  public static SeriesDocumentaisViewModel_Factory create(
      Provider<SeriesDocumentaisRepository> repositoryProvider, Provider<Application> appProvider,
      Provider<ConnectionChecker> networkStatusProvider) {
    return new SeriesDocumentaisViewModel_Factory(repositoryProvider, appProvider, networkStatusProvider);
  }

  public static SeriesDocumentaisViewModel newInstance(
      Lazy<SeriesDocumentaisRepository> repository, Application app,
      ConnectionChecker networkStatus) {
    return new SeriesDocumentaisViewModel(repository, app, networkStatus);
  }
}
