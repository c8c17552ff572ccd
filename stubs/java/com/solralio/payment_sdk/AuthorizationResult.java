package com.solralio.payment_sdk;

/**
 * Stand-in for com.solralio.payment_sdk.AuthorizationResult of the Solralio payment SDK, which Maven Central does
 * not serve: the outcome of a payment's authorisation.
 */
public enum AuthorizationResult {
    AUTHORIZED, AUTHORIZED_EXTERNALLY, REFUNDED
}
