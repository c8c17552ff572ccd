/*
 * Declares one method that injects dependencies into a MainSettingsFragment.
 */
package pt.dorririx.zsposmobile.activities.settings;

public interface MainSettingsFragment_GeneratedInjector {
  void injectMainSettingsFragment(MainSettingsFragment mainSettingsFragment);
}
