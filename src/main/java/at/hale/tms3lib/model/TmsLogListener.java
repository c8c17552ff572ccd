/*
 * Receives each message text that TmsLog logs while registered.
 */
package at.hale.tms3lib.model;

public interface TmsLogListener {
    void onLog(String message);
}
