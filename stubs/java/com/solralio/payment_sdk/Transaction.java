package com.solralio.payment_sdk;

/**
 * Stand-in for com.solralio.payment_sdk.Transaction of the Solralio payment SDK, which Maven
 * Central does not serve: the session started with TransactionManager.startSession2.
 */
public class Transaction {

    private Transaction() {
    }

    public static Transaction create() {
        return new Transaction();
    }
}
