package com.solralio.payment_sdk;

/**
 * Stand-in for com.solralio.payment_sdk.CommerceEvent of the Solralio payment SDK, which Maven
 * Central does not serve: an event told to CommerceListener2 (the other events extend it).
 */
public class CommerceEvent extends Status {

    CommerceEvent(String type, int status, String message) {
        super(type, status, message);
    }
}
