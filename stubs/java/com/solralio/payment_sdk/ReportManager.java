package com.solralio.payment_sdk;

/**
 * Stand-in for com.solralio.payment_sdk.ReportManager of the Solralio payment SDK, which Maven
 * Central does not serve: transaction reports of the payment terminal.
 */
public class ReportManager {

    private final PaymentSdk sdk;

    ReportManager(PaymentSdk sdk) {
        this.sdk = sdk;
    }

    /**
     * Starts a query; the payments found come later in a TransactionQueryEvent. The answer says
     * whether the query was accepted (0) or not.
     */
    public Status queryTransactions(TransactionQuery query) {
        return sdk.refused("QUERY_TRANSACTIONS");
    }
}
