package com.solralio.payment_sdk;

/**
 * Stand-in for com.solralio.payment_sdk.TransactionType of the Solralio payment SDK, which Maven Central does
 * not serve: the kinds of payment transaction.
 */
public enum TransactionType {
    REFUND
}
