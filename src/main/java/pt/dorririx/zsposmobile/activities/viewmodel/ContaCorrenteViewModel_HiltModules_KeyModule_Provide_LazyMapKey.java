/*
 * String form of the KeyModule entry's key. It is the same name as the BindsModule holder, so the
 * map entry and the key-set entry refer to one class.
 */
package pt.dorririx.zsposmobile.activities.viewmodel;

final public class ContaCorrenteViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ContaCorrenteViewModel keepFieldType;

  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.activities.viewmodel.ContaCorrenteViewModel";
}
