package com.solralio.payment_sdk;

/**
 * Stand-in for com.solralio.payment_sdk.TransactionManager of the Solralio payment SDK, which
 * Maven Central does not serve: login, session and payment calls to the payment terminal. Each
 * call answers at once whether it was accepted (status 0) or not; the outcome would come later
 * to the CommerceListener2. With no terminal connected here, every call is refused.
 */
public class TransactionManager {

    private final PaymentSdk sdk;
    private final ReportManager reportManager;

    TransactionManager(PaymentSdk sdk) {
        this.sdk = sdk;
        this.reportManager = new ReportManager(sdk);
    }

    /** The SDK's state, for logging. */
    public String getState() {
        return sdk.getState();
    }

    public boolean isSessionOpen() {
        return false;
    }

    public ReportManager getReportManager() {
        return reportManager;
    }

    public Status loginWithCredentials(LoginCredentials credentials) {
        return sdk.refused("LOGIN");
    }

    public Status startSession2(Transaction transaction) {
        return sdk.refused("START_SESSION");
    }

    public Status startPayment(Payment payment) {
        return sdk.refused("START_PAYMENT");
    }

    public Status processRefund(Payment payment) {
        return sdk.refused("PROCESS_REFUND");
    }

    public Status requestCardData2(CardAcquisitionRequest request) {
        return sdk.refused("REQUEST_CARD_DATA");
    }

    public Status endSession() {
        return sdk.refused("END_SESSION");
    }

    public Status logout() {
        return sdk.refused("LOGOUT");
    }
}
