/*
 * Starts myPOS card payments and refunds in euros by opening the myPOS SDK's activity, and routes
 * the outcome back to the caller's listener. The listener is held in one static field between the
 * request and a later call to paymentCompleted, so only one operation can be pending at a time. A
 * newer request replaces the listener of any earlier one.
 */
package pt.dorririx.zsposmobile.integrations.mypos;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.mypos.smartsdk.Currency;
import com.mypos.smartsdk.MyPOSAPI;
import com.mypos.smartsdk.MyPOSPayment;
import com.mypos.smartsdk.MyPOSRefund;

import java.util.UUID;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao;

public class myPOS {

        public interface OnmyPOSPaymentListener {
        void onmyPOSPayment(boolean success,String message);
    }

    /**
     * Cleared once paymentCompleted delivers a result, so each listener is called at most once.
     */
    private static OnmyPOSPaymentListener listener;

    /**
     * The two receipt preferences fall back to the app's boolean resource defaults when unset.
     * Each request gets a new random UUID as its foreign transaction id, and the current session
     * operator code is attached.
     */
    public static void payBymyPOS(
            Activity context,
            double total,
            int RequestCode,
            OnmyPOSPaymentListener listener){

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean printClientTicketEnabled = sharedPrefs.getBoolean(
                context.getString(R.string.pref_key_mypos_client_ticket_enabled),
                context.getResources().getBoolean(R.bool.default_pref_mypos_client_ticket_enabled));

        boolean printMerchantTicketEnabled = sharedPrefs.getBoolean(
                context.getString(R.string.pref_key_mypos_merchant_ticket_enabled),
                context.getResources().getBoolean(R.bool.default_pref_mypos_merchant_ticket_enabled));

        try{
            // receipt print mode: 1 = print, 2 = do not print
            MyPOSPayment payment = MyPOSPayment
                    .builder()
                    .productAmount(total)
                    .currency(Currency.EUR)
                    .foreignTransactionId(UUID.randomUUID().toString())
                    .printMerchantReceipt(printMerchantTicketEnabled ? 1 : 2)
                    .printCustomerReceipt(printClientTicketEnabled ? 1 : 2)
                    .operatorCode(String.valueOf(DbAdapterSessao.INSTANCE.getCurrentOperatorCode()))
                    .build();
            // The listener is registered only after the payment object is built. A builder failure
            // is therefore reported directly through the catch block and leaves no pending
            // listener.
            myPOS.listener = listener;

            MyPOSAPI.openPaymentActivity(context, payment, RequestCode);
        } catch (Exception ex){
            //Failed to pay
            if (listener != null) {
                // Build or launch failures are reported at once as a failure carrying the
                // exception message, which may be null.
                listener.onmyPOSPayment(false,ex.getMessage());
            }
            return;
        }
    }

    public static void paymentCompleted(boolean success,String message){
        // The field is cleared before the listener is called. If the listener starts a new payment
        // from inside its callback, the new listener stays registered instead of being wiped.
        OnmyPOSPaymentListener current = listener;
        listener = null;
        if(current != null){
            current.onmyPOSPayment(success,message);
        }
    }

    /**
     * Unlike payBymyPOS, this sets no receipt print modes and no operator code, only the amount,
     * currency and a fresh UUID.
     */
    public static void refundmyPOS(
            Activity context,
            double refundEuro,
            int RequestCode,
            OnmyPOSPaymentListener listener){

        try{
            MyPOSRefund refund = MyPOSRefund.builder()
                    .refundAmount(refundEuro)
                    .currency(Currency.EUR)
                    .foreignTransactionId(UUID.randomUUID().toString())
                    .build();
            myPOS.listener = listener;

            MyPOSAPI.openRefundActivity(context, refund, RequestCode);
        } catch (Exception ex){
            //Failed to refund
            if (listener != null) {
                listener.onmyPOSPayment(false,ex.getMessage());
            }
            return;
        }

    }

}
