/*
 * Declares one method that injects dependencies into a DeveloperSettingsFragment.
 */
package pt.dorririx.zsposmobile.activities.settings.developer;

public interface DeveloperSettingsFragment_GeneratedInjector {
  void injectDeveloperSettingsFragment(DeveloperSettingsFragment developerSettingsFragment);
}
