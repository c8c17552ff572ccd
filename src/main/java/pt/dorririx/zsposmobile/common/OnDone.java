/*
 * Callback that hands a single boolean result back to its caller.
 */
package pt.dorririx.zsposmobile.common;

public interface OnDone {
    void done(boolean result);
}
