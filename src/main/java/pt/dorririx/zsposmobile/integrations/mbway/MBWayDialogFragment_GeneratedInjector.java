/*
 * Declares the hook Hilt calls to inject dependencies into an MBWayDialogFragment.
 */
package pt.dorririx.zsposmobile.integrations.mbway;

public interface MBWayDialogFragment_GeneratedInjector {
  void injectMBWayDialogFragment(MBWayDialogFragment mbWayDialogFragment);
}
