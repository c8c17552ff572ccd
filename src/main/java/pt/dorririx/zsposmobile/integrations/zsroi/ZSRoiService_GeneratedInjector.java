/*
 * Declares the single entry point that fills the injectable fields of a ZSRoiService.
 */
package pt.dorririx.zsposmobile.integrations.zsroi;

public interface ZSRoiService_GeneratedInjector {
  void injectZSRoiService(ZSRoiService zSRoiService);
}
