package com.solralio.payment_sdk;

/**
 * Stand-in for com.solralio.payment_sdk.AmountTotals of the Solralio payment SDK, which Maven
 * Central does not serve: the amounts requested for a payment.
 */
public class AmountTotals {

    private final boolean flag;
    private Decimal total;

    private AmountTotals(boolean flag) {
        this.flag = flag;
    }

    public static AmountTotals create(boolean flag) {
        return new AmountTotals(flag);
    }

    public Decimal getTotal() {
        return total;
    }

    public void setTotal(Decimal total) {
        this.total = total;
    }
}
