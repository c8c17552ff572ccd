package com.solralio.payment_sdk;

/**
 * Stand-in for com.solralio.payment_sdk.ScannerStateEvent of the Solralio payment SDK, which Maven Central does
 * not serve: an event told to CommerceListener2, read through its type, status and message.
 */
public class ScannerStateEvent extends CommerceEvent {

    ScannerStateEvent(String type, int status, String message) {
        super(type, status, message);
    }
}
