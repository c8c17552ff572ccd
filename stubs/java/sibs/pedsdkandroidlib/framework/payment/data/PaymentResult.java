package sibs.pedsdkandroidlib.framework.payment.data;

import sibs.pedsdkandroidlib.framework.status.PaymentStatus;

/**
 * Stand-in for sibs.pedsdkandroidlib.framework.payment.data.PaymentResult of the SIBS PED SDK (sibs.pedsdkandroidlib), which Maven Central does not serve:
 * how an operation ended. errorCode is the payment service's error code, or null; the details of
 * an approved payment (appTx, financial) are filled only for a success.
 */
public class PaymentResult {

    public PaymentStatus status;
    public String errorCode;
    public AppTx appTx;
    public Financial financial;

    /** The operation as the app asked for it. */
    public static class AppTx {
        public Details details;
    }

    public static class Details {
        public double amount;
    }

    /** The financial transaction the payment service made. */
    public static class Financial {
        public Tx tx;
        public ReceiptData receiptData;
    }

    public static class Tx {
        /** When it was made, as "yyyy-MM-ddTHH:mm:ss.SSS". */
        public String dateTime;
    }

    /** What goes on the customer's receipt. */
    public static class ReceiptData {
        public CardData cardData;
        public String authId;
        public String issuerName;
        public String financialProductDescLong;
        public String clientFee;
        public String discountFee;
        public String acquirerText;
    }

    public static class CardData {
        public String cardholderName;
        public String maskedPAN;
    }
}
