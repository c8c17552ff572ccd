/*
 * String form of the KeyModule entry's key, identical to the BindsModule holder's name, so both
 * entries point at one class.
 */
package pt.dorririx.zsposmobile.activities.viewmodel;

final public class SeriesATViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SeriesATViewModel keepFieldType;

  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.activities.viewmodel.SeriesATViewModel";
}
