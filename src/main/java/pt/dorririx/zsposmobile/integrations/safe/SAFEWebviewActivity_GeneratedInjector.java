/*
 * Declares the single method through which a component injects dependencies into a
 * SAFEWebviewActivity.
 */
package pt.dorririx.zsposmobile.integrations.safe;

public interface SAFEWebviewActivity_GeneratedInjector {
  void injectSAFEWebviewActivity(SAFEWebviewActivity safeWebviewActivity);
}
