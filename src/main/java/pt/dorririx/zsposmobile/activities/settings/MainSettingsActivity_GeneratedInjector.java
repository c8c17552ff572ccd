/*
 * Declares one method that injects dependencies into a MainSettingsActivity.
 */
package pt.dorririx.zsposmobile.activities.settings;

public interface MainSettingsActivity_GeneratedInjector {
  void injectMainSettingsActivity(MainSettingsActivity mainSettingsActivity);
}
