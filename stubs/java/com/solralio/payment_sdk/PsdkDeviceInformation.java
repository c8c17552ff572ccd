package com.solralio.payment_sdk;

/**
 * Stand-in for com.solralio.payment_sdk.PsdkDeviceInformation of the Solralio payment SDK, which
 * Maven Central does not serve: the connected payment terminal. None is connected here, so
 * PaymentSdk.getDeviceInformation() gives null and no instance is made.
 */
public class PsdkDeviceInformation {

    private PsdkDeviceInformation() {
    }
}
