/*
 * Gives the BindsModule map key as a class-name string, while the typed static field keeps that
 * view-model type referenced.
 */
package pt.dorririx.zsposmobile.activities.painelbordo.encomendas;

public final class EncomendasActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static EncomendasActivityViewModel keepFieldType;

  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.activities.painelbordo.encomendas.EncomendasActivityViewModel";
}
