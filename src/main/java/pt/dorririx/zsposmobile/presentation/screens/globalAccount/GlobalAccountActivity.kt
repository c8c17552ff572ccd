/*
 * Hosts the global account screen: a Compose view renders the view model's UI state and sends user
 * actions back to it. The activity handles the view model's one-shot events by doing the
 * Android-side work. That work is finishing the screen, opening EscolhaPagamento for a receipt
 * payment, starting a card refund on the terminal integration the event names, printing a global
 * account statement, or printing receipt documents one after another. Results return as actions:
 * payment results through the registered launcher, and refund results through onActivityResult
 * when the request code is 5000. onCreate builds the layout and starts event collection before it
 * sends SetupScreen.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterATCUD
import pt.dorririx.zsposmobile.helpers.DocumentFactory
import pt.dorririx.zsposmobile.integrations.dojo.payments.DojoPaymentsActivity
import pt.dorririx.zsposmobile.integrations.epay.EpayEuronetActivity
import pt.dorririx.zsposmobile.integrations.itoscm35.ComerciaTPVPayments
import pt.dorririx.zsposmobile.integrations.mypos.myPOS
import pt.dorririx.zsposmobile.integrations.torvemex.Torvemex
import pt.dorririx.zsposmobile.integrations.printer.ContaCorrenteGlobalPrint
import pt.dorririx.zsposmobile.integrations.braveno.BraveNoActivity
import pt.dorririx.zsposmobile.integrations.sibssmartpos.SibsSmartPOS
import pt.dorririx.zsposmobile.integrations.stonepayments.StonePaymentsActivity
import pt.dorririx.zsposmobile.integrations.sumup.SumUpPaymentsActivity
import pt.dorririx.zsposmobile.integrations.solralio.SolralioPaymentsActivity
import pt.dorririx.zsposmobile.integrations.vivawallet.VivaWallet
import pt.dorririx.zsposmobile.models.CardPaymentMethodsWithRefund
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.presentation.screens.paymentMethod.EscolhaPagamento
import pt.dorririx.zsposmobile.tools.toastLong

/**
 * The Hilt-generated base class lets viewModels() obtain an injected GlobalAccountViewModel.
 */
@AndroidEntryPoint
class GlobalAccountActivity : Hilt_GlobalAccountActivity() {

    private val viewModel: GlobalAccountViewModel by viewModels()

    /**
     * Registered in a property initializer, so registration happens during construction, before
     * the activity is STARTED, as the Activity Result API requires. Every result is forwarded
     * unchanged as OnPaymentResult, whatever its result code.
     */
    private val paymentResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        viewModel.onAction(
            GlobalAccountViewModel.GlobalAccountActions.OnPaymentResult(
                resultCode = result.resultCode,
                data = result.data
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupLayout()
        collectEvents()
        // Null when the extra is missing or is not a Cliente; SetupScreen then receives null.
        val clienteRecebido =
            intent.getSerializableExtra("client") as? Cliente
        viewModel.onAction(
            GlobalAccountViewModel.GlobalAccountActions.SetupScreen(clienteRecebido)
        )
    }

    private fun collectEvents() {
        // Runs in lifecycleScope, so events are handled until the activity is destroyed, including
        // while it is stopped. Each event type maps to exactly one handler below.
        lifecycleScope.launch {
            viewModel.screenEventFlow.collect {
                when (it) {
                    GlobalAccountViewModel.GlobalAccountEvents.FinishScreen -> finish()

                    is GlobalAccountViewModel.GlobalAccountEvents.NavigateToPayment -> navigateToPayment(
                        it
                    )

                    is GlobalAccountViewModel.GlobalAccountEvents.RefundCreditCard -> navigateToNotaCredito(
                        it
                    )

                    is GlobalAccountViewModel.GlobalAccountEvents.PrintContaCorrente -> sendToPrinter(
                        it
                    )

                    is GlobalAccountViewModel.GlobalAccountEvents.PrintRCDocs ->
                        printRCDocs(it.docs, it.client, it.store, it.user)
                }
            }
        }
    }

    /**
     * Imprime os recibos um de cada vez: o próximo só segue após o callback de impressão do anterior.
     */
    fun printRCDocs(docs: List<Documento>, client: Cliente, store: Store, user: User) {
        printRCDocsSequential(0, docs, client, store, user)
    }

    /**
     * Each recursive step starts from the completion callback of the previous print, never from a
     * loop. With three docs, pos 0 prints, and its callback calls pos 1, then pos 2, then pos 3,
     * which returns at the size check. An empty list returns at once. If a callback never fires,
     * the remaining docs are not printed.
     */
    private fun printRCDocsSequential(pos: Int, docs: List<Documento>, client: Cliente, store: Store, user: User) {
        if (pos >= docs.size) return
        val scope = this
        docs[pos].print(
            scope, originalContext,
            via = 1,
            cliente = client,
            store = store,
            user = user
        ) { _, _, _ ->
            printRCDocsSequential(pos + 1, docs, client, store, user)
        }
    }

    fun sendToPrinter(data: GlobalAccountViewModel.GlobalAccountEvents.PrintContaCorrente) {
        // A new printer object is built for each PrintContaCorrente event from that event's
        // fields, and storesOld is always an empty list from this screen.
        val contaCorrenteGlobalPrint = ContaCorrenteGlobalPrint(
            context = this,
            originalContext = originalContext,
            stores = data.stores,
            storesOld = emptyList(),
            client = data.client,
            printDocs = data.printDocs,
            total = data.total,
            own = data.own,
            user = data.user,
            store = data.store
        )
        // The positional flags and the trailing null are passed exactly as shown for every
        // statement print from this screen.
        contaCorrenteGlobalPrint.startPrint(
            this,
            true,
            false,
            false,
            false,
            false,
            null
        )
    }


    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    private fun setupLayout() {
        val view = ComposeView(this).apply {
            // The composition is disposed when the activity's lifecycle is destroyed, so it does
            // not outlive the screen.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // Recalculated inside composition, so widthSizeClass follows window size and
                // configuration changes.
                val windowSizeClass = calculateWindowSizeClass(this@GlobalAccountActivity)
                // Collection pauses while the activity is below STARTED, and the last emitted
                // state is rendered.
                val state = viewModel.uiState.collectAsStateWithLifecycle().value
                ScreenGlobalAccount(
                    uiState = state,
                    onAction = viewModel::onAction,
                    widthSizeClass = windowSizeClass.widthSizeClass
                )
            }
        }
        setContentView(view)
    }

    /**
     * The refund integrations below receive the activity and data.requestCode. Only a result whose
     * code is 5000 becomes OnRefundResult, with success true just for RESULT_OK; any other code is
     * ignored after the super call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 5000) {
            viewModel.onAction(
                GlobalAccountViewModel.GlobalAccountActions.OnRefundResult(
                    success = resultCode == RESULT_OK
                )
            )
        }
    }

    fun navigateToPayment(data: GlobalAccountViewModel.GlobalAccountEvents.NavigateToPayment) {
        // Decides between opening the payment screen and asking the view model to deal with the
        // document series instead.
        val hasAtcud = DbAdapterATCUD.hasAtcudForDocType(data.docType, this, data.store)
        if (hasAtcud) {
            val newIntent = Intent(this, EscolhaPagamento::class.java)
            // The document type sent to EscolhaPagamento is always Recibo, even though the check
            // above used data.docType.
            newIntent.putExtra("doc", DocType.Recibo)
            newIntent.putExtra(
                "valorpagar",
                data.amount
            )
            paymentResultLauncher.launch(newIntent)
        } else {
            // No payment screen opens on this path. The series is looked up by the doc type's
            // sigla and the store's codigo, then passed with the doc type to the view model.
            val serie = DocumentFactory.getSerie(
                data.docType.sigla, false, applicationContext,
                data.store.codigo
            )

            viewModel.onAction(
                GlobalAccountViewModel.GlobalAccountActions.CommunicateSerieForATCUD(
                    serie = serie,
                    docType = data.docType
                )
            )
        }
    }

    fun navigateToNotaCredito(data: GlobalAccountViewModel.GlobalAccountEvents.RefundCreditCard) {
        // Every branch passes this activity so the terminal flow can report back to it. Most also
        // pass data.paymentRef as the terminal's transaction reference, but MY_POS and DOJO do
        // not, and VIVA_WALLET sends no amount.
        when (data.cardPaymentMethod) {
            CardPaymentMethodsWithRefund.NONE -> {
                // Sem método de pagamento por cartão com reembolso
            }

            CardPaymentMethodsWithRefund.MY_POS -> {
                // The callback shows a toast only for a failure that carries a non-blank message;
                // success and silent failures show nothing here.
                myPOS.refundmyPOS(
                    this,
                    data.amount,
                    data.requestCode
                ) { success, message ->
                    if (!success && !message.isNullOrBlank()) {
                        toastLong(this, message)
                    }
                }
            }

            CardPaymentMethodsWithRefund.VIVA_WALLET -> VivaWallet.refundWithVivaWallet(
                this,
                data.paymentRef,
                data.requestCode
            )

            // Torvemex receives the amount in cents (amountCents), as does Epay Euronet. The other
            // terminals receive amount.
            CardPaymentMethodsWithRefund.TORVEMEX -> Torvemex.Transactions.refund(
                amountInCents = data.amountCents.toLong(),
                transactionID = data.paymentRef,
                activity = this,
                activityReqCode = data.requestCode
            )

            // Dojo receives data.requestCode as its reference and gets no paymentRef.
            CardPaymentMethodsWithRefund.DOJO -> DojoPaymentsActivity.Transactions.refund(
                context = this,
                amount = data.amount,
                reference = data.requestCode
            )

            CardPaymentMethodsWithRefund.COMERCIA -> ComerciaTPVPayments.Transactions.refundWithComercia(
                amount = data.amount,
                transactionID = data.paymentRef,
                activity = this,
                activityReqCode = data.requestCode
            )

            CardPaymentMethodsWithRefund.TEYA_BRAVENO -> BraveNoActivity.Transactions.refund(
                amount = data.amount,
                transactionID = data.paymentRef,
                activity = this,
                activityReqCode = data.requestCode
            )

            CardPaymentMethodsWithRefund.SOLRALIO -> SolralioPaymentsActivity.Transactions.refundWithSolralio(
                amount = data.amount,
                transactionID = data.paymentRef,
                activity = this,
                activityReqCode = data.requestCode
            )

            CardPaymentMethodsWithRefund.STONE -> StonePaymentsActivity.Transactions.refundPayment(
                amount = data.amount,
                reference = data.paymentRef,
                activity = this,
                activityReqCode = data.requestCode
            )

            // Parameter names differ here: total carries data.amount and sibsReference carries
            // data.paymentRef.
            CardPaymentMethodsWithRefund.SIBS_SMART_POS -> SibsSmartPOS.refundWithSibsSmartPOS(
                activity = this,
                activityRequestCode = data.requestCode,
                total = data.amount,
                sibsReference = data.paymentRef
            )

            // SumUp takes a context rather than an activity, with the same reference, amount and
            // request code as the other terminals.
            CardPaymentMethodsWithRefund.SUMUP -> SumUpPaymentsActivity.refund(
                context = this,
                reference = data.paymentRef,
                amount = data.amount,
                requestCode = data.requestCode
            )

            CardPaymentMethodsWithRefund.EPAY_EURONET -> EpayEuronetActivity.refund(
                amountInCents = data.amountCents.toLong(),
                transactionID = data.paymentRef,
                activity = this,
                activityReqCode = data.requestCode
            )
        }
    }
}
