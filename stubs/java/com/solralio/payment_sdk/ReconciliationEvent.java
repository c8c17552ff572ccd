package com.solralio.payment_sdk;

/**
 * Stand-in for com.solralio.payment_sdk.ReconciliationEvent of the Solralio payment SDK, which
 * Maven Central does not serve: the end of a reconciliation, with its report.
 */
public class ReconciliationEvent extends CommerceEvent {

    private final ReconciliationReport report;

    ReconciliationEvent(String type, int status, String message, ReconciliationReport report) {
        super(type, status, message);
        this.report = report;
    }

    public ReconciliationReport getReport() {
        return report;
    }
}
