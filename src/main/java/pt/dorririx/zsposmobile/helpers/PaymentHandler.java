/*
 * Drives card payments and terminal reconciliation through the mPOS integration, showing their
 * progress in one shared status dialog. handleCardPayment first runs checkReconciliation, which
 * calls handleReconciliation only when the stored last-reconciliation date is old enough. It then
 * starts the payment and prints a receipt on success. Every mPOS status callback goes through
 * updateDialog, which reuses the static statusDialog, dialogView and lastMessage, so one status
 * dialog exists at a time and each update overwrites its contents. On failure, setUserAction
 * rebuilds the dialog with the last message and a retry button whose click reaches the caller's
 * OperationListener.
 */
package pt.dorririx.zsposmobile.helpers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao;
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore;
import pt.dorririx.zsposmobile.integrations.mpos.mPOS;
import pt.dorririx.zsposmobile.integrations.printer.PdfFileInfo;
import pt.dorririx.zsposmobile.integrations.printer.Print;

import sibs.pedsdkandroidlib.framework.payment.data.PaymentResult;

public class PaymentHandler {

    public static final int PAYMENT_REQUEST_CODE = 6555 - 552;
    /**
     * The one status dialog shared by all operations. When it is null, the next updateDialog call
     * inflates a new view and builds a new dialog. It is cleared by dismissDialog and by the
     * dialog's cancel listener.
     */
    private static AlertDialog statusDialog;
    /**
     * Layout inflated together with statusDialog. It is replaced only when statusDialog is null,
     * so views looked up in it belong to the current dialog.
     */
    private static ViewGroup dialogView;
    /**
     * Most recent status text, kept so setUserAction can rebuild the dialog with the same message
     * after dismissing the old one.
     */
    private static String lastMessage = "";

    /**
     * Callbacks to the caller. onUserAction fires when the dialog button is pressed.
     * onOperationCompleted reports whether mPOS took the operation (handled) and its outcome
     * (success).
     */
    public interface OperationListener {
        void onUserAction(UserAction userAction);

        void onOperationCompleted(boolean handled, boolean success);
    }

    /**
     * NONE hides the dialog button; RETRY and FINISH show it, labelled "try again" or OK.
     */
    public enum UserAction {NONE, RETRY, FINISH}

    public static boolean canHandleReconciliation(final Activity context) {
        return mPOS.getInstance(context.getApplication()).isEnabled();
    }

    public static void handleReconciliation(final Activity context, final OperationListener listener) {

        // When mPOS is disabled nothing happens and the listener is never called.
        if (PaymentHandler.canHandleReconciliation(context)) {
            updateDialog(context, context.getString(R.string.status_connection_start), false, listener);
            mPOS.getInstance(context.getApplication()).reconciliation(new mPOS.OnMPosOperationListener() {
                @Override
                public void onStatusChanged(int status, int result, String descricao) {
                    updateDialog(context, mPOS.getInstance(context.getApplication()).getStatusString(status, result, descricao),
                            false, listener);
                }

                @Override
                public void onOperationCompleted(boolean success, PaymentResult transactionResult) {
                    // A failed result shows the error text when errorCode is set, otherwise the
                    // status-name text. If both are null, the previous message stays on screen.
                    if (!success) {
                        if (transactionResult.errorCode == null) {
                            if (transactionResult.status != null) {
                                updateDialog(context, mPOS.getInstance(context.getApplication()).getPaymentResultString(transactionResult.status.name()), true, listener);
                            }
                        } else {
                            updateDialog(context, mPOS.getInstance(context.getApplication()).getErrorString(transactionResult.errorCode,
                                    transactionResult.status != null ? transactionResult.status.name() : transactionResult.errorCode), true, listener);
                        }
                        // Rebuilds the dialog as cancelable, with a retry button that sends RETRY
                        // to the listener.
                        setUserAction(context, UserAction.RETRY, listener);
                    } else {

                        // Storing the date before reporting lets shouldCallReconciliation skip the
                        // next check.
                        PaymentHandler.saveLastReconciliationDate(context);
                        //Reconciliation OK
                        updateDialog(context, context.getString(R.string.status_connection_success), true, listener);
                        setUserAction(context, UserAction.FINISH, listener);
                    }

                    // Reached on both outcomes, after the dialog already carries its button.
                    listener.onOperationCompleted(true, success);
                }
            });
        }
    }

    private static void saveLastReconciliationDate(final Activity context) {
        // Writes the current date as day-month-year text under LAST_MPOS_RECONCILIATION. commit
        // writes synchronously, so the value is stored before the success message appears.
        SharedPreferences defaultPreference = PreferenceManager.getDefaultSharedPreferences(context);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date date = new Date();
        String dateString = sdf.format(date);

        SharedPreferences.Editor spe = defaultPreference.edit();
        spe.putString("LAST_MPOS_RECONCILIATION", dateString);
        spe.commit();
    }

    /**
     * Returns false only when the stored date parses and Global.calculateDays gives at most 1 from
     * it to now. A missing value falls back to a fixed early default date. A parse failure lands
     * in the catch and returns true, so reconciliation runs in that case.
     */
    private static boolean shouldCallReconciliation(final Activity context) {
        try {
            SharedPreferences defaultPreference = PreferenceManager.getDefaultSharedPreferences(context);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            Date date = sdf.parse(defaultPreference.getString("LAST_MPOS_RECONCILIATION", "01-01-1999"));

            if (Global.calculateDays(date, new Date()) <= 1) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Runs reconciliation only when it is due, then reports (true, true) to checkListener in both
     * branches. The payment step therefore starts whether reconciliation succeeded or failed.
     */
    private static void checkReconciliation(final Activity context, final OperationListener checkListener) {
        if (shouldCallReconciliation(context)) {
            handleReconciliation(context, new OperationListener() {
                @Override
                public void onUserAction(UserAction userAction) {
                    // Retry re-enters the check. A failed run saved no date, so reconciliation is
                    // still due and runs again. FINISH does nothing here.
                    if (userAction == UserAction.RETRY) {
                        checkReconciliation(context, checkListener);
                    }
                }

                @Override
                public void onOperationCompleted(boolean handled, boolean success) {
                    checkListener.onOperationCompleted(true, true);
                }
            });
        } else {
            checkListener.onOperationCompleted(true, true);
        }
    }

    /**
     * Creates or refreshes the status dialog with message, cancelability and an optional action
     * button, then shows it. userAction NONE hides the button; a listener is required for the
     * button to be wired.
     */
    private static void updateDialog(
            final Activity context,
            final String message,
            boolean isCancelable,
            final UserAction userAction,
            final OperationListener listener) {

        try {

            // Builds the dialog lazily; later calls only update the texts and button of the
            // existing one.
            if (statusDialog == null) {

                dialogView = (ViewGroup) context.getLayoutInflater().inflate(R.layout.tpa_payment, null, false);

                final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setCancelable(isCancelable)
                        .setView(dialogView)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Compares by identity, so cancelling an older dialog cannot clear
                                // a newer one stored in statusDialog.
                                if (statusDialog == dialog) {
                                    statusDialog = null;
                                }
                            }
                        });

                statusDialog = builder.create();
            }

            // Applied on every call, because the builder's setting counts only at creation.
            // Progress updates pass false; final results pass true.
            statusDialog.setCancelable(isCancelable);

            PaymentHandler.lastMessage = message;

            TextView tvm = dialogView.findViewById(R.id.tpa_message);
            if (tvm != null) {
                tvm.setText(PaymentHandler.lastMessage);
                // Longer messages get a smaller font: a 45-character error gets 15sp, while a
                // 12-character status gets 20sp.
                if (PaymentHandler.lastMessage.length() > 40) {
                    tvm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                } else {
                    tvm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
                }
            }

            ViewGroup vg = dialogView.findViewById(R.id.buttonContainer);

            Button actionBtn = vg.findViewById(R.id.btRetry);

            // Without a listener the button is left as inflated.
            if (actionBtn != null && listener != null) {
                if (userAction != UserAction.NONE) {

                    // OK is the default label; the switch only replaces it for RETRY.
                    String actionText = context.getString(R.string.ok);
                    switch (userAction) {
                        case RETRY:
                            actionText = context.getString(R.string.try_again);
                            break;
                        case FINISH:
                            actionText = context.getString(R.string.ok);
                            break;
                    }

                    vg.setVisibility(View.VISIBLE);

                    actionBtn.setText(actionText);
                    actionBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Dismissing before notifying lets the listener start a new operation,
                            // whose dialog is built fresh because statusDialog is now null.
                            PaymentHandler.dismissDialog();

                            listener.onUserAction(userAction);
                        }
                    });
                } else {
                    // Only the button is hidden; the container's visibility is left unchanged.
                    actionBtn.setVisibility(View.GONE);
                }
            }

            // Skips show once the activity is finishing, since a dialog cannot be attached to a
            // window that is going away.
            if (PaymentHandler.statusDialog != null && context != null && !context.isFinishing()) {
                PaymentHandler.statusDialog.show();
            }


        } catch (Exception e) {
            // Any failure, such as a missing buttonContainer giving a null vg, is only logged, and
            // the dialog stays as it was.
            e.printStackTrace();
        }
    }

    private static void updateDialog(
            final Activity context,
            final String message,
            boolean isCancelable,
            final OperationListener listener) {

        // Overload for progress and result messages that need no button.
        PaymentHandler.updateDialog(context, message, isCancelable, UserAction.NONE, listener);

    }

    private static void setUserAction(final Activity context,
                                      final UserAction userAction,
                                      final OperationListener listener) {
        // Dismissing first sets statusDialog to null, so updateDialog inflates a new view. The
        // button then appears on a freshly created, cancelable dialog.
        PaymentHandler.dismissDialog();
        updateDialog(context, lastMessage, true, userAction, listener);
    }

    private static void dismissDialog() {
        if (statusDialog != null && statusDialog.isShowing()) {
            statusDialog.dismiss();
        }

        // Cleared even when the dialog was not showing, so the next update always starts a new
        // dialog.
        statusDialog = null;
    }

    /**
     * Independent of statusDialog: a non-cancelable error dialog that only its OK button closes.
     */
    public static void showError(Activity context, String errorMsg) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .create();

        dialog.setTitle(context.getString(R.string.error));
        dialog.setMessage(errorMsg);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog1, int which) {
                dialog1.dismiss();
            }
        });
        dialog.show();
    }

    public static void handleCardPayment(final Activity context,
                                         final double total,
                                         final OperationListener listener) {

        mPOS.resetConfiguration();

        if (mPOS.getInstance(context.getApplication()).isEnabled()) {

            // onUserAction is left empty because reconciliation button presses are already handled
            // inside checkReconciliation.
            PaymentHandler.checkReconciliation(context, new OperationListener() {
                @Override
                public void onUserAction(UserAction userAction) {

                }

                @Override
                public void onOperationCompleted(boolean handled, boolean success) {

                    // Continues only on (true, true), which checkReconciliation passes on both of
                    // its paths.
                    if (handled && success) {

                        updateDialog(context, context.getString(R.string.status_connection_start), false, listener);

                        String title = context.getString(R.string.pagamento);
                        mPOS.getInstance(context.getApplication()).payment(total, title, new mPOS.OnMPosOperationListener() {
                            @Override
                            public void onStatusChanged(int status, int result, String descricao) {
                                updateDialog(context,
                                        mPOS.getInstance(context.getApplication()).getStatusString(status, result, descricao), false, listener);
                            }

                            @Override
                            public void onOperationCompleted(boolean success, PaymentResult transactionResult) {

                                if (!success) {

                                    if (transactionResult.errorCode == null) {
                                        if (transactionResult.status != null) {
                                            updateDialog(context, mPOS.getInstance(context.getApplication())
                                                    .getPaymentResultString(transactionResult.status.name()), true, listener);
                                        }
                                    } else {

                                        updateDialog(context, mPOS.getInstance(context.getApplication())
                                                        .getErrorString(transactionResult.errorCode,
                                                                transactionResult.status != null ? transactionResult.status.name() : transactionResult.errorCode)
                                                , true, listener);
                                    }

                                    // The caller receives (true, false) immediately while the
                                    // error dialog is still showing. Its retry button later sends
                                    // RETRY to this same listener.
                                    setUserAction(context, UserAction.RETRY, listener);
                                    listener.onOperationCompleted(true, false);
                                } else {
                                    // The status dialog closes before printing. The caller learns
                                    // of success only after onAfterPrint fires.
                                    PaymentHandler.dismissDialog();
                                    // context must be a FragmentActivity here, or the cast throws
                                    // ClassCastException.
                                    mPOS.getInstance(context.getApplication()).printReceipt((FragmentActivity) context, transactionResult,
                                            DbAdapterStore.INSTANCE.getStore(), DbAdapterSessao.INSTANCE.getUserInSession(), new Print.PrintListener() {
                                        @Override
                                        public void onAfterPrint(Print source, boolean printIt, List<PdfFileInfo> pdfFileInfos) {
                                            listener.onOperationCompleted(true, true);
                                        }
                                    });
                                }
                            }

                        });

                    }

                }
            });

        } else {
            // mPOS is disabled: handled is false, success is true, and no dialog is shown.
            listener.onOperationCompleted(false, true);
        }
    }

}
