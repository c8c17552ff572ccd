/*
 * Declares the single method through which LoginActivity receives its injected dependencies.
 */
package pt.dorririx.zsposmobile.activities.login;

import pt.dorririx.zsposmobile.activities.LoginActivity;

public interface LoginActivity_GeneratedInjector {
  void injectLoginActivity(LoginActivity loginActivity);
}
