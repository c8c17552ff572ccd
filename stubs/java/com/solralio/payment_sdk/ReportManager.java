package com.solralio.payment_sdk;

import java.util.ArrayList;

/**
 * Stand-in for com.solralio.payment_sdk.ReportManager of the Solralio payment SDK, which Maven
 * Central does not serve: transaction reports of the payment terminal (the payments it approved).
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
        if (!sdk.getTransactionManager().isSessionOpen()) return sdk.refused("QUERY_TRANSACTIONS");
        ArrayList<Payment> found;
        synchronized (PaymentSdk.approved) {
            found = new ArrayList<>(PaymentSdk.approved);
        }
        sdk.tell(l -> l.handleTransactionQueryEvent(new TransactionQueryEvent("TRANSACTION_QUERY", 0, "Found " + found.size(), found)));
        return new Status("QUERY_TRANSACTIONS", 0, "Accepted");
    }
}
