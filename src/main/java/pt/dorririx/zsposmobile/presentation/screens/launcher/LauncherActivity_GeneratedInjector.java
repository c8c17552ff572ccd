/*
 * Declares one method that hands a LauncherActivity over for member injection.
 */
package pt.dorririx.zsposmobile.presentation.screens.launcher;

public interface LauncherActivity_GeneratedInjector {
  void injectLauncherActivity(LauncherActivity launcherActivity);
}
