/*
 * Hook the Hilt component calls to inject a FreebeeSettingsScreen's fields.
 */
package pt.dorririx.zsposmobile.activities.settings.integracoes;

public interface FreebeeSettingsScreen_GeneratedInjector {
  void injectFreebeeSettingsScreen(FreebeeSettingsScreen freebeeSettingsScreen);
}
