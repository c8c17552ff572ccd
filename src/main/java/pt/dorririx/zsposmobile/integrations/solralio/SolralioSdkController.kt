/*
 * A single shared controller drives the Solralio payment SDK through a fixed chain of steps:
 * initialize, log in, start a session, run one pending operation, then end the session, log out
 * and tear down. Each public entry point stores an Operation and a listener in shared fields and
 * calls initSDK. The callbacks in sdkListener move the chain forward on each SDK event and call
 * startOperation once a session is open. Results and errors go to whichever listener was stored
 * last, so starting a new call before the previous one finishes changes what the pending callbacks
 * report to. Printing first binds a separate print service.
 */
package pt.dorririx.zsposmobile.integrations.solralio

import android.content.Context
import android.content.Intent

import com.solralio.payment_sdk.AmountTotals
import com.solralio.payment_sdk.AuthorizationResult
import com.solralio.payment_sdk.CardAcquisitionRequest
import com.solralio.payment_sdk.CardInformation
import com.solralio.payment_sdk.CardInformationReceivedEvent
import com.solralio.payment_sdk.ConfigurationRequestEvent
import com.solralio.payment_sdk.Decimal
import com.solralio.payment_sdk.LoginCredentials
import com.solralio.payment_sdk.Payment
import com.solralio.payment_sdk.PaymentCompletedEvent
import com.solralio.payment_sdk.PaymentSdk
import com.solralio.payment_sdk.PresentationMethod
import com.solralio.payment_sdk.Status
import com.solralio.payment_sdk.Transaction
import com.solralio.payment_sdk.TransactionEvent
import com.solralio.payment_sdk.TransactionQuery
import com.solralio.payment_sdk.TransactionQueryEvent
import com.solralio.payment_sdk.TransactionType

import dagger.hilt.android.qualifiers.ApplicationContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.ZSPosMobile
import pt.dorririx.zsposmobile.helpers.Logger

object SolralioSdkController {
    const val TAG = "SolralioPayments"
    private const val SOLRALIO_APP_PACKAGE_NAME = "com.solralio.paymentapplicationdtm"
    private const val SOLRALIO_APP_PACKAGE_NAME_SOFT_POS = "com.solralio.vcpos"

    private var sdkPrintService: SolralioPrintService? = null

    /**
     * Returns true when either Solralio package has a launch intent. A null context makes both
     * safe-call lookups null, so the result is false.
     */
    fun solralioPaymentsAvailableOnDevice(context: Context?): Boolean {

        var appIntent: Intent? =
          context?.packageManager?.getLaunchIntentForPackage(SOLRALIO_APP_PACKAGE_NAME)
        // The soft POS package is checked only when the first package lookup found nothing.
        if (appIntent == null)
            appIntent =
              context?.packageManager?.getLaunchIntentForPackage(SOLRALIO_APP_PACKAGE_NAME_SOFT_POS)
        return appIntent != null
    }

    //===============================================================
    // Operation: SALE
    //===============================================================
    fun pay(
      @ApplicationContext context: Context,
      amount: Double,
      localTransactionRef: String,
      listener: SolralioListener,
    ) {
        // The operation must be set before initSDK, because startOperation reads it. If a session
        // is already open, that read happens at once.
        operation = Operation.SALE(amount, localTransactionRef)
        initSDK(context, listener)
    }

    //===============================================================
    // Operation: REFUND
    //===============================================================
    fun refund(
      @ApplicationContext context: Context,
      amount: Double,
      reference: String?,
      localTransactionRef: String,
      listener: SolralioListener,
    ) {
        // The reference is copied into the refund payment's appSpecificData. That is the same
        // field a completed payment hands back to the listener.
        operation = Operation.REFUND(amount, reference, localTransactionRef)
        initSDK(context, listener)
    }

    //===============================================================
    // Operation: PRINT
    //===============================================================
    fun print(
      @ApplicationContext context: Context,
      html: String,
      listener: SolralioListener,
    ) {
        // The operation is set on both paths below, so a later startOperation sees PRINT even on
        // the fast path.
        operation = Operation.PRINT(html)
        // -> check sdk status
        val currentStatus =
          paymentSdk?.transactionManager?.state
        Logger.w("SolralioPayments", "PSDK state: $currentStatus")

        // There is a fast path when a print service exists and the SDK reports a state, which
        // means both paymentSdk and transactionManager are present. It prints at once without the
        // login and session chain. Otherwise a new service is bound, and only when it is available
        // does the full chain run, ending in startPrinting.
        if (sdkPrintService != null && currentStatus != null) {
            sdkPrintService?.print(html, listener)
        } else {
            sdkPrintService = SolralioPrintService()
            sdkPrintService?.bindToDirectPrintService(context) { serviceAvailable ->
                if (serviceAvailable) {
                    initSDK(context, listener)
                } else {
                    listener.onTransactionFailed("Solralio print service not available", 0)
                }
            }
        }
    }

    //===============================================================
    // Operation: Query
    //===============================================================
    fun queryTransactionWithReference(
      @ApplicationContext context: Context,
      reference: String,
      listener: SolralioListener,
    ) {
        // The stored reference is matched later against localPaymentId in
        // handleTransactionQueryEvent.
        operation = Operation.QUERY(reference)

        initSDK(context, listener)
    }

    //===============================================================
    // Operation: About
    //===============================================================
    fun about(
      @ApplicationContext context: Context,
      listener: SolralioInformationListener,
    ) {
        operation = Operation.ABOUT
        initSDK(context, listener)
    }

    //===============================================================
    // Operation: Read NFC
    //===============================================================
    fun readCard(
      @ApplicationContext context: Context,
      listener: SolralioListener,
    ) {
        // ReadNFC stays set after each read. The STATUS_TEARDOWN handler then starts the chain
        // again, so the reader keeps polling until stopReader clears it.
        operation = Operation.ReadNFC
        initSDK(context, listener)
    }

    fun stopReader() {
        Logger.w(TAG, "Solralio psdk stopReader")
        // Clearing the operation before logout is what stops the loop. Logout leads to
        // LOGOUT_COMPLETED, then tearDown, then STATUS_TEARDOWN, which restarts only for ReadNFC.
        operation = null
        psdkLogout()
    }

    //===============================================================
    // SDK controller operation
    //===============================================================

    private var paymentSdk: PaymentSdk? = null
    /**
     * The pending operation is shared by every callback. It is replaced by each public call and
     * read by startOperation and the query and teardown handlers.
     */
    private var operation: Operation? = null
    /**
     * The listener is set in initSDK and used by every result and error path in sdkListener.
     */
    private var listener: SolralioListener? = null


    /**
     * The SDK calls these callbacks. Each one checks an event type string and either moves the
     * chain one step forward or reports to the stored listener.
     */
    internal val sdkListener: CommerceListener2Adapter =
        object : CommerceListener2Adapter() {
            override fun handleStatus(status: Status?) {
                super.handleStatus(status)
                Logger.w(TAG, "handleStatus ${status?.message} ${status?.type} ${status?.status}")

                // A status of 0 on initialization moves on to login. Any other value tears the SDK
                // down and reports the failure with a help message resource.
                if (status?.type == "STATUS_INITIALIZED") {
                    if (status.status == 0) {
                        // sucess
                        Logger.w(TAG, "Initialization successful! -> Login")
                        psdkLogin()
                    } else {
                        tearDown()

                        listener?.onTransactionFailed(
                          "Solralio initialization failed ${status.message ?: ""}",
                          R.string.solralio_error_help_mesage,
                        )
                    }
                } else if (status?.type == "STATUS_TEARDOWN") {
                    // After a teardown, only ReadNFC starts the chain again. It uses the
                    // application context and the last stored listener, because this callback has
                    // neither of its own.
                    when (operation) {
                        is Operation.ReadNFC -> {
                            initSDK(ZSPosMobile.appContext, listener!!)
                        }

                        else -> {

                        }
                    }
                }
            }

            // This only logs. Unlike the other handlers, it does not call the super
            // implementation.
            override fun handleTerminalConfigRequestEvent(event: ConfigurationRequestEvent?) {
                Logger.w(TAG, "handleTerminalConfigRequestEvent ${event?.message} ${event?.type} ${event?.status}")
            }

            override fun handleTransactionEvent(event: TransactionEvent?) {
                super.handleTransactionEvent(event)

                // The chain runs as LOGIN_COMPLETED, then psdkStartSession; SESSION_STARTED, then
                // startOperation; SESSION_ENDED, then logout; LOGOUT_COMPLETED, then tearDown. A
                // failed login reports and tears down at once. A failed session start reports and
                // logs out, which reaches tearDown through LOGOUT_COMPLETED.
                when (event?.type) {
                    "LOGIN_COMPLETED" -> {
                        if (event.status == 0) {
                            // sucess
                            Logger.w(TAG, "Login successful! -> Start session now.")
                            psdkStartSession()
                        } else {
                            Logger.w(TAG, "Login failed! Will tear down.")
                            listener?.onTransactionFailed(
                              "${event.message} Solralio login failed.",
                              R.string.solralio_error_help_mesage,
                            )
                            tearDown()
                        }
                    }

                    "SESSION_STARTED" -> {

                        if (event.status == 0) {
                            // sucess start
                            Logger.w(TAG, "Session started success")
                            startOperation()
                        } else {
                            // fail: logout and tear down
                            Logger.w(TAG, "Session start fail. Will logout and teardown.")
                            listener?.onTransactionFailed(
                              "${event.message} Solralio session start failed",
                              R.string.solralio_error_help_mesage,
                            )
                            psdkLogout()
                        }
                    }

                    "SESSION_ENDED" -> {
                        psdkLogout()
                    }

                    "LOGOUT_COMPLETED" -> {
                        tearDown()
                    }
                }
            }

            // Sales and refunds end here. Whatever the outcome, the session is ended afterwards,
            // which sets off SESSION_ENDED, then logout, then teardown.
            override fun handlePaymentCompletedEvent(event: PaymentCompletedEvent?) {
                super.handlePaymentCompletedEvent(event)

                if (event != null) {
                    if (event.status == 0) {
                        // sucesso
                        val eventPayment: Payment = event.payment
                        val paymentAuthResult = eventPayment.authResult

                        // REFUNDED counts as success here, so a completed refund also reaches
                        // onTransactionCompleted. Any other authorization result is reported as a
                        // failure even when the event status is 0.
                        if (paymentAuthResult === AuthorizationResult.AUTHORIZED ||
                          paymentAuthResult === AuthorizationResult.AUTHORIZED_EXTERNALLY ||
                          paymentAuthResult === AuthorizationResult.REFUNDED
                        ) {
                            Logger.w(TAG, "Payment successful")
                            val paymentAppSpecificData: String? = eventPayment.appSpecificData
                            listener?.onTransactionCompleted(paymentAppSpecificData)
                        } else {
                            Logger.w(TAG, "Payment failed")
                            listener?.onTransactionFailed(event.message ?: "Solralio payment failed", 0)
                        }
                    } else {
                        listener?.onTransactionFailed(event.message ?: "Solralio payment failed", 0)
                    }
                } else {
                    listener?.onTransactionFailed("Solralio payment failed", 0)
                }
                // close session (logout as well)
                psdkEndSession()
            }

            /**
             * Result of the query started in [proceedWithQuery]
             *
             * @param event TransactionQueryEvent
             */
            override fun handleTransactionQueryEvent(event: TransactionQueryEvent?) {
                // The reply lists payments. Only the one whose localPaymentId equals the QUERY
                // operation's zsTransactionID counts. That is the same ID proceedWithPayment and
                // proceedWithRefund stored as localPaymentId.
                super.handleTransactionQueryEvent(event)

                if (event?.foundPayments() == true) {
                    val payments: ArrayList<Payment>? = event.payments

                    // If the operation is no longer QUERY, the cast throws. If payments is null,
                    // the non-null assertion throws. Both are caught and reported as not found,
                    // together with the exception message.
                    try {
                        val payment =
                          payments!!
                            .firstOrNull { it.localPaymentId == (operation as Operation.QUERY).zsTransactionID }

                        if (payment != null) {
                            val paymentAppSpecificData = payment.appSpecificData
                            listener?.onTransactionCompleted(paymentAppSpecificData)
                        } else {
                            listener?.onTransactionFailed("Solralio payment not found", 0)
                        }
                    } catch (e: Exception) {
                        Logger.w(TAG, "Exception ${e.message}")
                        listener?.onTransactionFailed("Solralio transaction not found ${e.message}", 0)
                    }
                } else {
                    Logger.w(TAG, "No payments found")
                    listener?.onTransactionFailed("Solralio payment not found", 0)
                }
            }

            // The account reference is passed on even when null. Logging out here, with ReadNFC
            // still set, leads through teardown to a new init for the next read.
            override fun handleCardInformationReceivedEvent(event: CardInformationReceivedEvent?) {
                super.handleCardInformationReceivedEvent(event)

                // Obtem os dados do cartao na variavel retornada
                val cardInformation: CardInformation? = event?.cardInformation
                // Returns the Account Reference in the transaction.
                val accountReference: String? = cardInformation?.accountReference
                Logger.w(TAG, "Card Information Received NFC SN: $accountReference")

                listener?.onTransactionCompleted(accountReference)

                // close session (logout as well)
                psdkLogout()
            }
        }

    /**
     * Stores the listener for every later callback. With an open session, it goes straight to
     * startOperation. Otherwise it creates a new PaymentSdk on a background thread, and the result
     * arrives later in handleStatus as STATUS_INITIALIZED.
     */
    private fun initSDK(
      @ApplicationContext context: Context,
      listener: SolralioListener,
    ) {
        this.listener = listener

        val currentStatus =
          paymentSdk?.transactionManager?.state
        val isSessionOpen = paymentSdk?.transactionManager?.isSessionOpen == true
        Logger.w(TAG, "Init SDK. PSDK state: $currentStatus sessionOpen: $isSessionOpen")

        if (isSessionOpen) {
            startOperation()
        } else {
            val thread: Thread =
              object : Thread() {
                  override fun run() {
                      val properties: HashMap<String, String> = hashMapOf()
                      // These properties connect the SDK over TCP/IP to the local loopback
                      // address.
                      properties["DEVICE_CONNECTION_TYPE_KEY"] = "tcpip"
                      properties["DEVICE_ADDRESS_KEY"] = "127.0.0.1"
                      // Each initialization replaces paymentSdk, so any earlier instance is no
                      // longer reachable from this controller.
                      paymentSdk = PaymentSdk.create(context)

                      paymentSdk?.initializeFromValues(sdkListener, properties)
                  }
              }
            thread.start()
        }
    }

    //=====================================================================

    private fun psdkLogin() {
        Logger.w(TAG, "psdkLogin")
        // The login uses a fixed username with the other credential arguments null. Its result
        // arrives as LOGIN_COMPLETED.
        val loginCredentials: LoginCredentials =
          LoginCredentials.createWith2("username", null, null, null)
        paymentSdk?.transactionManager?.loginWithCredentials(loginCredentials)
    }

    private fun psdkStartSession() {
        Logger.w(TAG, "psdkStartSession")
        val transaction: Transaction = Transaction.create()
        paymentSdk?.transactionManager?.startSession2(transaction)
    }

    //=====================================================================

    private fun proceedWithPayment(payInfo: Operation.SALE) {
        // For example, a Double amount of 12.5 becomes Decimal(12.5) as the requested total. The
        // local reference is stored as localPaymentId so a later QUERY can find this payment.
        val amountTotals = AmountTotals.create(false)
        amountTotals.setTotal(Decimal(payInfo.amount))

        val payment = Payment.create()
        payment.requestedAmounts = amountTotals
        payment.localPaymentId = payInfo.zsTransactionID

        paymentSdk?.transactionManager?.startPayment(payment)
    }

    /**
     * The refund is sent through processRefund with TransactionType.REFUND. Its outcome arrives in
     * handlePaymentCompletedEvent, like a sale.
     */
    private fun proceedWithRefund(refundInfo: Operation.REFUND) {
        val amountTotals = AmountTotals.create(false)
        amountTotals?.total = Decimal(refundInfo.amount)

        val payment = Payment.create()
        payment.appSpecificData = refundInfo.reference
        payment.transactionType = TransactionType.REFUND
        payment.requestedAmounts = amountTotals
        payment.localPaymentId = refundInfo.zsTransactionID

        paymentSdk?.transactionManager?.processRefund(payment)
    }

    private fun proceedWithQuery(queryInfo: Operation.QUERY) {
        val transactionQuery = TransactionQuery.create()
        // The query asks only for the last transaction. So the ID match in
        // handleTransactionQueryEvent succeeds only if the wanted payment was the most recent one.
        transactionQuery.isQueryingLastTransaction = true

        val queryResult: Status? =
          paymentSdk?.transactionManager?.reportManager?.queryTransactions(transactionQuery)

        // The returned Status only says whether the query was accepted. On status 0 the payments
        // arrive later in handleTransactionQueryEvent. Any other result, or none, is reported here
        // at once.
        if (queryResult != null && queryResult.status == 0) {
            Logger.w(TAG, "queryLastTransaction success")
        } else {
            Logger.w(TAG, "queryLastTransaction failed")
            listener?.onTransactionFailed(
              queryResult?.message ?: "Solralio query transaction failed",
              0,
            )
        }
        Logger.w(TAG, "queryLastTransaction ${queryResult?.message} ${queryResult?.type} ${queryResult?.status}")
    }

    /**
     * Printing goes to the bound print service with the stored listener, not through the payment
     * SDK.
     */
    private fun startPrinting(printInfo: Operation.PRINT) {
        // Handled by print service
        sdkPrintService?.print(printInfo.html, listener)
    }

    //=====================================================================

    private fun readCardData(info: Operation.ReadNFC) {
        // A new IO coroutine waits 500 ms before asking for card data over contactless card or
        // RFID. The read result arrives in handleCardInformationReceivedEvent.
        CoroutineScope(Dispatchers.IO).launch {
            delay(500)
            val cardAcquisitionRequest: CardAcquisitionRequest =
              CardAcquisitionRequest.create(
                false,
                "READ NFC SN",
                arrayListOf(PresentationMethod.CTLS_CARD, PresentationMethod.RFID),
                null,
                null,
                null,
                true,
              )

            paymentSdk?.transactionManager?.requestCardData2(cardAcquisitionRequest)
            // -> Handled in sdkListener.handleCardInformationReceivedEvent
        }
    }

    //=====================================================================

    private fun psdkEndSession() {
        // Ending the session sets off SESSION_ENDED, which leads on to logout and teardown.
        Logger.w(TAG, "Solralio psdk EndSession")
        paymentSdk?.transactionManager?.endSession()
    }

    /**
     * Logout finishes with LOGOUT_COMPLETED, which calls tearDown.
     */
    private fun psdkLogout() {
        Logger.w(TAG, "Solralio psdk Logout")
        paymentSdk?.transactionManager?.logout()
    }

    //=====================================================================

    fun tearDown() {
        // The paymentSdk reference is kept after teardown. isSessionOpen is then not true, so the
        // next initSDK creates a fresh instance.
        Logger.w(TAG, "Solralio psdk tearDown")
        paymentSdk?.tearDown()
    }

    //=====================================================================
    // start an operation after session start is finished
    private fun startOperation() {
        // Dispatches on the stored operation once a session is open. When no operation is set, a
        // failure is reported instead of doing nothing.
        when (operation) {
            is Operation.SALE -> {
                proceedWithPayment(operation as Operation.SALE)
            }

            is Operation.REFUND -> {
                proceedWithRefund(operation as Operation.REFUND)
            }

            is Operation.PRINT -> {
                startPrinting(operation as Operation.PRINT)
            }

            is Operation.QUERY -> {
                proceedWithQuery(operation as Operation.QUERY)
            }

            is Operation.ReadNFC -> {
                readCardData(operation as Operation.ReadNFC)
            }

            Operation.ABOUT -> {
                // about() passes a SolralioInformationListener into initSDK, so it is also a
                // SolralioListener. The cast recovers it to deliver the text, and a missing
                // deviceInformation gives "(No Information)".
                val about = paymentSdk?.deviceInformation?.toString() ?: "(No Information)"
                (listener as? SolralioInformationListener)?.onInformationReceived(about)
                // Only ABOUT ends the session right here. The others wait for their completion
                // callbacks.
                psdkEndSession()
            }

            // This happens when stopReader cleared the operation, or when none was set before the
            // session opened.
            null -> {
                listener?.onTransactionFailed("Solralio operation not defined", 0)
            }
        }
    }
    //=====================================================================

    sealed class Operation {
        /**
         * zsTransactionID becomes the payment's localPaymentId, which QUERY later matches against.
         */
        class SALE(
          val amount: Double,
          val zsTransactionID: String,
        ) : Operation()

        class REFUND(
          val amount: Double,
          val reference: String?,
          val zsTransactionID: String,
        ) : Operation()

        class PRINT(
          val html: String,
        ) : Operation()

        class QUERY(
          val zsTransactionID: String,
        ) : Operation()

        /**
         * ABOUT and ReadNFC carry no data, so one shared instance of each stands for the
         * operation.
         */
        data object ABOUT : Operation()

        data object ReadNFC : Operation()
    }
}
