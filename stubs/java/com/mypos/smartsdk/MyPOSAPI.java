// Stand-in for the myPOS Smart SDK entry point (com.mypos.smartsdk.MyPOSAPI), which no registry
// serves. The payment service is not rebuilt: a payment or refund is handed, as an activity request
// for a result, to whatever activity answers this stand-in's own action (ACTION_PAYMENT /
// ACTION_REFUND). Without one (any device but a test that answers it) the start fails with
// ActivityNotFoundException or no result ever comes, so nothing is paid.
package com.mypos.smartsdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class MyPOSAPI {
    /** This stand-in's action for a payment request; its extras are the EXTRA_* below. */
    public static final String ACTION_PAYMENT = "com.mypos.smartsdk.stub.PAYMENT";
    /** This stand-in's action for a refund request; its extras are the EXTRA_* below. */
    public static final String ACTION_REFUND = "com.mypos.smartsdk.stub.REFUND";

    public static final String EXTRA_AMOUNT = "amount";
    public static final String EXTRA_CURRENCY = "currency";
    public static final String EXTRA_FOREIGN_TRANSACTION_ID = "foreign_transaction_id";
    public static final String EXTRA_PRINT_MERCHANT_RECEIPT = "print_merchant_receipt";
    public static final String EXTRA_PRINT_CUSTOMER_RECEIPT = "print_customer_receipt";
    public static final String EXTRA_OPERATOR_CODE = "operator_code";

    public static void openPaymentActivity(Activity activity, MyPOSPayment payment, int requestCode) {
        Intent intent = new Intent(ACTION_PAYMENT)
                .putExtra(EXTRA_AMOUNT, payment.getProductAmount())
                .putExtra(EXTRA_CURRENCY, payment.getCurrency().name())
                .putExtra(EXTRA_FOREIGN_TRANSACTION_ID, payment.getForeignTransactionId())
                .putExtra(EXTRA_PRINT_MERCHANT_RECEIPT, payment.getPrintMerchantReceipt())
                .putExtra(EXTRA_PRINT_CUSTOMER_RECEIPT, payment.getPrintCustomerReceipt())
                .putExtra(EXTRA_OPERATOR_CODE, payment.getOperatorCode());
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openRefundActivity(Activity activity, MyPOSRefund refund, int requestCode) {
        Intent intent = new Intent(ACTION_REFUND)
                .putExtra(EXTRA_AMOUNT, refund.getRefundAmount())
                .putExtra(EXTRA_CURRENCY, refund.getCurrency().name())
                .putExtra(EXTRA_FOREIGN_TRANSACTION_ID, refund.getForeignTransactionId());
        activity.startActivityForResult(intent, requestCode);
    }

    /** Sends the broadcast to each installed receiver of its action by name (explicitly). */
    public static void sendExplicitBroadcast(Context context, Intent intent) {
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        for (ResolveInfo info : receivers) {
            Intent explicit = new Intent(intent);
            explicit.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            context.sendBroadcast(explicit);
        }
    }
}
