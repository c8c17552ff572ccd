/*
 * Keeps the ConfigDojoViewModel type reachable and records the name that BindsModule uses as its
 * map key.
 */
package pt.dorririx.zsposmobile.integrations.dojo.config;

public final class ConfigDojoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ConfigDojoViewModel keepFieldType;

  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.integrations.dojo.config.ConfigDojoViewModel";
}
