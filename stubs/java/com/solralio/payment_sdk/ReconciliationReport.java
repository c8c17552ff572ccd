package com.solralio.payment_sdk;

/**
 * Stand-in for the reconciliation report of the Solralio payment SDK, which Maven Central does
 * not serve: the report of a ReconciliationEvent, as HTML.
 */
public class ReconciliationReport {

    private final String html;

    ReconciliationReport(String html) {
        this.html = html;
    }

    public String getAsHtml() {
        return html;
    }
}
