/*
 * Gives every callback of the payment SDK's CommerceListener2 a default body that writes the
 * event's message, type and status to the log at warning level under the shared tag
 * SolralioPayments. A subclass overrides only the callbacks it must act on. Each handler reads its
 * argument through safe calls, so a null event logs the text null for each field instead of
 * throwing. The reconciliation handler also sorts the status into success or failure and reads the
 * report inside a try block. No handler keeps any state, so the SDK may call them in any order and
 * as often as it likes.
 */
package pt.dorririx.zsposmobile.integrations.solralio

import com.solralio.payment_sdk.AmountAdjustedEvent
import com.solralio.payment_sdk.BasketAdjustedEvent
import com.solralio.payment_sdk.BasketEvent
import com.solralio.payment_sdk.CardInformationReceivedEvent
import com.solralio.payment_sdk.CommerceEvent
import com.solralio.payment_sdk.CommerceListener2
import com.solralio.payment_sdk.DeviceManagementEvent
import com.solralio.payment_sdk.DeviceVitalsInformationEvent
import com.solralio.payment_sdk.HostAuthorizationEvent
import com.solralio.payment_sdk.HostFinalizeTransactionEvent
import com.solralio.payment_sdk.LoyaltyReceivedEvent
import com.solralio.payment_sdk.NotificationEvent
import com.solralio.payment_sdk.PaymentCompletedEvent
import com.solralio.payment_sdk.PinEvent
import com.solralio.payment_sdk.PrintEvent
import com.solralio.payment_sdk.ReceiptDeliveryMethodEvent
import com.solralio.payment_sdk.ReconciliationEvent
import com.solralio.payment_sdk.ReconciliationsListEvent
import com.solralio.payment_sdk.ScannerDataEvent
import com.solralio.payment_sdk.ScannerStateEvent
import com.solralio.payment_sdk.Status
import com.solralio.payment_sdk.StoredValueCardEvent
import com.solralio.payment_sdk.TransactionEvent
import com.solralio.payment_sdk.TransactionQueryEvent
import com.solralio.payment_sdk.UserInputEvent
import pt.dorririx.zsposmobile.helpers.Logger

/**
 * Adapter implementation of [CommerceListener2], providing default implementations of its methods that only log the received events.
 */
abstract class CommerceListener2Adapter : CommerceListener2() {
    /**
     * Status 0 counts as success, and any other value counts as failure. For example, status 3
     * logs the failure line. A null event or null status makes the comparison null == 0, which is
     * false, so that case is also logged as a failure.
     */
    override fun handleReconciliationEvent(reconciliationEvent: ReconciliationEvent?) {
        Logger.w("SolralioPayments", "handleReconciliationEvent. Event Message: ${reconciliationEvent?.message}, Event type: ${reconciliationEvent?.type}, Event Status: ${reconciliationEvent?.status}")
        if (reconciliationEvent?.status == 0) {
            Logger.w("SolralioPayments", "Reconciliation successful")
        } else {
            Logger.w("SolralioPayments", "Reconciliation failed")
        }

        // Reading the report and its HTML form sits in a try block. Any exception is printed to
        // standard error and does not propagate out of the SDK callback, so a bad report cannot
        // break reconciliation handling.
        try {
            val report = reconciliationEvent?.getReport()

            if (report != null) report.asHtml
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Like every handler below it, this only logs. A subclass that must react to transaction
     * results overrides it, and calls super if it still wants the log line.
     */
    override fun handleTransactionEvent(transactionEvent: TransactionEvent?) {
        Logger.w("SolralioPayments", "handleTransactionEvent. Message: ${transactionEvent?.message}, Status type: ${transactionEvent?.type}, Status: ${transactionEvent?.status}")
    }

    override fun handleTransactionQueryEvent(transactionQueryEvent: TransactionQueryEvent?) {
        Logger.w("SolralioPayments","handleTransactionQueryEvent. Message: ${transactionQueryEvent?.message}, Status type: ${transactionQueryEvent?.type}, Status: ${transactionQueryEvent?.status}")
    }

    override fun handleUserInputEvent(userInputEvent: UserInputEvent?) {
        Logger.w("SolralioPayments", "handleUserInputEvent. Message: ${userInputEvent?.message}, Status type: ${userInputEvent?.type}, Status: ${userInputEvent?.status}")
    }

    override fun handlePinEvent(pinEvent: PinEvent?) {
        Logger.w("SolralioPayments", "handlePinEvent. Event Message: ${pinEvent?.message}, Event type: ${pinEvent?.type}, Event Status: ${pinEvent?.status}")
    }

    override fun handleStoredValueCardEvent(storedValueCardEvent: StoredValueCardEvent?) {
        Logger.w("SolralioPayments", "handleStoredValueCardEvent. Message: ${storedValueCardEvent?.message}, Status type: ${storedValueCardEvent?.type}, Status: ${storedValueCardEvent?.status}")
    }

    override fun handleNotificationEvent(notificationEvent: NotificationEvent?) {
        Logger.w("SolralioPayments", "handleNotificationEvent. Event Message: ${notificationEvent?.message}, Event type: ${notificationEvent?.type}, Event Status: ${notificationEvent?.status}")
    }

    override fun handleDeviceVitalsInformationEvent(deviceVitalsInformationEvent: DeviceVitalsInformationEvent?) {
        Logger.w("SolralioPayments", "handleDeviceVitalsInformationEvent. Event Message: ${deviceVitalsInformationEvent?.message}, Event type: ${deviceVitalsInformationEvent?.type}, Event Status: ${deviceVitalsInformationEvent?.status}")
    }

    /**
     * Logs only. Host finalisation is not acted on unless a subclass overrides this.
     */
    override fun handleHostFinalizeTransactionEvent(event: HostFinalizeTransactionEvent?) {
        Logger.w("SolralioPayments", "handleHostFinalizeTransactionEvent. Event Message: ${event?.message}, Event type: ${event?.type}, Event Status: ${event?.status}")

    }

    /**
     * Logs only. The authorisation is not answered here, so a subclass that must respond to the
     * host overrides this.
     */
    override fun handleHostAuthorizationEvent(hostAuthorizationEvent: HostAuthorizationEvent?) {
        Logger.w("SolralioPayments", "handleHostAuthorizationEvent. Event Message: ${hostAuthorizationEvent?.message}, Event type: ${hostAuthorizationEvent?.type}, Event Status: ${hostAuthorizationEvent?.status}")
    }

    override fun handleBasketEvent(event: BasketEvent?) {
        Logger.w("SolralioPayments", "handleBasketEvent. Event Message: ${event?.message}, Event type: ${event?.type}, Event Status: ${event?.status}")
    }

    override fun handleBasketAdjustedEvent(event: BasketAdjustedEvent?) {
        Logger.w("SolralioPayments", "handleBasketAdjustedEvent. Event Message: ${event?.message}, Event type: ${event?.type}, Event Status: ${event?.status}")
    }

    override fun handleAmountAdjustedEvent(event: AmountAdjustedEvent?) {
        Logger.w("SolralioPayments", "handleAmountAdjustedEvent. Event Message: ${event?.message}, Event type: ${event?.type}, Event Status: ${event?.status}")
    }

    override fun handleCardInformationReceivedEvent(event: CardInformationReceivedEvent?) {
        Logger.w("SolralioPayments", "handleCardInformationReceivedEvent. Event Message: ${event?.message}, Event type: ${event?.type}, Event Status: ${event?.status}")
    }

    override fun handleDeviceManagementEvent(event: DeviceManagementEvent?) {
        Logger.w("SolralioPayments", "handleDeviceManagementEvent. Event Message: ${event?.message}, Event type: ${event?.type}, Event Status: ${event?.status}")
    }

    override fun handleLoyaltyReceivedEvent(event: LoyaltyReceivedEvent?) {
        Logger.w("SolralioPayments", "handleLoyaltyReceivedEvent. Event Message: ${event?.message}, Event type: ${event?.type}, Event Status: ${event?.status}")
    }

    /**
     * Logs only. A completed payment has no effect here unless a subclass overrides this to record
     * the outcome.
     */
    override fun handlePaymentCompletedEvent(event: PaymentCompletedEvent?) {
        Logger.w("SolralioPayments", "handlePaymentCompletedEvent. Event Message: ${event?.message}, Event type: ${event?.type}, Event Status: ${event?.status}")
    }

    override fun handleReceiptDeliveryMethodEvent(event: ReceiptDeliveryMethodEvent?) {
        Logger.w("SolralioPayments", "handleReceiptDeliveryMethodEvent. Event Message: ${event?.message}, Event type: ${event?.type}, Event Status: ${event?.status}")
    }

    override fun handleReconciliationsListEvent(event: ReconciliationsListEvent?) {
        Logger.w("SolralioPayments", "handleReconciliationsListEvent. Event Message: ${event?.message}, Event type: ${event?.type}, Event Status: ${event?.status}")
    }


    /**
     * This generic commerce event falls through to the same log-only pattern as the typed events
     * above.
     */
    override fun handleCommerceEvent(event: CommerceEvent?) {
        Logger.w("SolralioPayments", "handleCommerceEvent. Event Message: ${event?.message}, Event type: ${event?.type}, Event Status: ${event?.status}")
    }

    override fun handleScannerDataEvent(event: ScannerDataEvent?) {
        Logger.w("SolralioPayments", "handleScannerDataEvent. Event Message: ${event?.message}, Event type: ${event?.type}, Event Status: ${event?.status}")
    }

    override fun handleScannerStateEvent(event: ScannerStateEvent?) {
        Logger.w("SolralioPayments", "handleScannerStateEvent. Event Message: ${event?.message}, Event type: ${event?.type}, Event Status: ${event?.status}")
    }

    /**
     * Status carries a statusInformation object as well as message and type. Its nested safe-call
     * chain logs null when statusInformation or its type is missing, and logs the name of the type
     * otherwise, so it never throws.
     */
    override fun handleStatus(status_: Status?) {
        Logger.w("SolralioPayments", "handleStatus. Status: ${status_?.status}, Status message: ${status_?.message}, Status type: ${status_?.type}, Status Information: ${status_?.statusInformation?.type?.name}")
    }

    /**
     * Logs only. Printing is not performed here, so a subclass that must print receipts overrides
     * this.
     */
    override fun handlePrintEvent(event: PrintEvent?) {
        Logger.w("SolralioPayments", "handlePrintEvent. Event Message: ${event?.message}, Event type: ${event?.type}, Event Status: ${event?.status}")
    }
}
