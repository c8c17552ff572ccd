/*
 * Gives the KeyModule map key as a class-name string, while the static field keeps the type
 * referenced.
 */
package pt.dorririx.zsposmobile.activities.productsearch;

public final class ProductSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ProductSearchViewModel keepFieldType;

  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.activities.productsearch.ProductSearchViewModel";
}
