// Stand-in for the Ingenico Iberia payment service's result (com.ingenico.emea.iberia.ingenicopaymentservice.PaymentResponse),
// which no registry serves. Only the members the app reads; result 100 means approved.
package com.ingenico.emea.iberia.ingenicopaymentservice;

public class PaymentResponse {
    /** The result code of an approved payment. */
    public static final int RESULT_APPROVED = 100;
    /** The result code the stand-in service gives: not approved. */
    public static final int RESULT_NOT_APPROVED = 0;

    private final String paymentApp;
    private final long amount;
    private final int result;
    private final String status;
    private String transactionType;
    private String refundId;
    private String currencyCode;
    private String additionalData;

    public PaymentResponse(String paymentApp, long amount, int result, String status) {
        this.paymentApp = paymentApp;
        this.amount = amount;
        this.result = result;
        this.status = status;
    }

    public String getPaymentApp() {
        return paymentApp;
    }

    public long getAmount() {
        return amount;
    }

    public int getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getRefundId() {
        return refundId;
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getAdditionalData() {
        return additionalData;
    }

    public void setAdditionalData(String additionalData) {
        this.additionalData = additionalData;
    }
}
