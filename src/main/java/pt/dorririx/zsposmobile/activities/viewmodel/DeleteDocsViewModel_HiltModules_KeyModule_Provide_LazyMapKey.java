/*
 * String form of the KeyModule entry's key, equal to the BindsModule holder's name, so both
 * entries describe one class.
 */
package pt.dorririx.zsposmobile.activities.viewmodel;

final public class DeleteDocsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DeleteDocsViewModel keepFieldType;

  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.activities.viewmodel.DeleteDocsViewModel";
}
