/*
 * Holds the view model's fully qualified class name as a string, matching the LazyClassKey on
 * BindsModule.binds.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.ui;

public final class ZsRoiScreenViewmodel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.integrations.zsroi.ui.ZsRoiScreenViewmodel";

  static ZsRoiScreenViewmodel keepFieldType;
}
