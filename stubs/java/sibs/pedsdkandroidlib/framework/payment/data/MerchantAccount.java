package sibs.pedsdkandroidlib.framework.payment.data;

/**
 * Stand-in for sibs.pedsdkandroidlib.framework.payment.data.MerchantAccount of the SIBS PED SDK (sibs.pedsdkandroidlib), which Maven Central does not serve:
 * the merchant account an operation is for; buildNone() means the terminal's own.
 */
public class MerchantAccount {

    private MerchantAccount() {
    }

    public static MerchantAccount buildNone() {
        return new MerchantAccount();
    }
}
