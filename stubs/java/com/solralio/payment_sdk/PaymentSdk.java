package com.solralio.payment_sdk;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for com.solralio.payment_sdk.PaymentSdk of the Solralio payment SDK, which Maven
 * Central does not serve (the first commit's PaymentSdkBase needs the SDK's native library and
 * about twenty absent types, so it is not used). No payment terminal can be reached here:
 * initialisation reports failure ("STATUS_INITIALIZED" with a non-zero status), and every
 * terminal call is refused, so no payment is ever approved.
 */
public class PaymentSdk {

    private static final int FAILED = 1;

    private final TransactionManager transactionManager = new TransactionManager(this);

    private PaymentSdk() {
    }

    public static PaymentSdk create(Context context) {
        return new PaymentSdk();
    }

    /**
     * Connects to the terminal named by DEVICE_CONNECTION_TYPE_KEY and DEVICE_ADDRESS_KEY and
     * tells the listener the outcome through handleStatus.
     */
    public void initializeFromValues(CommerceListener2 listener, HashMap<String, String> values) {
        String connection = values == null ? null : values.get("DEVICE_CONNECTION_TYPE_KEY");
        String address = values == null ? null : values.get("DEVICE_ADDRESS_KEY");
        listener.handleStatus(new Status("STATUS_INITIALIZED", FAILED,
                "No payment terminal reachable (" + connection + " " + address + ")",
                new StatusInformation(StatusInformation.Type.DEVICE_UNAVAILABLE)));
    }

    /** The connected terminal, or null when there is none. */
    public PsdkDeviceInformation getDeviceInformation() {
        return null;
    }

    public TransactionManager getTransactionManager() {
        return transactionManager;
    }

    /**
     * Releases the SDK. The SDK was never initialised here, so there is nothing to release and no
     * "STATUS_TEARDOWN" is told.
     */
    public void tearDown() {
    }

    String getState() {
        return "NOT_INITIALIZED";
    }

    Status refused(String type) {
        return new Status(type, FAILED, "Payment SDK not initialized: no payment terminal",
                new StatusInformation(StatusInformation.Type.DEVICE_UNAVAILABLE));
    }
}
