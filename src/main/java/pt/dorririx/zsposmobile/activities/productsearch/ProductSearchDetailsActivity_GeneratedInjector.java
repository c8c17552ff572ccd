/*
 * Declares the entry point that injects the dependencies of a ProductSearchDetailsActivity
 * instance.
 */
package pt.dorririx.zsposmobile.activities.productsearch;

public interface ProductSearchDetailsActivity_GeneratedInjector {
  void injectProductSearchDetailsActivity(
      ProductSearchDetailsActivity productSearchDetailsActivity);
}
