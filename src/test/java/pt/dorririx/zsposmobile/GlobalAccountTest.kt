/*
 * Tests the cross-store client account screen against a local back-office server, and the
 * repository's handling of an error reply. loggedIn sets the device up on the server, and
 * invoiceOnCredit issues credit invoices through MainActivity's payment result. The account screen
 * is opened from ContaCorrente's intent and driven through its view model's actions.
 * Payment-screen and terminal results are injected with Robolectric's receiveResult, so no real
 * payment screen or terminal runs. settle advances the looper clock, and MainScreenTaps.waitFor
 * polls until a condition yields a value.
 */
package pt.dorririx.zsposmobile

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.newland.esc.module.printer.TTFPrint
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import pt.dorririx.backoffice.BackOfficeServer
import pt.dorririx.zsposmobile.MainScreenTaps.waitFor
import pt.dorririx.zsposmobile.activities.ContaCorrente
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.api.ConnectionChecker
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW
import pt.dorririx.zsposmobile.api.zapi.repository.impl.GlobalAccountRepository
import pt.dorririx.zsposmobile.api.zapi.service.GlobalAccountService
import pt.dorririx.zsposmobile.db.tables.DbAdapterATCUD
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterEmpregado
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import pt.dorririx.zsposmobile.integrations.printer.PrintDevice
import pt.dorririx.zsposmobile.integrations.vivawallet.VivaWallet
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.toConsumo
import pt.dorririx.zsposmobile.presentation.screens.globalAccount.DocumentModel
import pt.dorririx.zsposmobile.presentation.screens.globalAccount.GlobalAccountActivity
import pt.dorririx.zsposmobile.presentation.screens.globalAccount.GlobalAccountUIState
import pt.dorririx.zsposmobile.presentation.screens.globalAccount.GlobalAccountViewModel
import pt.dorririx.zsposmobile.presentation.screens.globalAccount.GlobalAccountViewModel.GlobalAccountActions
import pt.dorririx.zsposmobile.presentation.screens.paymentMethod.EscolhaPagamento
import pt.dorririx.zsposmobile.zapi.model.receipts.DocumentRequest
import pt.dorririx.zsposmobile.zapi.model.receipts.ReceiptDocumentRequest
import pt.dorririx.zsposmobile.zapi.model.receipts.ReceiptDocumentResponse
import pt.dorririx.zsposmobile.zapi.model.receipts.ReceiptRequest
import pt.dorririx.zsposmobile.zapi.model.receipts.SaveReceiptsContent
import retrofit2.HttpException
import retrofit2.Response

/**
 * Job 16: a client's account across the back office's stores, opened from the current account: an
 * invoice paid by card there is settled by the back office's receipt; a card payment whose receipt
 * the back office could not issue is refunded on the card terminal (the screen's credit-note path).
 */
@RunWith(RobolectricTestRunner::class)
class GlobalAccountTest {
    /**
     * Getters, so each access fetches the current test's application and preferences.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * Each round advances the main looper's clock by 25 ms and runs what has fallen due, then
     * sleeps 25 ms of real time for background threads. The default 20 rounds give about 500 ms of
     * each. Unlike idle(), idleFor moves time forward, so delayed posts also run.
     */
    private fun settle(rounds: Int = 20) = repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
        Thread.sleep(25)
    }

    /** A device of the back office's store, logged in and synced, online. */
    private fun loggedIn(server: BackOfficeServer) {
        // Gives StatFs queries on the data directory block counts instead of empty stats.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2_000_000, 1_000_000, 1_000_000)
        MainScreenTaps.backOfficeDevice(server)
    }

    /** The ticket issued on the main screen as an invoice on credit to [client]'s name. */
    private fun invoiceOnCredit(client: Cliente) {
        val store = DbAdapterStore.getStore()!!
        val user = DbAdapterSessao.getUserInSession()!!
        // The first product that this query returns is used.
        val product = DbAdapterProdutos.getUiProductsByQuery(null, 1, null, "").first().codigo
        DbAdapterConsumo.insertConsumo(DbAdapterProdutos.getProduct(product, user, store)!!.toConsumo(app, true), 0, false, false)
        // The operator gets the password "1234" so the login dialog MainActivity shows can be
        // passed.
        DbAdapterEmpregado.insertEmpregado(DbAdapterEmpregado.getEmpregado(user.empregado)!!.apply { password = "1234" })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // The latest dialog is the operator login; its password field and button are used
        // directly.
        val operatorLogin = ShadowDialog.getLatestDialog()
        operatorLogin.findViewById<EditText>(R.id.txtPassword).setText("1234")
        operatorLogin.findViewById<View>(R.id.btnLogin).performClick()
        settle()
        GlobalCaixa.abrirDia(main, main, store, user)
        GlobalCaixa.abrirSessao(0.0, main, main, store, user)
        settle()
        // This mimics the payment screen's result for an invoice on credit of the sale's total.
        // The client's details go in as plain extras, with "PT" as the country code.
        main.onActivityResult(1, Activity.RESULT_OK, Intent()
            .putExtra(EscolhaPagamento.KEY_DOC_TYPE, DocType.FaturaACredito)
            .putExtra(EscolhaPagamento.KEY_VALOR_PAGAR, Global.getInstance().Total)
            .putExtra(EscolhaPagamento.KEY_PAYMENT_TYPES, ArrayList<PaymentType>())
            .putExtra(EscolhaPagamento.KEY_TIPO_PAGAMENTO, PaymentMode.DINHEIRO.code)
            .putExtra("codigo", client.codigo).putExtra("nome", client.nome).putExtra("nif", client.nif)
            .putExtra("morada", client.morada).putExtra("countrycode", "PT"))
        settle()
    }

    /**
     * Null unless the screen is in Success. single() requires exactly one account item, and its
     * documents are returned.
     */
    private fun listed(model: GlobalAccountViewModel) =
        (model.uiState.value.screenType as? GlobalAccountUIState.ScreenType.Success)?.items?.single()?.documents

    /**
     * nextStartedActivityForResult removes each started activity it returns. Those that are not
     * the payment screen give null through takeIf, so waitFor keeps polling and they are
     * discarded.
     */
    private fun paymentScreen(global: GlobalAccountActivity) = waitFor("payment screen") {
        shadowOf(global).nextStartedActivityForResult?.takeIf { it.intent.component?.className == EscolhaPagamento::class.java.name }
    }

    /** [doc] paid by card (reference [ref]) on the payment screen the global account opens for it. */
    private fun payByCard(global: GlobalAccountActivity, model: GlobalAccountViewModel, doc: DocumentModel, ref: String) {
        // The payment screen must be asked for exactly what the document owes.
        model.onAction(GlobalAccountActions.ClickToPay(doc))
        val pay = paymentScreen(global)
        assertEquals(doc.deve, pay.intent.getDoubleExtra(EscolhaPagamento.KEY_VALOR_PAGAR, 0.0), 0.001)
        // The injected result is a card payment carrying the given reference.
        shadowOf(global).receiveResult(pay.intent, Activity.RESULT_OK, Intent()
            .putExtra(EscolhaPagamento.KEY_TIPO_PAGAMENTO, PaymentMode.CARTAO_CREDITO.code).putExtra(EscolhaPagamento.KEY_REF_PAGAMENTO, ref))
    }

    @Test
    fun invoicesArePaidByTheBackOfficesReceiptOrTheCardIsRefunded() {
        // Port 0 lets the system pick a free port. up records whether the server still needs
        // stopping, so the finally block never stops it twice.
        val server = BackOfficeServer.start(0)
        var up = true
        try {
            // A licence expiry far ahead keeps the server's licence valid for the test.
            server.setLicenceExpiry("2099-12-31")
            loggedIn(server)
            // The Viva Wallet terminal and the N910's printer, as chosen in the settings.
            prefs.edit().putBoolean(app.getString(R.string.pref_key_viva_wallet_enabled), true)
                .putString(app.getString(R.string.pref_key_print_interface), PrintDevice.NEWLAND_N910_PRO_SDK.code.toString()).commit()
            val client = DbAdapterClientes.getClienteFromCodigo(2)!!
            // Two invoices are issued, each captured right after invoiceOnCredit as the last
            // document.
            val invoices = (1..2).map { invoiceOnCredit(client); DbAdapterDocumentos.getLastDocument()!! }
            assertEquals(listOf("FA", "FA"), invoices.map { it.doc })

            // The current account screen is started with the client as its "cliente" extra.
            val account = Robolectric.buildActivity(ContaCorrente::class.java, Intent(app, ContaCorrente::class.java).putExtra("cliente", client)).setup().get()
            settle()
            account.findViewById<View>(R.id.btnContaGlobal).performClick()
            // Robolectric records the started activity without running it, so the global account
            // screen is built from that same intent.
            val opened = shadowOf(account).nextStartedActivity
            assertEquals(GlobalAccountActivity::class.java.name, opened.component!!.className)
            // Its Compose screen animates while it loads: frames run only as the clock moves.
            ShadowChoreographer.setPaused(true)
            val global = Robolectric.buildActivity(GlobalAccountActivity::class.java, opened).setup().get()
            val model = ViewModelProvider(global)[GlobalAccountViewModel::class.java]
            // The invoices, sent to the back office by the sync the screen runs, are listed as open.
            val open = waitFor("open documents") { listed(model) }
            // The documents are listed in the order they were issued.
            assertEquals(invoices.map { "FA ${it.serie}/${it.numero}" }, open.map { it.docSerieNum })

            // Paying the first alone is cancelled on the payment screen; both, selected then, are
            // settled together: the payment screen asks for both. That payment is cancelled too.
            model.onAction(GlobalAccountActions.ClickToPay(open[0]))
            // A cancelled result must leave both documents open.
            shadowOf(global).receiveResult(paymentScreen(global).intent, Activity.RESULT_CANCELED, null)
            open.forEach { model.onAction(GlobalAccountActions.ClickSelectDocFromList(it)) }
            model.onAction(GlobalAccountActions.OnClickLiquidar(true))
            val both = paymentScreen(global)
            // Paying both together asks for the sum of what each owes.
            assertEquals(open.sumOf { it.deve }, both.intent.getDoubleExtra(EscolhaPagamento.KEY_VALOR_PAGAR, 0.0), 0.001)
            shadowOf(global).receiveResult(both.intent, Activity.RESULT_CANCELED, null)

            // The first, paid by card, is settled by the back office's receipt.
            val printed = TTFPrint.getInstance().printed.size
            payByCard(global, model, open[0], "VW-76")
            val settled = waitFor("receipt") { model.uiState.value.genericDialog?.takeIf { it.type == DialogType.SUCCESS } }
            assertEquals(R.string.documents_settled_with_success, (settled.message as MessageResource.ResourceString).resStr)
            val rc = DbAdapterDocumentos.getLastDocument()!!
            // The receipt is an RC with a single compensation, which points at the first invoice's
            // number.
            assertEquals(listOf("RC", invoices[0].numero), listOf(rc.doc, rc.compensacoes.single().docNum))
            assertEquals(invoices[0].total, rc.total, 0.001)
            // It prints with its series' ATCUD.
            val receipt = waitFor("printed receipt") { TTFPrint.getInstance().printed.drop(printed).joinToString("").takeIf { "ATCUD:" in it } }
            val atcud = DbAdapterATCUD.getAtcudForDocumento(rc)
            // The ATCUD must be set, not "0", and printed as "ATCUD:<code>-<receipt number>"; the
            // failure message shows the printed text.
            assertTrue(receipt, atcud != "0" && "ATCUD:$atcud-${rc.numero}" in receipt)
            // Only the second invoice is left open.
            assertEquals(listOf("FA ${invoices[1].serie}/${invoices[1].numero}"), listed(model)!!.map { it.docSerieNum })
            // Running the dialog's OK action dismisses it before the next payment.
            model.onAction(settled.okAction)

            // The second is paid by card, but then the back office can't be reached to issue the receipt.
            server.stop()
            // Cleared so the finally block does not stop the server again.
            up = false
            payByCard(global, model, listed(model)!!.single(), "VW-77")
            val error = waitFor("error dialog") { model.uiState.value.genericDialog?.takeIf { it.type == DialogType.ERROR } }
            // The error dialog's OK is a refund of the card reference for the second invoice's
            // total.
            assertEquals(GlobalAccountActions.Refund("VW-77", invoices[1].total), error.okAction)
            // Its OK cancels the card payment on the terminal.
            model.onAction(error.okAction)
            // The refund starts the terminal activity for a result.
            val refund = waitFor("refund on the terminal") { shadowOf(global).nextStartedActivityForResult }
            assertEquals(VivaWallet::class.java.name, refund.intent.component!!.className)
            assertEquals("cancel", refund.intent.getStringExtra("operation"))
            assertEquals("VW-77", refund.intent.getStringExtra(VivaWallet.VIVAWALLET_TRANSACTION_ID_KEY))
            // The terminal's OK result is what produces the success dialog.
            shadowOf(global).receiveResult(refund.intent, Activity.RESULT_OK, Intent())
            val done = waitFor("refund answer") { model.uiState.value.genericDialog?.takeIf { it.type == DialogType.SUCCESS } }
            assertEquals(R.string.refund_ok, (done.message as MessageResource.ResourceString).resStr)

            // Loaded again while the back office is still out of reach, its sync fails: the screen shows the error.
            model.onAction(GlobalAccountActions.SetupScreen(client))
            waitFor("error screen") { model.uiState.value.screenType as? GlobalAccountUIState.ScreenType.Error }
        } finally {
            // Stops the server only if the test ended before stopping it itself.
            if (up) server.stop()
        }
    }

    @Test
    fun aReceiptAnsweredWithAnErrorStatusIsTheOneItsEnvelopeHolds() {
        // online() is MainScreenTaps' helper for putting the device online.
        MainScreenTaps.online()
        // The back office answers the lookup with an error status, in its usual envelope.
        val envelope = """{"Response":{"Content":{"receipt":{"loja":1,"doc":"RC","serie":"A","numero":5}},"StatusCode":404,"StatusMessage":"Not Found"}}"""
        val service = object : GlobalAccountService {
            override suspend fun saveReceipts(apiVersion: String, request: ReceiptRequest): ZapiRW<SaveReceiptsContent> = TODO()
            override suspend fun getReceipts(apiVersion: String, request: ReceiptDocumentRequest): ZapiRW<ReceiptDocumentResponse> =
                throw HttpException(Response.error<Any>(404, envelope.toResponseBody("application/json".toMediaType())))
        }
        // Even though the call fails, the repository returns the receipt held in the error body's
        // Content: number 5, series "A".
        val rc = runBlocking { GlobalAccountRepository(ConnectionChecker(app), service).getReceipts(DocumentRequest(1, 5, "RC", "A")) }
        assertEquals(listOf(5, "A"), rc.getOrThrow()?.let { listOf(it.numero, it.serie) })
    }
}
