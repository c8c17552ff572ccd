package com.solralio.payment_sdk;

/**
 * Stand-in for com.solralio.payment_sdk.PresentationMethod of the Solralio payment SDK, which Maven Central does
 * not serve: the ways a card can be presented.
 */
public enum PresentationMethod {
    CTLS_CARD, RFID
}
