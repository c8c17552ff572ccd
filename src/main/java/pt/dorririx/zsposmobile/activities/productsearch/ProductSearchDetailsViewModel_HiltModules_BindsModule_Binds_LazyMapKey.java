/*
 * Gives the BindsModule map key as a class-name string, while the typed static field keeps the
 * view-model type referenced.
 */
package pt.dorririx.zsposmobile.activities.productsearch;

public final class ProductSearchDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ProductSearchDetailsViewModel keepFieldType;

  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.activities.productsearch.ProductSearchDetailsViewModel";
}
