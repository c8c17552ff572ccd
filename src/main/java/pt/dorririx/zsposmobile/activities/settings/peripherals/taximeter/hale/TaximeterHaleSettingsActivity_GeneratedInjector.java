/*
 * Hook the Hilt component calls to inject a TaximeterHaleSettingsActivity's fields.
 */
package pt.dorririx.zsposmobile.activities.settings.peripherals.taximeter.hale;

public interface TaximeterHaleSettingsActivity_GeneratedInjector {
  void injectTaximeterHaleSettingsActivity(TaximeterHaleSettingsActivity taximeterHaleSettingsActivity);
}
