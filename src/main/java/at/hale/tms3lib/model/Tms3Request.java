/*
 * Carries one request to the device and tracks its reply. run frames the message, arms a timeout
 * if a reply is expected, and writes the frame through Tms3Device. The device then either calls
 * onResponse, which cancels the timeout, or receives onTimeout from the delayed callback.
 * isMatchingResponse lets the caller decide whether an incoming message answers this request.
 */
package at.hale.tms3lib.model;

import android.os.Bundle;
import android.os.Handler;

import at.hale.tms3lib.device.Tms3Device;

import java.io.IOException;

public class Tms3Request implements Runnable {

    private static final long DEFAULT_TIMEOUT = 10000;
    private static final String TAG = "Tms3Request";
    public MessageV3 requestMessage;
    private final Tms3Device tms3Device;
    MessageV3 responseMessage;
    long timeout = DEFAULT_TIMEOUT;
    long callTimeStamp;

    private Runnable timeoutCallback = new Runnable() {
        @Override
        public void run() {
            onTimeout();
        }
    };
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * request.
     */
    private Handler timeoutHandler = new Handler();

    private void onTimeout() {
        tms3Device.onTimeout(this);
    }

    public Tms3Request(MessageV3 messageV3, Tms3Device tms3Device, Bundle extra) {
        requestMessage = messageV3;
        this.tms3Device = tms3Device;
        requestMessage.extra = extra;
    }

    @Override
    public void run() {
        try {
            byte[] rawV3 = MessageV3Builder.build(requestMessage);
            TmsLog.d(TAG, "" + Utils.rawTmsv3MsgToHex(rawV3, rawV3.length < 10 ? true : false));
            callTimeStamp = System.currentTimeMillis();
            // The timeout is armed before the write so that a fast reply cancels a callback that
            // is already posted; requests expecting no reply never time out.
            if (requestMessage.expectedResponse()) {
                timeoutHandler.postDelayed(timeoutCallback, timeout);
            }
            tms3Device.writeOut(requestMessage, rawV3);
        } catch (IOException e) {
            e.printStackTrace();
            tms3Device.onConnectionLost();
        }
    }

    public void onResponse(MessageV3 messageV3, byte[] response) {
        timeoutHandler.removeCallbacks(timeoutCallback);

        responseMessage = messageV3;
        if (messageV3 != null)
            messageV3.extra = requestMessage.extra;
        // onErrorResponse is empty in this class; an override receives any reply that isError
        // reports.
        if (messageV3 != null && messageV3.isError()) {
            onErrorResponse(messageV3);
        }
    }

    public void onErrorResponse(MessageV3 message) {
    }

    @Override
    public String toString() {
        return "Tms3Request{" +
                "requestMessage=" + requestMessage +
                '}';
    }

    /**
     * A reply matches when its tag equals the request tag, or when it is an error whose error tag
     * (its response tag) equals the request tag.
     */
    public boolean isMatchingResponse(MessageV3 message, MessageTag messageV3Tag) {
        if (messageV3Tag == requestMessage.getRequestTag()) return true;
        if (message != null && message.isError() && message.getErrorTag() == requestMessage.getRequestTag())
            return true;
        return false;
    }
}
