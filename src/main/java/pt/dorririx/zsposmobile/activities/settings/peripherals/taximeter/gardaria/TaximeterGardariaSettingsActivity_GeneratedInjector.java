package pt.dorririx.zsposmobile.activities.settings.peripherals.taximeter.gardaria;

/**
 * Hook through which the component fills the injected fields of a
 * TaximeterGardariaSettingsActivity.
 */
public interface TaximeterGardariaSettingsActivity_GeneratedInjector {
  void injectTaximeterGardariaSettingsActivity(
      TaximeterGardariaSettingsActivity taximeterGardariaSettingsActivity);
}
