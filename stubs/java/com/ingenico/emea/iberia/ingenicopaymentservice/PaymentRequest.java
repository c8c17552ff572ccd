// Stand-in for the Ingenico Iberia payment service's request (com.ingenico.emea.iberia.ingenicopaymentservice.PaymentRequest),
// which no registry serves. Only the members the app uses.
package com.ingenico.emea.iberia.ingenicopaymentservice;

public class PaymentRequest {
    private String paymentApp;
    private long amount;

    public String getPaymentApp() {
        return paymentApp;
    }

    public void setPaymentApp(String paymentApp) {
        this.paymentApp = paymentApp;
    }

    /** Amount in cents. */
    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
