package com.solralio.payment_sdk;

/**
 * Stand-in for com.solralio.payment_sdk.Status of the Solralio payment SDK, which Maven Central
 * does not serve: an outcome told to CommerceListener2 or returned by a call. A status of 0 is
 * success, any other value a failure; type names what it is about (e.g. "STATUS_INITIALIZED").
 */
public class Status {

    private final String type;
    private final int status;
    private final String message;
    private final StatusInformation statusInformation;

    Status(String type, int status, String message) {
        this(type, status, message, null);
    }

    Status(String type, int status, String message, StatusInformation statusInformation) {
        this.type = type;
        this.status = status;
        this.message = message;
        this.statusInformation = statusInformation;
    }

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /** Details of a failure, or null. */
    public StatusInformation getStatusInformation() {
        return statusInformation;
    }
}
