/*
 * Callbacks a device raises for received and sent messages, connection changes and finished print
 * jobs.
 */
package at.hale.tms3lib.device;

import at.hale.tms3lib.model.MessageV3;

public interface Tms3Listener {
    void onTms3MessageReceived(MessageV3 msg, byte[] bytes, Exception causedByError);
    void onTms3MessageSent(MessageV3 msg, byte[] bytes);
    void onTmsConnectionLost(String macAddress);
    void onTmsConnected();
    void onTmsConnectionFailed();
    void onTmsPrintComplete(Integer jobId);
}
