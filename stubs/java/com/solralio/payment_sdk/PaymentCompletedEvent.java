package com.solralio.payment_sdk;

/**
 * Stand-in for com.solralio.payment_sdk.PaymentCompletedEvent of the Solralio payment SDK, which
 * Maven Central does not serve: the end of a payment or refund, with the payment as it ended.
 */
public class PaymentCompletedEvent extends CommerceEvent {

    private final Payment payment;

    PaymentCompletedEvent(String type, int status, String message, Payment payment) {
        super(type, status, message);
        this.payment = payment;
    }

    public Payment getPayment() {
        return payment;
    }
}
