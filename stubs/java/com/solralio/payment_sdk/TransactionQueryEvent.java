package com.solralio.payment_sdk;

import java.util.ArrayList;

/**
 * Stand-in for com.solralio.payment_sdk.TransactionQueryEvent of the Solralio payment SDK, which
 * Maven Central does not serve: the answer to ReportManager.queryTransactions.
 */
public class TransactionQueryEvent extends CommerceEvent {

    private final ArrayList<Payment> payments;

    TransactionQueryEvent(String type, int status, String message, ArrayList<Payment> payments) {
        super(type, status, message);
        this.payments = payments;
    }

    /** Whether the query found any payment. */
    public boolean foundPayments() {
        return payments != null && !payments.isEmpty();
    }

    public ArrayList<Payment> getPayments() {
        return payments;
    }
}
