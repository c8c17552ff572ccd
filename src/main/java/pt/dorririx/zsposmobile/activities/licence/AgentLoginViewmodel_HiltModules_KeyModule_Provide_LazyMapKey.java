/*
 * Keeps the view model's fully qualified class name as a string key for the lazily keyed set
 * entry, plus a static field typed to that class.
 */
package pt.dorririx.zsposmobile.activities.licence;

public final class AgentLoginViewmodel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AgentLoginViewmodel keepFieldType;

  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.activities.licence.AgentLoginViewmodel";
}
