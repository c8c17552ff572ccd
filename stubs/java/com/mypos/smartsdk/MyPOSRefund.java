// Stand-in for the myPOS Smart SDK refund request (com.mypos.smartsdk.MyPOSRefund), which no
// registry serves. Only the builder steps the app uses.
package com.mypos.smartsdk;

public class MyPOSRefund {
    private final double refundAmount;
    private final Currency currency;
    private final String foreignTransactionId;

    private MyPOSRefund(Builder b) {
        refundAmount = b.refundAmount;
        currency = b.currency;
        foreignTransactionId = b.foreignTransactionId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public Currency getCurrency() {
        return currency;
    }

    public String getForeignTransactionId() {
        return foreignTransactionId;
    }

    public static class Builder {
        private double refundAmount;
        private Currency currency;
        private String foreignTransactionId;

        public Builder refundAmount(double refundAmount) {
            this.refundAmount = refundAmount;
            return this;
        }

        public Builder currency(Currency currency) {
            this.currency = currency;
            return this;
        }

        public Builder foreignTransactionId(String foreignTransactionId) {
            this.foreignTransactionId = foreignTransactionId;
            return this;
        }

        /** Throws IllegalArgumentException without a positive amount or a currency. */
        public MyPOSRefund build() {
            if (!(refundAmount > 0)) throw new IllegalArgumentException("Invalid amount: " + refundAmount);
            if (currency == null) throw new IllegalArgumentException("Missing currency");
            return new MyPOSRefund(this);
        }
    }
}
