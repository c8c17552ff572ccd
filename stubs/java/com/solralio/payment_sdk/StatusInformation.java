package com.solralio.payment_sdk;

/**
 * Stand-in for com.solralio.payment_sdk.StatusInformation of the Solralio payment SDK, which
 * Maven Central does not serve: what kind of failure a Status reports.
 */
public class StatusInformation {

    public enum Type {
        /** No payment terminal could be reached. */
        DEVICE_UNAVAILABLE
    }

    private final Type type;

    StatusInformation(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
