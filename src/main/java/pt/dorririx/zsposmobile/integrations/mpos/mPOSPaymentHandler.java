/*
 * Runs a card payment on the mPOS terminal behind one status dialog, first running a
 * reconciliation when the stored last-reconciliation date is old enough. startPayment resets the
 * mPOS configuration and reports "not handled" if mPOS is disabled. Otherwise it goes through
 * checkReconciliation and only then asks mPOS for the payment. Every status change, result and
 * error is shown through updateDialog, which reuses one static dialog, view and message across all
 * calls. Failures get a Retry button through setUserAction, and a click on that button is passed
 * to the listener's onUserAction.
 */
package pt.dorririx.zsposmobile.integrations.mpos;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.api.zapi.model.User;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.models.Store;

import sibs.pedsdkandroidlib.framework.payment.data.PaymentResult;

public class mPOSPaymentHandler {
    /**
     * Chooses the dialog's action button: NONE hides it, RETRY shows it titled "try again", and
     * FINISH shows it titled "ok".
     */
    public enum UserAction {
        NONE, RETRY, FINISH
    }

    /**
     * wasHandled is false only when mPOS is disabled. In that case startPayment reports (false,
     * true) and the caller must take the payment some other way.
     */
    public interface OperationListener {
        @UiThread
        void onOperationCompleted(boolean wasHandled, boolean operationSuccess);

        @UiThread
        void onUserAction(UserAction userAction);
    }

    /**
     * At most one status dialog exists at a time. Null means none, so the next updateDialog builds
     * a new one. It is cleared by dismissDialog and by a cancel of the current dialog.
     */
    private static AlertDialog statusDialog;

    /**
     * Inflated together with each new dialog. A recreated dialog therefore starts from the
     * layout's default views, not from the previous button state.
     */
    private static ViewGroup dialogView;

    /**
     * Kept so that setUserAction can put the same text on the dialog it rebuilds after dismissing
     * the old one.
     */
    private static String lastMessage = "";

    private static boolean canHandleReconciliation(Activity context) {
        if (!mPOS.getInstance(context.getApplication()).isEnabled()) {
            return false;
        }

        return true;
    }

    /**
     * Shows a non-cancelable "connecting" message, then shows each terminal status update until
     * mPOS reports completion. If mPOS is disabled it returns without calling the listener at all.
     */
    private static void handleReconciliation(Activity context, OperationListener operationListener) {
        if (!canHandleReconciliation(context)) {
            return;
        }
        //inform the start of reconciliation
        updateDialog(context, context.getString(R.string.status_connection_start),
                false, operationListener);

        mPOS.getInstance(context.getApplication()).reconciliation(new mPOS
                .OnMPosOperationListener() {
            @Override
            public void onOperationCompleted(boolean success, PaymentResult result) {
                if (!success) {
                    // When there is no error code but there is a status, the status is translated
                    // into a result message. When both are null the dialog keeps its last status
                    // text.
                    if (result.errorCode == null) {
                        if (result.status != null) {
                            updateDialog(context,
                                    mPOS
                                            .getInstance(context.getApplication())
                                            .getPaymentResultString(result.status.name()), true,
                                    operationListener);
                        }
                    } else {
                        updateDialog(context, mPOS.getInstance(context.getApplication()).getErrorString(
                                result.errorCode, result.status != null ? result.status.name() : result.errorCode), true, operationListener);
                    }
                    // This has to come after the message update, because setUserAction rebuilds
                    // the dialog from lastMessage.
                    setUserAction(context, UserAction.RETRY, operationListener);
                } else {
                    //save reconciliation date
                    saveLastReconciliationDate(context);
                    updateDialog(context, context.getString(R.string.status_connection_success),
                            true, operationListener);
                    setUserAction(context, UserAction.FINISH, operationListener);
                }

                // Called after the dialog has its button, with wasHandled always true and
                // operationSuccess equal to the terminal's result.
                operationListener.onOperationCompleted(true, success);
            }

            @Override
            public void onStatusChanged(int group, int status, String message) {
                //Show tpa status message
                updateDialog(context,
                        mPOS
                                .getInstance(context.getApplication())
                                .getStatusString(group, status, message),
                        false,
                        operationListener);
            }
        });
    }

    /**
     * Stores only the day, as dd-MM-yyyy. commit writes synchronously, so the date is saved before
     * the success message is shown.
     */
    private static void saveLastReconciliationDate(Activity context) {
        //last reconciliation date
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String dateNow = dateFormat.format(new Date());
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("LAST_MPOS_RECONCILIATION", dateNow);
        editor.commit();
    }

    private static boolean shouldCallReconciliation(Activity context) {
        //check last reconciliation call
        try {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            // The default "01-01-1999" makes a first run with no stored date reconcile. Because
            // the stored value has no time part, the parsed date is midnight of that day.
            Date lastUpdate =
                    dateFormat.parse(sharedPrefs.getString("LAST_MPOS_RECONCILIATION", "01-01-1999"));
            Date today = new Date();
            long dias = Global.calculateDays(lastUpdate, today);
            // Reconciles only when Global.calculateDays returns more than 1 for the span between
            // the stored date and now. Otherwise the payment goes ahead without one.
            if (dias > 1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An unparseable stored date or any preference error is treated as "reconcile now",
            // not as "skip".
            return true;
        }
        return false;
    }

    /**
     * Continues to the payment with (true, true) either when reconciliation isn't due or once a
     * reconciliation attempt finishes. The inner listener hides the reconciliation outcome from
     * the payment flow.
     */
    private static void checkReconciliation(final Activity context, final OperationListener operationListener) {
        //check if should call reconciliation
        if (shouldCallReconciliation(context)) {
            //call reconciliation
            handleReconciliation(context, new OperationListener() {
                @Override
                public void onOperationCompleted(boolean wasHandled, boolean operationSuccess) {
                    //return success regardless of the reconciliation result
                    operationListener.onOperationCompleted(true, true);
                }

                @Override
                public void onUserAction(UserAction userAction) {
                    // Only Retry restarts the check. FINISH and NONE just leave the dismissed
                    // dialog closed.
                    if (userAction == UserAction.RETRY) {
                        checkReconciliation(context, operationListener);
                    }
                }
            });
        } else {
            operationListener.onOperationCompleted(true, true);
        }
    }

    /**
     * Creates the shared dialog if needed, then sets its message, cancelability and action button,
     * and shows it. Any exception is printed and swallowed, so a UI failure never reaches the mPOS
     * callbacks.
     */
    private static void updateDialog(
            Activity context,
            final String message,
            final boolean cancelable,
            final UserAction action,
            final OperationListener operationListener) {

        try {
            if (statusDialog == null) {
                //create dialog
                dialogView = (ViewGroup) context.getLayoutInflater().inflate(R.layout.tpa_payment, null, false);
                statusDialog = new AlertDialog.Builder(context, R.style.AppThemeDialog)
                        .setCancelable(cancelable)
                        .setView(dialogView)
                        .setOnCancelListener(dialog -> {
                            // This check stops a cancel of an older dialog from clearing a newer
                            // one that has replaced it in statusDialog.
                            if (statusDialog == dialog) {
                                statusDialog = null;
                            }
                        })
                        .create();
            }
            // The builder's setting only applies when the dialog is created. A reused dialog, such
            // as one going from a non-cancelable status to a cancelable error, needs it set again.
            statusDialog.setCancelable(cancelable);
            lastMessage = message;

            //update message
            TextView messageView = dialogView.findViewById(R.id.tpa_message);
            if (messageView != null) {
                messageView.setText(lastMessage);
                // Long messages get smaller text. A 41-character error shows at 15sp, while a
                // 40-character one stays at 20sp.
                if (lastMessage.length() > 40) {
                    messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                } else {
                    messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
            }

            //update action button
            final ViewGroup layout = dialogView.findViewById(R.id.buttonContainer);
            Button b = layout.findViewById(R.id.btRetry);
            // With no listener, nobody could receive the click, so the button is left untouched.
            if (b != null && operationListener != null) {
                if (action != UserAction.NONE) {
                    String buttonTitle = context.getString(R.string.ok);
                    switch (action) {
                        case RETRY:
                            buttonTitle = context.getString(R.string.try_again);
                            break;
                        case FINISH:
                            buttonTitle = context.getString(R.string.ok);
                            break;
                    }

                    layout.setVisibility(View.VISIBLE);
                    b.setText(buttonTitle);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before the listener runs. A retry that calls
                            // updateDialog then builds a fresh dialog instead of reusing the
                            // closing one.
                            dismissDialog();
                            operationListener.onUserAction(action);
                        }
                    });
                } else {
                    // Only the button is hidden here. The container's visibility stays as it was.
                    b.setVisibility(View.GONE);
                }
            }

            //Display new  dialog
            if (statusDialog != null && context != null && !context.isFinishing()) {
                // Showing a dialog for a finishing activity would fail, so in that case the dialog
                // is updated but not shown.
                statusDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void updateDialog(
            Activity context,
            final String message,
            final boolean cancelable,
            final OperationListener operationListener) {
        updateDialog(context, message, cancelable, UserAction.NONE, operationListener);
    }

    /**
     * Rebuilds the dialog as cancelable with the same last message plus the given button.
     * Dismissing first forces a fresh inflate in updateDialog.
     */
    private static void setUserAction(
            Activity context,
            UserAction action,
            OperationListener operationListener) {

        dismissDialog();
        updateDialog(context, lastMessage, true, action, operationListener);
    }

    /**
     * statusDialog is cleared even when it wasn't showing, so the next updateDialog always creates
     * a new dialog.
     */
    private static void dismissDialog() {
        if (statusDialog != null && statusDialog.isShowing()) {
            statusDialog.dismiss();
        }
        statusDialog = null;
    }

    //PUBLIC

    public static void startPayment(
            final FragmentActivity context,
            final double totalAPagar,
            final Store sto,
            final User usr,
            final OperationListener operationListener) {

        //reset state
        mPOS.resetConfiguration();

        //check mPOS
        if (!mPOS.getInstance(context.getApplication()).isEnabled()) {
            //returns not handled
            operationListener.onOperationCompleted(false, true);
            // Nothing else runs when mPOS is disabled: no dialog, no reconciliation, no payment.
            return;
        }

        //check and handle reconciliation first
        checkReconciliation(context, new OperationListener() {
            @Override
            public void onOperationCompleted(boolean wasHandled, boolean operationSuccess) {
                // checkReconciliation always reports (true, true), so the payment starts after
                // every reconciliation attempt, successful or not.
                if (wasHandled && operationSuccess) {
                    //handle payment

                    //handle request
                    updateDialog(context, context.getString(R.string.status_connection_start),
                            false, operationListener);

                    // The amount is passed to mPOS as given, with the "pagamento" string as the
                    // description.
                    mPOS.getInstance(context.getApplication()).payment(totalAPagar,
                            context.getString(R.string.pagamento),
                            new mPOS.OnMPosOperationListener() {
                                @Override
                                public void onOperationCompleted(boolean success, PaymentResult result) {
                                    if (!success) {
                                        if (result.errorCode == null) {
                                            if (result.status != null) {
                                                updateDialog(context,
                                                        mPOS.getInstance(context.getApplication())
                                                                .getPaymentResultString(result.status.name()), true,
                                                        operationListener);
                                            }
                                        } else {
                                            updateDialog(context,
                                                    mPOS.getInstance(context.getApplication())
                                                            .getErrorString(result.errorCode, result.status != null ? result.status.name() : result.errorCode),
                                                    true, operationListener);
                                        }
                                        // The Retry button's click goes to the caller's
                                        // onUserAction, and (true, false) is reported right after
                                        // the button is set. Starting the payment again is up to
                                        // the caller.
                                        setUserAction(context, UserAction.RETRY, operationListener);
                                        operationListener.onOperationCompleted(true, false);
                                    } else {
                                        //payment was successfull
                                        dismissDialog();

                                        //payment success, handle the printing
                                        mPOS.getInstance(context.getApplication()).printReceipt(context, result,
                                                sto, usr, (print, cliente, cabVend) -> operationListener.onOperationCompleted(true, true));
                                    }
                                }

                                @Override
                                public void onStatusChanged(int group, int status, String message) {
                                    updateDialog(context,
                                            mPOS
                                                    .getInstance(context.getApplication())
                                                    .getStatusString(group, status, message), false,
                                            operationListener);
                                }
                            });
                }
            }

            // checkReconciliation never forwards user actions, so this callback is not reached.
            @Override
            public void onUserAction(UserAction userAction) {

            }
        });
    }
}
