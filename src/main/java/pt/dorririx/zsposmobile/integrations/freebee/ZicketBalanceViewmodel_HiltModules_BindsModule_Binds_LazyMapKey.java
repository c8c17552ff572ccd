/*
 * Supplies BindsModule's lazy class key as the Zicket view model's fully qualified name string.
 */
package pt.dorririx.zsposmobile.integrations.freebee;

public final class ZicketBalanceViewmodel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.integrations.freebee.ZicketBalanceViewmodel";

  static ZicketBalanceViewmodel keepFieldType;
}
