package com.solralio.payment_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for com.solralio.payment_sdk.PaymentSdk of the Solralio payment SDK, which Maven
 * Central does not serve (PaymentSdkBase in src/main/java needs the SDK's native library and
 * about twenty absent types, so it is not used). The terminal is not rebuilt: initialisation
 * connects to the one named by DEVICE_CONNECTION_TYPE_KEY and DEVICE_ADDRESS_KEY, and login,
 * session and payment calls go through as on a terminal, their outcome told to the
 * CommerceListener2 on the main thread. No card is presented to a card-data request; every payment
 * or refund is declined unless a test's own call (approveNextPayment) approves the next one.
 */
public class PaymentSdk {

    private static final int FAILED = 1;

    /** The terminal's answer to its next payment or refund: approved with this data, or declined (null). */
    private static String nextApproval;
    /** The payments and refunds the terminal approved, for its transaction reports. */
    static final List<Payment> approved = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final TransactionManager transactionManager = new TransactionManager(this);
    private CommerceListener2 listener;
    private PsdkDeviceInformation device;
    private String state = "NOT_INITIALIZED";

    private PaymentSdk() {
    }

    public static PaymentSdk create(Context context) {
        return new PaymentSdk();
    }

    /**
     * The cardholder's next payment (or refund) on the terminal is approved, the payment
     * application returning appSpecificData for it. Only tests call this.
     */
    public static synchronized void approveNextPayment(String appSpecificData) {
        nextApproval = appSpecificData;
    }

    static synchronized String takeApproval() {
        String a = nextApproval;
        nextApproval = null;
        return a;
    }

    /**
     * Connects to the terminal named by DEVICE_CONNECTION_TYPE_KEY and DEVICE_ADDRESS_KEY and
     * tells the listener the outcome through handleStatus.
     */
    public void initializeFromValues(CommerceListener2 listener, HashMap<String, String> values) {
        this.listener = listener;
        String connection = values == null ? null : values.get("DEVICE_CONNECTION_TYPE_KEY");
        String address = values == null ? null : values.get("DEVICE_ADDRESS_KEY");
        if (connection == null || address == null) {
            tell(l -> l.handleStatus(new Status("STATUS_INITIALIZED", FAILED, "No payment terminal given",
                    new StatusInformation(StatusInformation.Type.DEVICE_UNAVAILABLE))));
            return;
        }
        device = new PsdkDeviceInformation(connection, address);
        state = "INITIALIZED";
        tell(l -> l.handleStatus(new Status("STATUS_INITIALIZED", 0, "Connected to " + device)));
    }

    /** The connected terminal, or null when there is none. */
    public PsdkDeviceInformation getDeviceInformation() {
        return device;
    }

    public TransactionManager getTransactionManager() {
        return transactionManager;
    }

    /** Releases the terminal and tells "STATUS_TEARDOWN"; nothing to release before initialisation. */
    public void tearDown() {
        if (device == null) return;
        device = null;
        state = "NOT_INITIALIZED";
        tell(l -> l.handleStatus(new Status("STATUS_TEARDOWN", 0, "Torn down")));
    }

    String getState() {
        return state;
    }

    void setState(String state) {
        this.state = state;
    }

    interface Event {
        void to(CommerceListener2 listener);
    }

    /** Tells the listener an event on the main thread, after the call that caused it has returned. */
    void tell(Event event) {
        CommerceListener2 l = listener;
        if (l != null) main.post(() -> event.to(l));
    }

    Status refused(String type) {
        return new Status(type, FAILED, type + " refused: the terminal is " + state);
    }
}
