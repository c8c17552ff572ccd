package com.solralio.payment_sdk;

/**
 * Stand-in for com.solralio.payment_sdk.PsdkDeviceInformation of the Solralio payment SDK, which
 * Maven Central does not serve: the connected payment terminal, as the connection reaches it.
 */
public class PsdkDeviceInformation {

    private final String connection;
    private final String address;

    PsdkDeviceInformation(String connection, String address) {
        this.connection = connection;
        this.address = address;
    }

    @Override
    public String toString() {
        return "Payment terminal (" + connection + " " + address + ")";
    }
}
