/*
 * Hook the Hilt component calls to inject an MbwaySettingsFragment's fields.
 */
package pt.dorririx.zsposmobile.activities.settings.integracoes;

public interface MbwaySettingsFragment_GeneratedInjector {
  void injectMbwaySettingsFragment(MbwaySettingsFragment mbwaySettingsFragment);
}
