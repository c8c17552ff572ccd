/*
 * Holds the class name used as the lazy map key for the binds entry.
 */
package pt.dorririx.zsposmobile.activities.login;

public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.activities.login.LoginViewModel";

  static LoginViewModel keepFieldType;
}
