// Stand-in for the myPOS Smart SDK payment request (com.mypos.smartsdk.MyPOSPayment), which no
// registry serves. Only the builder steps the app uses.
package com.mypos.smartsdk;

public class MyPOSPayment {
    private final double productAmount;
    private final Currency currency;
    private final String foreignTransactionId;
    private final int printMerchantReceipt;
    private final int printCustomerReceipt;
    private final String operatorCode;

    private MyPOSPayment(Builder b) {
        productAmount = b.productAmount;
        currency = b.currency;
        foreignTransactionId = b.foreignTransactionId;
        printMerchantReceipt = b.printMerchantReceipt;
        printCustomerReceipt = b.printCustomerReceipt;
        operatorCode = b.operatorCode;
    }

    public static Builder builder() {
        return new Builder();
    }

    public double getProductAmount() {
        return productAmount;
    }

    public Currency getCurrency() {
        return currency;
    }

    public String getForeignTransactionId() {
        return foreignTransactionId;
    }

    /** 1 prints the merchant receipt, 2 does not. */
    public int getPrintMerchantReceipt() {
        return printMerchantReceipt;
    }

    /** 1 prints the customer receipt, 2 does not. */
    public int getPrintCustomerReceipt() {
        return printCustomerReceipt;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public static class Builder {
        private double productAmount;
        private Currency currency;
        private String foreignTransactionId;
        private int printMerchantReceipt = 1;
        private int printCustomerReceipt = 1;
        private String operatorCode;

        public Builder productAmount(double productAmount) {
            this.productAmount = productAmount;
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

        public Builder printMerchantReceipt(int mode) {
            this.printMerchantReceipt = mode;
            return this;
        }

        public Builder printCustomerReceipt(int mode) {
            this.printCustomerReceipt = mode;
            return this;
        }

        public Builder operatorCode(String operatorCode) {
            this.operatorCode = operatorCode;
            return this;
        }

        /** Throws IllegalArgumentException without a positive amount or a currency. */
        public MyPOSPayment build() {
            if (!(productAmount > 0)) throw new IllegalArgumentException("Invalid amount: " + productAmount);
            if (currency == null) throw new IllegalArgumentException("Missing currency");
            return new MyPOSPayment(this);
        }
    }
}
