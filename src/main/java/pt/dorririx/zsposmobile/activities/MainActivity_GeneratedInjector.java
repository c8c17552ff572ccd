/*
 * Declares the single method that injects dependencies into a MainActivity.
 */
package pt.dorririx.zsposmobile.activities;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
