/*
 * Holds the class name string that keys the BindsModule.binds entry, and a field typed as
 * ViewModelSendDocsAT.
 */
package pt.dorririx.zsposmobile.activities.send_docs_at;

public final class ViewModelSendDocsAT_HiltModules_BindsModule_Binds_LazyMapKey {
  static ViewModelSendDocsAT keepFieldType;

  public static String lazyClassKeyName =
      "pt.dorririx.zsposmobile.activities.send_docs_at.ViewModelSendDocsAT";
}
