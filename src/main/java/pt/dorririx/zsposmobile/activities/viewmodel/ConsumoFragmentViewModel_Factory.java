/*
 * Builds ConsumoFragmentViewModel instances for Dagger. get pulls an Application and a
 * SeriesDocumentaisRepository from the providers held since construction and passes them to
 * newInstance, which calls the view model's constructor. create only wraps the providers and
 * resolves nothing.
 */
package pt.dorririx.zsposmobile.activities.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import pt.dorririx.zsposmobile.api.model.repository.SeriesDocumentaisRepository;

public final class ConsumoFragmentViewModel_Factory implements Factory<ConsumoFragmentViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<SeriesDocumentaisRepository> repoProvider;

  public ConsumoFragmentViewModel_Factory(Provider<Application> appProvider,
      Provider<SeriesDocumentaisRepository> repoProvider) {
    this.appProvider = appProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public ConsumoFragmentViewModel get() {
    // Each call makes a new view model, and the providers are read at this point rather than when
    // the factory is built.
    return newInstance(appProvider.get(), repoProvider.get());
  }

  public static ConsumoFragmentViewModel_Factory create(Provider<Application> appProvider,
      Provider<SeriesDocumentaisRepository> repoProvider) {
    return new ConsumoFragmentViewModel_Factory(appProvider, repoProvider);
  }

  public static ConsumoFragmentViewModel newInstance(Application app,
      SeriesDocumentaisRepository repo) {
    return new ConsumoFragmentViewModel(app, repo);
  }
}
