/*
 * Hook the Hilt component calls to inject a SavePreferenceProfileFragment's fields.
 */
package pt.dorririx.zsposmobile.activities.settings.profiles;

public interface SavePreferenceProfileFragment_GeneratedInjector {
  void injectSavePreferenceProfileFragment(SavePreferenceProfileFragment savePreferenceProfileFragment);
}
