/*
 * Holds the fully qualified MBWayViewModel class name, used as the lazy key for the binds entry.
 */
package pt.dorririx.zsposmobile.integrations.mbway;

public final class MBWayViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.integrations.mbway.MBWayViewModel";

  static MBWayViewModel keepFieldType;
}
