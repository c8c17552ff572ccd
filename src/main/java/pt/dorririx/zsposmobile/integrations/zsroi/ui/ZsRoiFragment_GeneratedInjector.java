/*
 * Declares the members-injection entry point that fills ZsRoiFragment's injected fields.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.ui;

public interface ZsRoiFragment_GeneratedInjector {
  void injectZsRoiFragment(ZsRoiFragment zsRoiFragment);
}
