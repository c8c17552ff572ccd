package sibs.pedsdkandroidlib.framework.payment.data;

/**
 * Stand-in for sibs.pedsdkandroidlib.framework.payment.data.PaymentInfo of the SIBS PED SDK (sibs.pedsdkandroidlib), which Maven Central does not serve:
 * the operation PaymentProvider.process is asked to run.
 */
public class PaymentInfo {

    public final String key;
    public final double amount;
    public final String documentId;
    public final MerchantAccount merchantAccount;

    private PaymentInfo(String key, double amount, String documentId, MerchantAccount merchantAccount) {
        this.key = key;
        this.amount = amount;
        this.documentId = documentId;
        this.merchantAccount = merchantAccount;
    }

    /** A card purchase of amount (in euros) for the app's document documentId. */
    public static PaymentInfo buildCardPurchaseInfo(String key, double amount, String documentId) {
        return new PaymentInfo(key, amount, documentId, null);
    }

    /** A reconciliation (end of day) of merchantAccount. */
    public static PaymentInfo buildReconciliationInfo(String key, MerchantAccount merchantAccount) {
        return new PaymentInfo(key, 0, null, merchantAccount);
    }
}
