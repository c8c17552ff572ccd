package com.solralio.payment_sdk;

/**
 * Stand-in for com.solralio.payment_sdk.TransactionManager of the Solralio payment SDK, which
 * Maven Central does not serve: login, session and payment calls to the payment terminal. Each
 * call answers at once whether it was accepted (status 0) or not; the outcome comes later to the
 * CommerceListener2. A call the terminal's state does not allow (e.g. a payment outside a session)
 * is refused.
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
        return "SESSION_OPEN".equals(sdk.getState());
    }

    public ReportManager getReportManager() {
        return reportManager;
    }

    public Status loginWithCredentials(LoginCredentials credentials) {
        return step("LOGIN", "INITIALIZED", "LOGGED_IN", "LOGIN_COMPLETED");
    }

    public Status startSession2(Transaction transaction) {
        return step("START_SESSION", "LOGGED_IN", "SESSION_OPEN", "SESSION_STARTED");
    }

    public Status startPayment(Payment payment) {
        return complete("START_PAYMENT", payment, AuthorizationResult.AUTHORIZED);
    }

    public Status processRefund(Payment payment) {
        return complete("PROCESS_REFUND", payment, AuthorizationResult.REFUNDED);
    }

    /** The terminal waits for a card to be presented; none is presented here, so nothing is told. */
    public Status requestCardData2(CardAcquisitionRequest request) {
        return isSessionOpen() ? new Status("REQUEST_CARD_DATA", 0, "Waiting for a card") : sdk.refused("REQUEST_CARD_DATA");
    }

    public Status endSession() {
        return step("END_SESSION", "SESSION_OPEN", "LOGGED_IN", "SESSION_ENDED");
    }

    public Status logout() {
        return step("LOGOUT", "LOGGED_IN", "INITIALIZED", "LOGOUT_COMPLETED");
    }

    /** Moves the terminal from one state to the next and tells the event. */
    private Status step(String type, String from, String to, String event) {
        if (!from.equals(sdk.getState())) return sdk.refused(type);
        sdk.setState(to);
        sdk.tell(l -> l.handleTransactionEvent(new TransactionEvent(event, 0, event)));
        return new Status(type, 0, "Accepted");
    }

    /** The cardholder's card is taken: approved only when a test's own call approved it, else declined. */
    private Status complete(String type, Payment payment, AuthorizationResult approvedAs) {
        if (!isSessionOpen()) return sdk.refused(type);
        String approval = PaymentSdk.takeApproval();
        if (approval != null) {
            payment.approve(approvedAs, approval);
            synchronized (PaymentSdk.approved) {
                PaymentSdk.approved.add(payment);
            }
        }
        sdk.tell(l -> l.handlePaymentCompletedEvent(new PaymentCompletedEvent("PAYMENT_COMPLETED",
                approval != null ? 0 : 1, approval != null ? "Approved" : "Declined", payment)));
        return new Status(type, 0, "Accepted");
    }
}
