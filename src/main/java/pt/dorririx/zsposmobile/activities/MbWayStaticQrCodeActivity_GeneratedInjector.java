/*
 * Declares the single injection method for MbWayStaticQrCodeActivity.
 */
package pt.dorririx.zsposmobile.activities;

public interface MbWayStaticQrCodeActivity_GeneratedInjector {
  void injectMbWayStaticQrCodeActivity(MbWayStaticQrCodeActivity mbWayStaticQrCodeActivity);
}
