package com.solralio.payment_sdk;

/**
 * Stand-in for com.solralio.payment_sdk.Payment of the Solralio payment SDK, which Maven Central
 * does not serve: a payment or refund to start, and as it ended.
 */
public class Payment {

    private AmountTotals requestedAmounts;
    private String localPaymentId;
    private String appSpecificData;
    private TransactionType transactionType;
    private AuthorizationResult authResult;

    private Payment() {
    }

    public static Payment create() {
        return new Payment();
    }

    public AmountTotals getRequestedAmounts() {
        return requestedAmounts;
    }

    public void setRequestedAmounts(AmountTotals requestedAmounts) {
        this.requestedAmounts = requestedAmounts;
    }

    /** The app's own id for the payment, matched by transaction queries. */
    public String getLocalPaymentId() {
        return localPaymentId;
    }

    public void setLocalPaymentId(String localPaymentId) {
        this.localPaymentId = localPaymentId;
    }

    /** Data the payment application returns for the payment, and takes back for its refund. */
    public String getAppSpecificData() {
        return appSpecificData;
    }

    public void setAppSpecificData(String appSpecificData) {
        this.appSpecificData = appSpecificData;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    /** How the payment was authorised; null until a terminal has answered. */
    public AuthorizationResult getAuthResult() {
        return authResult;
    }

    /** The terminal approved it, returning its data for the payment. */
    void approve(AuthorizationResult result, String appSpecificData) {
        this.authResult = result;
        this.appSpecificData = appSpecificData;
    }
}
