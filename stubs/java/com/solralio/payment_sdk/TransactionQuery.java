package com.solralio.payment_sdk;

/**
 * Stand-in for com.solralio.payment_sdk.TransactionQuery of the Solralio payment SDK, which Maven
 * Central does not serve: what ReportManager.queryTransactions looks for.
 */
public class TransactionQuery {

    private boolean queryingLastTransaction;

    private TransactionQuery() {
    }

    public static TransactionQuery create() {
        return new TransactionQuery();
    }

    public boolean isQueryingLastTransaction() {
        return queryingLastTransaction;
    }

    public void setQueryingLastTransaction(boolean queryingLastTransaction) {
        this.queryingLastTransaction = queryingLastTransaction;
    }
}
