/*
 * Builds SAFEViewModel from a lazily resolved SAFERepository and a ConnectivityChangeListener
 * taken from their providers. get builds a new view model on every call. The static newInstance
 * does the same for callers that already hold both values.
 */
package pt.dorririx.zsposmobile.integrations.safe;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.helpers.ConnectivityChangeListener;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SAFEViewModel_Factory implements Factory<SAFEViewModel> {
  private final Provider<SAFERepository> repositoryProvider;

  private final Provider<ConnectivityChangeListener> connectivityChangeListenerProvider;

  private SAFEViewModel_Factory(Provider<SAFERepository> repositoryProvider,
      Provider<ConnectivityChangeListener> connectivityChangeListenerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.connectivityChangeListenerProvider = connectivityChangeListenerProvider;
  }

  @Override
  public SAFEViewModel get() {
    // The repository is requested only when the view model first calls get on the Lazy; the
    // listener is resolved right away.
    return newInstance(DoubleCheck.lazy(repositoryProvider), connectivityChangeListenerProvider.get());
  }

  public static SAFEViewModel_Factory create(Provider<SAFERepository> repositoryProvider,
      Provider<ConnectivityChangeListener> connectivityChangeListenerProvider) {
    return new SAFEViewModel_Factory(repositoryProvider, connectivityChangeListenerProvider);
  }

  public static SAFEViewModel newInstance(Lazy<SAFERepository> repository,
      ConnectivityChangeListener connectivityChangeListener) {
    return new SAFEViewModel(repository, connectivityChangeListener);
  }
}
