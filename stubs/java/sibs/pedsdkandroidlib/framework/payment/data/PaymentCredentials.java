package sibs.pedsdkandroidlib.framework.payment.data;

/**
 * Stand-in for sibs.pedsdkandroidlib.framework.payment.data.PaymentCredentials of the SIBS PED SDK (sibs.pedsdkandroidlib), which Maven Central does not serve:
 * the merchant's credentials for the payment service.
 */
public class PaymentCredentials {

    public final int merchantId;
    public final int terminalId;
    public final String authId;
    public final String authKey;

    private PaymentCredentials(int merchantId, int terminalId, String authId, String authKey) {
        this.merchantId = merchantId;
        this.terminalId = terminalId;
        this.authId = authId;
        this.authKey = authKey;
    }

    public static PaymentCredentials create(int merchantId, int terminalId, String authId, String authKey) {
        return new PaymentCredentials(merchantId, terminalId, authId, authKey);
    }
}
