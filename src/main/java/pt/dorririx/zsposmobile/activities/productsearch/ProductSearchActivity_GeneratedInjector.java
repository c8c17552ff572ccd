/*
 * Declares the entry point that injects the dependencies of a ProductSearchActivity.
 */
package pt.dorririx.zsposmobile.activities.productsearch;

public interface ProductSearchActivity_GeneratedInjector {
  void injectProductSearchActivity(ProductSearchActivity productSearchActivity);
}
