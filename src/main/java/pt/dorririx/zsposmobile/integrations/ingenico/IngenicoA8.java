/*
 * Starts a card payment through the Ingenico payment service held in Global and reports the
 * outcome to a listener the caller supplies. payWithIngenico builds a request with the amount in
 * cents and a fixed payment app name, then hands the service a remote callback. Most of that
 * callback's methods only log. Only onPaymentResult, or an exception thrown while sending the
 * request, brings this app back to the front and calls the listener. If no result ever arrives,
 * the listener is never called.
 */
package pt.dorririx.zsposmobile.integrations.ingenico;

import android.app.ActivityManager;
import android.content.Context;
import android.os.RemoteException;

import com.ingenico.emea.iberia.ingenicopaymentservice.IIngenicoPaymentServiceCallback;
import com.ingenico.emea.iberia.ingenicopaymentservice.PaymentRequest;
import com.ingenico.emea.iberia.ingenicopaymentservice.PaymentResponse;

import java.util.List;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.helpers.Logger;

public class IngenicoA8 {
    private static final String TAG = "Ingenico";

    public interface IngenicoPaymentListener {
        /**
         * success is true only for a result code of 100. errorMessage is a string resource id, not
         * text.
         */
        void OnIngenicoPaymentCompleted(boolean success, int errorMessage);
    }

    public static String getPackageName() {
        return "com.ingenico.emea.iberia.ingenicopaymentservice";
    }

    public static String getAPIKey() {
        return "<INGENICO_API_KEY>";
    }

    /**
     * Looks for the first task whose base activity belongs to this app and moves it to the front,
     * keeping the home screen behind it. Returns false if no such task exists.
     */
    private static boolean bringToFront(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
        for (ActivityManager.AppTask task : tasks) {
            if (context.getApplicationContext().getPackageName().equals(task.getTaskInfo().baseActivity.getPackageName())) {
                activityManager.moveTaskToFront(task.getTaskInfo().id, ActivityManager.MOVE_TASK_WITH_HOME);
                return true;
            }
        }
        return false;
    }

    /**
     * totalInCents goes into the request unchanged, so an amount of 12.50 is passed as 1250. The
     * outcome arrives later through the callback's onPaymentResult.
     */
    public static void payWithIngenico(Context context, long totalInCents, IngenicoPaymentListener listener) {
        try {
            PaymentRequest paymentRequest = new PaymentRequest();
            paymentRequest.setPaymentApp("comercia");
            paymentRequest.setAmount(totalInCents);
            Global.getInstance().mIngenicoPaymentService.payment(paymentRequest, new IIngenicoPaymentServiceCallback.Stub() {

                @Override
                public void onPaymentReceived(String transactionId) throws RemoteException {
                    Logger.log(TAG, "transactionId: " + transactionId);
                }

                @Override
                public void onPaymentResult(PaymentResponse paymentResponse) throws RemoteException {
                    Logger.log(TAG, "refundId: " + paymentResponse.getRefundId());
                    Logger.log(TAG, "transactionType: " + paymentResponse.getTransactionType());
                    Logger.log(TAG, "paymentApp: " + paymentResponse.getPaymentApp());
                    Logger.log(TAG, "amount: " + paymentResponse.getAmount());
                    Logger.log(TAG, "currencyCode: " + paymentResponse.getCurrencyCode());
                    Logger.log(TAG, "result: " + paymentResponse.getResult());
                    Logger.log(TAG, "status: " + paymentResponse.getStatus());
                    Logger.log(TAG, "additionalData: " + paymentResponse.getAdditionalData());
                    // Brings this app back to the front before the listener is notified, whatever
                    // the result.
                    bringToFront(context);
                    if (listener != null) {
                        // A result code of 100 means the payment was approved
                        boolean success = paymentResponse.getResult() == 100;
                        // On success the listener still receives unknown_error as the id, so
                        // callers must check success first. Any other result, for example 101,
                        // maps to error_processing_payment.
                        int errorMessage = R.string.unknown_error;
                        if (!success) errorMessage = R.string.error_processing_payment;
                        listener.OnIngenicoPaymentCompleted(success, errorMessage);
                    }
                }

                @Override
                public void onPrintResult(int printResult) throws RemoteException {
                    Logger.log(TAG, "printResult: " + printResult);
                }

                @Override
                public void onMerchantResponse(String merchantResponse) throws RemoteException {
                    Logger.log(TAG, "merchantResponse: " + merchantResponse);
                }
            });
        } catch (Throwable e) {
            // Any exception thrown while sending the request, including one caused by a null
            // payment service in Global, is reported once as a failure with unknown_error after
            // this app returns to the front.
            e.printStackTrace();
            bringToFront(context);
            if (listener != null) {
                listener.OnIngenicoPaymentCompleted(false, R.string.unknown_error);
            }
        }
    }

}
