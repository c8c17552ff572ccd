/*
 * Holds the ProdutoViewModel class name used as the KeyModule map key, plus a field of that type.
 */
package pt.dorririx.zsposmobile.activities;

public final class ProdutoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    public static String lazyClassKeyName = "pt.dorririx.zsposmobile.activities.ProdutoViewModel";

    static ProdutoViewModel keepFieldType;
}
