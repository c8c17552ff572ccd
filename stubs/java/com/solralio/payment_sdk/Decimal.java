package com.solralio.payment_sdk;

import java.math.BigDecimal;

/**
 * Stand-in for com.solralio.payment_sdk.Decimal of the Solralio payment SDK, which Maven Central
 * does not serve: an exact decimal amount.
 */
public class Decimal {

    private final BigDecimal value;

    public Decimal(double value) {
        this.value = BigDecimal.valueOf(value);
    }

    @Override
    public String toString() {
        return value.toPlainString();
    }
}
