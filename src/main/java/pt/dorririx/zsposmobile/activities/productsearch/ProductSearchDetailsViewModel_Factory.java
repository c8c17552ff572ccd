/*
 * Builds ProductSearchDetailsViewModel instances from a repository provider and a dispatcher
 * provider that create stores. Each get wraps the repository provider in a Lazy and fetches a
 * CoroutineDispatcher, and newInstance passes both to the constructor, so every call yields a new
 * view model.
 */
package pt.dorririx.zsposmobile.activities.productsearch;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import pt.dorririx.zsposmobile.api.zapi.repository.ProductsQueryRepositoryInterface;

public final class ProductSearchDetailsViewModel_Factory implements Factory<ProductSearchDetailsViewModel> {
  private final Provider<ProductsQueryRepositoryInterface> repositoryProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private ProductSearchDetailsViewModel_Factory(
      Provider<ProductsQueryRepositoryInterface> repositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ProductSearchDetailsViewModel get() {
    // DoubleCheck.lazy leaves the repository unresolved until the view model first calls get on
    // it, and later calls return that same instance. A new Lazy is made on each factory call, so
    // this caching holds per view model.
    return newInstance(DoubleCheck.lazy(repositoryProvider), ioDispatcherProvider.get());
  }

  public static ProductSearchDetailsViewModel_Factory create(
      Provider<ProductsQueryRepositoryInterface> repositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ProductSearchDetailsViewModel_Factory(repositoryProvider, ioDispatcherProvider);
  }

  public static ProductSearchDetailsViewModel newInstance(
      Lazy<ProductsQueryRepositoryInterface> repository, CoroutineDispatcher ioDispatcher) {
    return new ProductSearchDetailsViewModel(repository, ioDispatcher);
  }
}
