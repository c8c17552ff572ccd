/*
 * Declares the single method through which MainActivity receives its injected dependencies.
 */
package pt.dorririx.zsposmobile.activities.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
