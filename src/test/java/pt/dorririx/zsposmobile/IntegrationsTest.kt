/*
 * Runs the app's payment, weighing, e-mail, signing-account and Freebee paths end to end under
 * Robolectric, each test starting from the demo store that the @Before step seeds. Most payment
 * tests follow one chain. A screen is built from an intent, and the next activity it starts for a
 * result is read back from the shadow. That activity is built from the same intent and its result
 * is handed back with receiveResult. The payment screen's result is then passed to
 * MainActivity.onActivityResult by hand, and the document is checked with getLastDocument. The
 * settle helper pumps the main looper and also sleeps, so work posted from other threads, such as
 * the SmtpServer's accept thread, can land between rounds.
 */
package pt.dorririx.zsposmobile

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.solralio.payment_sdk.PaymentSdk
import com.sunmi.scalelibrary.ScaleManager
import java.io.File
import java.io.FileInputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.security.KeyStore
import java.util.Base64
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.net.Socket
import java.security.Principal
import java.security.PrivateKey
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLEngine
import javax.net.ssl.X509ExtendedKeyManager
import javax.net.ssl.X509TrustManager
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import pt.dorririx.backoffice.BackOfficeServer
import pt.dorririx.zsposmobile.activities.EscolhaPagamento
import pt.dorririx.zsposmobile.integrations.mbway.MBWayDialogFragment
import pt.dorririx.zsposmobile.common.OnPDFSignDone
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterEmpregado
import pt.dorririx.zsposmobile.db.tables.DbAdapterFreebeeControl
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStocks
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.ConnectivityChangeListener
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.integrations.printer.PdfFileInfo
import pt.dorririx.zsposmobile.integrations.safe.SAFERepository
import pt.dorririx.zsposmobile.integrations.safe.SAFEService
import pt.dorririx.zsposmobile.integrations.safe.SAFEViewModel
import pt.dorririx.zsposmobile.integrations.safe.UISAFEState
import pt.dorririx.zsposmobile.integrations.safe.data.SAFEAccountsRequest
import pt.dorririx.zsposmobile.integrations.safe.data.SAFEAccountsResponse
import pt.dorririx.zsposmobile.integrations.safe.data.SAFELoginRequest
import pt.dorririx.zsposmobile.integrations.safe.data.SAFELoginResponse
import pt.dorririx.zsposmobile.integrations.safe.data.SAFESignPdfRequest
import pt.dorririx.zsposmobile.integrations.safe.data.SAFESignPdfResponse
import pt.dorririx.zsposmobile.integrations.safe.data.SAFESignedPdfResponse
import pt.dorririx.zsposmobile.integrations.safe.data.SAFETokens
import pt.dorririx.zsposmobile.integrations.safe.data.SAFEUIData
import pt.dorririx.zsposmobile.integrations.scales.Scale
import pt.dorririx.zsposmobile.integrations.solralio.SolralioPaymentsActivity
import pt.dorririx.zsposmobile.integrations.torvemex.TorveMexViewmodel
import pt.dorririx.zsposmobile.integrations.torvemex.Torvemex
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.LicenceType
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.Produto
import pt.dorririx.zsposmobile.models.toConsumo

/**
 * Integrations through their stand-ins, on the demo store the login screen's demo button seeds:
 * a card payment on the Torvemex terminal and on the Solralio terminal (job 6), MB WAY through the back-office stand-in (job 7,
 * on the store a login syncs from it), the scale's reading on a ticket line (job 32) and a
 * document e-mailed through the SMTP server of the settings (job 26).
 */
@RunWith(RobolectricTestRunner::class)
class IntegrationsTest {
    /**
     * A getter rather than a stored value, so every use fetches the application Robolectric has
     * set up for the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The tests write preferences with commit(), so each value is stored before the screen that
     * reads it is built.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * Runs before every test, so each test starts on a freshly seeded store, with its products,
     * store record and session user.
     */
    @Before
    fun demoStore() {
        // The seeded store is what product(), mainScreen() and the document checks rely on.
        MainScreenTaps.demoStore()
    }

    /**
     * Each round runs the main-looper tasks that are due and then sleeps 25 ms, so threads off the
     * main looper can post their results back. The default of 20 rounds adds about 500 ms of real
     * sleep, and settle(2) adds about 50 ms.
     */
    private fun settle(rounds: Int = 20) = repeat(rounds) {
        // idle() does not move the looper's clock, so delayed tasks such as periodic checks need
        // idleFor, as the MB WAY and SAFE tests use.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(25)
    }

    private fun product(family: Int, name: String): Produto {
        // Finds the product code by family and display name through the UI query with empty search
        // text; first throws NoSuchElementException when no product has that name.
        val code = DbAdapterProdutos.getUiProductsByQuery(null, family, null, "").first { it.nome == name }.codigo
        // Loads the full product for the session user and store; either !! throws if the session
        // or store is missing.
        return DbAdapterProdutos.getProduct(code, DbAdapterSessao.getUserInSession(), DbAdapterStore.getStore()!!)!!
    }

    /** The main screen, with the operator logged in at its login dialog (password 1234, as the back office set it). */
    private fun mainScreen(): MainActivity {
        // The logged-in operator's code, whose stored record gets the known password below.
        val operator = DbAdapterSessao.getUserInSession()!!.empregado
        // Re-saves the operator with password 1234; this has to happen before MainActivity is
        // built, because setup() shows the login dialog that checks it.
        DbAdapterEmpregado.insertEmpregado(DbAdapterEmpregado.getEmpregado(operator)!!.apply { password = "1234" })
        // setup() drives create, start and resume, which opens the login dialog.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // Assumes the login dialog is the most recent dialog once the screen settles.
        val login = ShadowDialog.getLatestDialog()
        login.findViewById<EditText>(R.id.txtPassword).setText("1234")
        login.findViewById<View>(R.id.btnLogin).performClick()
        // Settling lets the login finish before the caller adds lines or opens screens.
        settle()
        return main
    }

    /**
     * Throws if no dialog has been shown or if the view id is not in the latest one; the settle
     * afterwards lets the click's effects run.
     */
    private fun clickInLatestDialog(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        settle()
    }

    // ---- job 6: card terminal (Torvemex) ----

    private val payBirdAction = "com.torvemex.payment.sdk.action.TRANSACTION"

    /** The older payment screen (the one the current-account screens open) for a simplified invoice of the ticket. */
    private fun checkout(main: MainActivity): EscolhaPagamento {
        // Passes the same extras the payment screen reads: simplified invoice, the current total
        // from Global, and no client chosen yet, so the screen asks about client data first.
        val intent = Intent(main, EscolhaPagamento::class.java)
            .putExtra(EscolhaPagamento.KEY_DOC_TYPE, DocType.FaturaSimplificada)
            .putExtra(EscolhaPagamento.KEY_VALOR_PAGAR, Global.getInstance().Total)
            .putExtra(EscolhaPagamento.KEY_PRE_SELECTED_CLIENT, false)
        // Settles after setup so the client-data dialog is already showing when the caller clicks
        // in it.
        return Robolectric.buildActivity(EscolhaPagamento::class.java, intent).setup().get().also { settle() }
    }

    /**
     * Checkout with card, the one payment mode set, chosen at once; no client data. Returns the
     * payment screen and the terminal screen it opens.
     */
    private fun payByCard(main: MainActivity): Pair<EscolhaPagamento, Torvemex> {
        val escolha = checkout(main)
        // Cancelling the client-data dialog means no client data. With card as the only mode, the
        // screen then starts the terminal screen at once.
        clickInLatestDialog(R.id.dialog_cancel_button)
        // nextStartedActivityForResult consumes the recorded start, so a second call would return
        // the next one.
        val started = shadowOf(escolha).nextStartedActivityForResult
        assertEquals(Torvemex::class.java.name, started.intent.component!!.className)
        // The terminal is asked for the ticket's total: two coffees, 1.60.
        assertEquals(160L, started.intent.getLongExtra("amountInCents", -1))
        // Built from the exact started intent, so the terminal screen sees the same amount and
        // extras the payment screen sent.
        val terminal = Robolectric.buildActivity(Torvemex::class.java, started.intent).setup().get()
        settle()
        return escolha to terminal
    }

    /** The terminal app answers the request the Torvemex screen sent it; returns what the screen hands back. */
    private fun terminalAnswers(terminal: Torvemex, resultCode: Int, extras: Intent): Intent? {
        // This is the terminal screen's own request to the outside terminal app, identified by the
        // action string.
        val request = shadowOf(terminal).nextStartedActivityForResult
        assertEquals(payBirdAction, request.intent.action)
        // Hands the terminal app's answer to the terminal screen as the result of that request.
        shadowOf(terminal).receiveResult(request.intent, resultCode, extras)
        // Up to 40 polls of two settle rounds each, about 2 s of sleep in all. It stops pumping as
        // soon as the screen is finishing.
        repeat(40) { if (!terminal.isFinishing) settle(2) }
        // Null means the screen stayed open, for instance behind an error dialog.
        return if (terminal.isFinishing) shadowOf(terminal).resultIntent else null
    }

    @Test
    fun cardPaymentIssuesTheDocumentOnlyWhenTheTerminalApproves() {
        // Two coffee lines are written straight into the ticket table, giving the 1.60 the
        // terminal is asked for.
        repeat(2) { DbAdapterConsumo.insertConsumo(product(1, "Café").toConsumo(app, true), 0, false, false) }
        // Leaves card as the only payment mode, so the payment screen takes it without a choice,
        // and enables the terminal route.
        prefs.edit().putStringSet("prefPaymentModes", setOf(PaymentMode.CARTAO_CREDITO.code.toString()))
            .putBoolean(app.getString(R.string.pref_key_torvemex), true).commit()
        // The Torvemex terminal app is on the device.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(payBirdAction), ResolveInfo().apply {
            // The package and class names only have to be non-empty for the resolve entry.
            activityInfo = ActivityInfo().apply { packageName = "com.torvemex.hotels"; name = "com.torvemex.hotels.Pay" }
        })
        val main = mainScreen()

        // The terminal app comes back without an outcome; the terminal, asked, does not approve.
        var (escolha, terminal) = payByCard(main)
        // A cancelled answer carrying only an amount leaves the terminal screen open, so the
        // helper returns null.
        assertNull(terminalAnswers(terminal, Activity.RESULT_CANCELED, Intent().putExtra("amount", 160L)))
        // ViewModelProvider on the same owner returns the instance the activity already holds, so
        // its state is the one on screen.
        val vm = ViewModelProvider(terminal)[TorveMexViewmodel::class.java]
        assertEquals(
            app.getString(R.string.torvemex_status_declined),
            vm.uiState.value.dialogError!!.message
        )
        // Confirming the error dialog makes the screen finish with RESULT_CANCELED, as the next
        // assertion checks.
        vm.onAction(TorveMexViewmodel.TorveMexActions.OnConfirmDialogError)
        settle()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(terminal).resultCode)
        // Forwards the cancellation to the payment screen with no data, just as the platform
        // would.
        shadowOf(escolha).receiveResult(terminal.intent, Activity.RESULT_CANCELED, null)
        settle()
        // The payment screen has to stay open, and no document may exist after a declined payment.
        assertTrue(!escolha.isFinishing)
        assertNull(DbAdapterDocumentos.getLastDocument())

        // Second try: the terminal app reports the payment approved.
        payByCard(main).let { escolha = it.first; terminal = it.second }
        // The status, code, amount and transaction type make up the approved answer. The
        // identifier is expected to come back as the document's payment reference.
        val approved = Intent().putExtra("transactionIdentifier", "TVX-0042").putExtra("status", "APPROVED")
            .putExtra("code", 2000).putExtra("amount", 160L).putExtra("transactionType", "CHARGE")
        // The result code is 2000, matching the code extra, not RESULT_OK (-1).
        val back = terminalAnswers(terminal, 2000, approved)
        assertNotNull("the terminal screen did not finish", back)
        // Passes the terminal screen's own result code and intent to the payment screen.
        shadowOf(escolha).receiveResult(terminal.intent, shadowOf(terminal).resultCode, back)
        settle()
        assertTrue(escolha.isFinishing)
        // Request code 1 is the code the main screen handles. Robolectric does not deliver results
        // between activities that were built separately, so the test passes this result on itself.
        main.onActivityResult(1, Activity.RESULT_OK, shadowOf(escolha).resultIntent)
        settle()

        // The last document must be a simplified invoice (FS) for 1.60, paid by card, with the
        // terminal's transaction identifier as its reference.
        val doc = DbAdapterDocumentos.getLastDocument()!!
        assertEquals("FS", doc.doc)
        assertEquals(1.60, doc.total, 0.001)
        assertEquals(PaymentMode.CARTAO_CREDITO.code, doc.pagamento)
        assertEquals("TVX-0042", doc.referenciaPagamento)
    }

    // ---- job 6: card terminal (Solralio) from the payment screen ----

    @Test
    fun solralioPaymentIssuesTheDocumentOnlyWhenTheTerminalApproves() {
        // Enables the terminal payments and sets the VAT regime the payment screen reads.
        prefs.edit().putBoolean(app.getString(R.string.pref_key_solralio_payments_enabled), true)
            .putString(app.getString(R.string.prefKeyRegimesIva), "PT").commit()
        val main = MainScreenTaps.mainScreen()
        // One coffee tile gives a ticket total of 0.80.
        MainScreenTaps.tapTile(main, R.id.recyclerProdutos, "Café")
        shadowOf(main).clickMenuItem(R.id.checkout_menu)
        // Returns the intent the checkout started and the payment screen built from it.
        val (started, escolha) = MainScreenTaps.paymentScreen(main)
        // Card, no client data: the Solralio screen takes the payment on the terminal and hands its answer back.
        fun payOnTheTerminal() {
            // Taps the Compose element labelled with the card mode on the payment screen.
            MainScreenTaps.tapCompose(escolha, "Cartão de Crédito")
            clickInLatestDialog(R.id.dialog_cancel_button)
            val request = shadowOf(escolha).nextStartedActivityForResult
            // The card choice has to start the terminal payment screen.
            assertEquals(SolralioPaymentsActivity::class.java.name, request.intent.component!!.className)
            val solralio = Robolectric.buildActivity(SolralioPaymentsActivity::class.java, request.intent).setup().get()
            // Up to 40 polls; each pass also confirms any dialog that is showing, so a declined
            // payment's dialog is closed and the screen can finish.
            repeat(40) {
                if (!solralio.isFinishing) MainScreenTaps.settle(2)
                // A declined payment is shown before the screen gives up.
                ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.dialog_confirm_button)?.performClick()
            }
            // The result intent may be null when the screen finished without data; it is forwarded
            // as it is.
            shadowOf(escolha).receiveResult(request.intent, shadowOf(solralio).resultCode, shadowOf(solralio).resultIntent)
            MainScreenTaps.settle()
        }

        // The terminal declines: nothing is issued and the payment screen stays.
        payOnTheTerminal()
        // A decline has to leave the payment screen open with no document issued.
        assertTrue(!escolha.isFinishing)
        assertNull(DbAdapterDocumentos.getLastDocument())

        // The cardholder's payment is approved on the terminal.
        PaymentSdk.approveNextPayment("SOL-0042")
        payOnTheTerminal()
        assertTrue(escolha.isFinishing)
        // Completes the main screen's handling of the payment result so the document is written.
        MainScreenTaps.issue(main, started, escolha)
        val doc = DbAdapterDocumentos.getLastDocument()!!
        // One coffee, so 0.80.
        assertEquals(0.80, doc.total, 0.001)
        assertEquals(PaymentMode.CARTAO_CREDITO.code, doc.pagamento)
        assertEquals("SOL-0042", doc.referenciaPagamento)
    }

    // ---- job 7: MB WAY through the back office ----

    @Test
    fun mbWayPaymentIsPaidOnlyOnceTheCustomerAcceptsOnThePhone() {
        // Port 0 lets the system pick a free port; the finally block stops the server even when an
        // assertion fails.
        val server = BackOfficeServer.start(0)
        try {
            server.setLicenceExpiry("2099-12-31")
            // Points the device at this back office, whose data supplies the bread product and its
            // stock.
            MainScreenTaps.backOfficeDevice(server)

            // MB WAY is enabled and offered beside cash; the operator picks it on the payment screen.
            prefs.edit().putBoolean("prefEnableMBWay", true)
                .putStringSet("prefPaymentModes", setOf(PaymentMode.DINHEIRO.code.toString(), PaymentMode.MBWAY.code.toString())).commit()
            val main = mainScreen()
            // The bread synced from the back office, from its tile on the main screen.
            MainScreenTaps.tapTile(main, R.id.recyclerProdutos, "Pao Mafra")
            // The total is kept to compare with what the back office charges and with the issued
            // document.
            val total = Global.getInstance().Total
            assertTrue(total > 0)
            val escolha = checkout(main)
            // mapNotNull skips either row if the layout lacks it.
            val rows = listOf(R.id.pagModRow1, R.id.pagModRow2).mapNotNull { escolha.findViewById<android.view.ViewGroup>(it) }
            // single() fails unless exactly one child across both rows shows the MB WAY label.
            rows.flatMap { row -> (0 until row.childCount).map { row.getChildAt(it) } }
                .single { (it as? TextView)?.text?.toString() == app.getString(R.string.PayByMBWay) }.performClick()
            settle()
            clickInLatestDialog(R.id.dialog_cancel_button) // no client data: final consumer
            // The cast fails, and so does the test, if the MB WAY dialog was not shown under that
            // tag.
            val dialog = escolha.supportFragmentManager.findFragmentByTag("MBWayDialogFragment") as MBWayDialogFragment
            dialog.requireView().findViewById<EditText>(R.id.telemovel).setText("912345678")
            // Submitting the number starts the charge through the back office.
            dialog.requireView().findViewById<View>(R.id.mbway_ok_button).performClick()
            val info = dialog.requireView().findViewById<TextView>(R.id.tvInfo)
            // Polls up to 200 times, two settle rounds each, until the info text shows the
            // processing message; the assertion below fails if it never does.
            repeat(200) { if (info.text.toString() != app.getString(R.string.ProcessingMsg)) settle(2) }
            assertEquals(app.getString(R.string.ProcessingMsg), info.text.toString())

            // The charge waits on the phone: the app asks again every 3 s and nothing is paid.
            repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); settle(4) }
            // No payment is recorded while the customer has not accepted.
            assertTrue(!escolha.isFinishing)

            // Accepts the pending charge for the number in the prefixed form the back office keys
            // it by; the returned amount must equal the ticket total, and !! fails if no charge is
            // pending.
            assertEquals(total, server.payMBWay("351#912345678")!!, 0.001)
            // Moves the looper clock forward 3 s per poll so the app's periodic check runs and
            // sees the payment; up to 10 polls.
            repeat(10) { if (!escolha.isFinishing) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); settle(4) } }
            assertTrue(escolha.isFinishing)
            // The payment screen finishes with RESULT_OK, and its result is handed to the main
            // screen as the platform would do.
            assertEquals(Activity.RESULT_OK, shadowOf(escolha).resultCode)
            main.onActivityResult(1, Activity.RESULT_OK, shadowOf(escolha).resultIntent)
            settle()
            val doc = DbAdapterDocumentos.getLastDocument()!!
            assertEquals(total, doc.total, 0.001)
            assertEquals(PaymentMode.MBWAY.code, doc.pagamento)
            // The bread's (code 1) stock synced from the back office, 40, less the one sold.
            assertEquals(39.0, DbAdapterStocks.getProductStockInfo(1, 0, DbAdapterSessao.getUserInSession())!!.stock, 0.001)
        } finally {
            // Frees the back office's port whatever the outcome.
            server.stop()
        }
    }

    // ---- job 32: scale ----

    @Test
    fun theScaleReadingBecomesTheQuantityOfTheTicketLine() {
        // Weighing needs the Pro licence, as the back office sets it on the store.
        val store = DbAdapterStore.getStore()!!
        // Sets the licence type the scale feature needs, and saves it before the main screen reads
        // the store.
        store.tipo_lic = LicenceType.VERSION_PRO_CLOUD.typeCode
        DbAdapterStore.saveStore(store)
        prefs.edit().putString("prefScaleDeviceType", "2").commit() // Sunmi S2 built-in scale
        // Makes the scale pick up the device-type preference just written, so this has to follow
        // the commit.
        Scale.getInstance(app).reconfigure(app)
        val main = mainScreen()

        // The scale flag is set only on this in-memory product, which is then passed to
        // doAddProduto.
        val cafe = product(1, "Café").apply { balanca = Produto.BALANCA_SIM }
        var added: Boolean? = null
        // The callback reports whether the line was added; it stays null until a weight arrives.
        Global.getInstance().doAddProduto(main, cafe, false, 0) { added = it }
        settle()
        assertNull("added before anything was weighed", added)
        // The scale reading arrives only after the add request, so the line is held until then.
        ScaleManager.getInstance(app).give(1250, 40, true) // 1.250 kg net, stable
        settle()

        // 1250 g becomes a quantity of 1.25, and 1.25 × 0.80 gives a value of 1.00.
        assertEquals(true, added)
        val line = DbAdapterConsumo.getConsumoToDisplay().single()
        assertEquals(1.25, line.qtd, 0.0001)
        assertEquals(1.00, line.valor, 0.001) // 1.25 kg at 0.80
    }

    // ---- job 26: e-mail of a document ----

    @Test
    fun aDocumentPdfIsMailedThroughTheSmtpServerOfTheSettings() {
        // Building the server generates its certificate and starts its accept thread.
        val smtp = SmtpServer()
        // The JVM-wide default context is saved and restored in finally, so later tests get the
        // original trust settings back.
        val defaultSsl = SSLContext.getDefault()
        SSLContext.setDefault(smtp.clientContext) // this device trusts the test server's certificate
        try {
            // Puts the app in the online state so it tries to send mail.
            MainScreenTaps.online()
            // Points the mail settings at localhost on the test server's port, with TLS and the
            // login the server records.
            prefs.edit()
                .putString(app.getString(R.string.pref_key_mail_sender), app.getString(R.string.pref_value_smtp_mail_sender))
                .putString(app.getString(R.string.pref_key_smtp_server), "localhost")
                .putString(app.getString(R.string.pref_key_smtp_port), smtp.port.toString())
                .putString(app.getString(R.string.pref_key_smtp_username), "loja@example.org")
                .putString(app.getString(R.string.pref_key_smtp_password), "s3gredo")
                .putString(app.getString(R.string.pref_key_smtp_from), "loja@example.org")
                .putBoolean(app.getString(R.string.pref_key_smtp_use_ssl), true)
                .commit()
            // One coffee, so the document totals 0.80.
            DbAdapterConsumo.insertConsumo(product(1, "Café").toConsumo(app, true), 0, false, false)
            val main = mainScreen()
            // Gives the main screen the result a cash payment screen would return: 0.80 handed
            // over, no change and no other payment types. The document is issued without opening
            // the payment screen.
            main.onActivityResult(1, Activity.RESULT_OK, Intent(main, EscolhaPagamento::class.java)
                .putExtra(EscolhaPagamento.KEY_DOC_TYPE, DocType.FaturaSimplificada)
                .putExtra(EscolhaPagamento.KEY_VALOR_PAGAR, 0.80)
                .putExtra(EscolhaPagamento.KEY_PAYMENT_TYPES, ArrayList<PaymentType>())
                .putExtra(EscolhaPagamento.KEY_TIPO_PAGAMENTO, PaymentMode.DINHEIRO.code)
                .putExtra(EscolhaPagamento.KEY_VALOR_ENTREGUE, 0.80)
                .putExtra(EscolhaPagamento.KEY_VALOR_TROCO, 0.0))
            settle()
            val doc = DbAdapterDocumentos.getLastDocument()!!
            // Writes a small PDF-headed file, named from the document's series and number, to
            // attach.
            val pdf = File(app.cacheDir, "FS ${doc.serie}-${doc.numero}.pdf").apply { writeText("%PDF-1.4\n%test\n") }
            val client = Cliente().apply { nome = "Maria Silva"; email = "maria@example.org"; impressao = 1 }

            var done = false
            // The done callback sets the flag that the final assertion checks.
            Global.sendPdfToClientIfNeeded(main, doc, client, listOf(PdfFileInfo(pdf.name, Uri.fromFile(pdf))),
                object : OnPDFSignDone {
                    override fun done() { done = true }
                    override fun pending() {}
                })
            var mail: SmtpServer.Mail? = null
            // Up to 200 passes of one settle round plus a 25 ms poll, roughly 10 s in all.
            for (i in 0 until 200) {
                settle(1)
                // Keeps the first mail received, and stops once the dialog also shows the sent
                // message.
                mail = mail ?: smtp.received.poll(25, TimeUnit.MILLISECONDS)
                if (mail != null && ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialog_message)
                        ?.text == app.getString(R.string.pdf_sent)) break
            }
            // The failure message includes the app's dialog text to show why nothing arrived.
            assertNotNull("nothing reached the SMTP server; the app says: " +
                ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialog_message)?.text, mail)
            // The login pair is what the server decoded during AUTH LOGIN.
            assertEquals("loja@example.org" to "s3gredo", mail!!.login)
            // The addresses keep their angle brackets because the server stores the raw text after
            // the command.
            assertEquals("<loja@example.org>", mail.from)
            assertEquals(listOf("<maria@example.org>"), mail.to)
            assertTrue(mail.data.contains(pdf.name))
            // The body may carry the file raw or in base64. The first 12 base64 characters encode
            // exactly the first 9 bytes, so they match however the encoder wraps its lines.
            assertTrue(mail.data.contains("%PDF-1.4") || mail.data.contains(Base64.getEncoder().encodeToString(pdf.readBytes()).take(12)))
            assertEquals(app.getString(R.string.pdf_sent),
                ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_message).text.toString())
            // Confirming the sent dialog is what calls done().
            clickInLatestDialog(R.id.dialog_confirm_button)
            assertTrue(done)
        } finally {
            SSLContext.setDefault(defaultSsl)
            // Closing the server socket ends a pending accept, and the accept thread prints that
            // failure.
            smtp.close()
        }
    }

    /**
     * A one-connection SMTP server over TLS on localhost, with a certificate keytool makes for
     * "localhost"; it takes AUTH LOGIN and records what it is sent.
     */
    private class SmtpServer : AutoCloseable {
        /**
         * login is null when the client never sent AUTH LOGIN; data is the message body with
         * dot-stuffing removed and each line ended by '\n'.
         */
        class Mail(val login: Pair<String, String>?, val from: String, val to: List<String>, val data: String)

        /**
         * One password protects both the generated store and its key.
         */
        private val password = "changeit".toCharArray()
        private val keyStore: KeyStore = run {
            /**
             * The temp file is deleted first, so keytool creates the store itself instead of
             * finding an existing empty file.
             */
            val file = File.createTempFile("smtp", ".p12").apply { delete() }
            /**
             * Uses the keytool of the JVM that runs the tests.
             */
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            val p = ProcessBuilder(keytool, "-genkeypair", "-alias", "smtp", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", file.path, "-storepass", String(password), "-keypass", String(password))
                .redirectErrorStream(true).start()
            /**
             * Reads the merged output to the end so keytool cannot block on a full pipe before
             * waitFor returns.
             */
            p.inputStream.readBytes()
            /**
             * check throws IllegalStateException when keytool exits non-zero.
             */
            check(p.waitFor() == 0) { "keytool failed" }
            /**
             * Loads the store into memory and deletes the file.
             */
            KeyStore.getInstance("PKCS12").apply { FileInputStream(file).use { load(it, password) } }.also { file.delete() }
        }
        private val cert = keyStore.getCertificate("smtp") as X509Certificate
        private val key = keyStore.getKey("smtp", password) as PrivateKey
        /**
         * The server side presents the generated certificate and key through a key manager written
         * for this one entry.
         */
        private val serverContext = SSLContext.getInstance("TLS").apply {
            init(arrayOf(object : X509ExtendedKeyManager() {
                // Offers the alias only for RSA key types or when none is given, so only suites
                // that fit the RSA key are chosen.
                fun alias(keyType: String?) = if (keyType == null || keyType.startsWith("RSA")) "smtp" else null
                override fun chooseServerAlias(keyType: String?, issuers: Array<Principal>?, socket: Socket?) = alias(keyType)
                override fun chooseEngineServerAlias(keyType: String?, issuers: Array<Principal>?, engine: SSLEngine?) = alias(keyType)
                override fun getServerAliases(keyType: String?, issuers: Array<Principal>?) = alias(keyType)?.let { arrayOf(it) }
                // Ignores the alias argument; there is only one certificate and key.
                override fun getCertificateChain(alias: String?) = arrayOf(cert)
                override fun getPrivateKey(alias: String?) = key
                // The server never acts as a TLS client, so no client aliases are offered.
                override fun getClientAliases(keyType: String?, issuers: Array<Principal>?): Array<String>? = null
                override fun chooseClientAlias(keyType: Array<String>?, issuers: Array<Principal>?, socket: Socket?): String? = null
            }), null, null)
        }
        /**
         * The context the test installs as the JVM default for the app's mail connection.
         */
        val clientContext: SSLContext = SSLContext.getInstance("TLS").apply {
            init(null, arrayOf(object : X509TrustManager {
                override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = throw CertificateException()
                override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
                    // Accepts a chain only when its leaf certificate equals the generated one; an
                    // empty chain is rejected.
                    if (chain.isEmpty() || chain[0] != cert) throw CertificateException("not the test server's certificate")
                }
                override fun getAcceptedIssuers() = arrayOf(cert)
            }), null)
        }
        /**
         * Port 0, a backlog of 1 and the loopback address: a free local port that other hosts
         * cannot reach.
         */
        private val socket: ServerSocket =
            serverContext.serverSocketFactory.createServerSocket(0, 1, InetAddress.getLoopbackAddress())
        /**
         * Read only after the socket is bound, so it is the real port the system chose.
         */
        val port get() = socket.localPort
        /**
         * A blocking queue lets the test thread poll with a timeout for mail recorded on the
         * server thread.
         */
        val received = LinkedBlockingQueue<Mail>()

        init {
            // A daemon thread serves one connection and then closes it. Failures are printed, not
            // thrown, so the test sees a missing mail as a poll timeout.
            thread(isDaemon = true) { runCatching { socket.accept().use { serve(it) } }.onFailure { it.printStackTrace() } }
        }

        /**
         * A line-based SMTP dialogue. ISO-8859-1 maps each byte to one char, so any byte read is
         * kept as it is.
         */
        private fun serve(s: java.net.Socket) {
            val r = s.getInputStream().bufferedReader(Charsets.ISO_8859_1)
            val w = s.getOutputStream().bufferedWriter(Charsets.ISO_8859_1)
            // Each reply ends in CRLF and is flushed at once, because the client waits for it.
            fun say(line: String) { w.write(line + "\r\n"); w.flush() }
            // Decodes base64 after trimming, with the platform's default charset.
            fun decode(b64: String) = String(Base64.getDecoder().decode(b64.trim()))
            var login: Pair<String, String>? = null
            var from = ""
            val to = mutableListOf<String>()
            // The greeting has to come first; the client reads it before sending EHLO.
            say("220 localhost ESMTP")
            while (true) {
                // A closed connection ends the session without recording anything more.
                val line = r.readLine() ?: return
                val upper = line.uppercase()
                when {
                    // The multi-line reply uses a "250-" continuation line and a final "250 " line
                    // that offers only AUTH LOGIN.
                    upper.startsWith("EHLO") || upper.startsWith("HELO") -> { say("250-localhost"); say("250 AUTH LOGIN") }
                    // Sends two base64 prompts, reading the user name after the first and the
                    // password after the second.
                    upper.startsWith("AUTH LOGIN") -> {
                        say("334 VXNlcm5hbWU6")
                        val user = decode(r.readLine())
                        say("334 UGFzc3dvcmQ6")
                        login = user to decode(r.readLine())
                        say("235 2.7.0 Authentication successful")
                    }
                    // substring(10) drops "MAIL FROM:" and substringBefore(' ') drops any
                    // parameters after the address.
                    upper.startsWith("MAIL FROM:") -> { from = line.substring(10).trim().substringBefore(' '); say("250 OK") }
                    // substring(8) drops "RCPT TO:"; recipients are kept in the order they are
                    // sent.
                    upper.startsWith("RCPT TO:") -> { to += line.substring(8).trim(); say("250 OK") }
                    // Collects lines until a lone "."; a leading ".." loses one dot to undo
                    // dot-stuffing.
                    upper == "DATA" -> {
                        say("354 End data with <CR><LF>.<CR><LF>")
                        val data = StringBuilder()
                        while (true) {
                            val l = r.readLine() ?: return
                            if (l == ".") break
                            data.append(if (l.startsWith("..")) l.substring(1) else l).append('\n')
                        }
                        // to.toList() copies the recipients into the recorded mail.
                        received.add(Mail(login, from, to.toList(), data.toString()))
                        say("250 OK queued")
                    }
                    // QUIT ends the session after the reply; RSET and NOOP are acknowledged
                    // without changing state.
                    upper == "QUIT" -> { say("221 Bye"); return }
                    upper == "RSET" || upper == "NOOP" -> say("250 OK")
                    else -> say("502 Command not implemented")
                }
            }
        }

        /**
         * Closing the server socket makes a pending accept throw on the server thread.
         */
        override fun close() = socket.close()
    }

    // ---- SAFE signing account ----

    @Test
    fun safeAccountCreationStopsCheckingWhenTheCheckIsRefused() {
        // Counts how often the account state is checked.
        var checks = 0
        // The signing service: the new account waits for confirmation; its state check is refused
        // (401) because the login token has expired.
        val service = object : SAFEService {
            override suspend fun login(request: SAFELoginRequest): SAFELoginResponse = TODO()
            // The new account comes back pending, with a hash that the state checks are asked
            // about.
            override suspend fun createAccount(bearerToken: String, request: SAFEAccountsRequest) =
                SAFEAccountsResponse("Pending", 200, SAFEAccountsResponse.ApiData("pending", "aGFzaA==", ""))
            override suspend fun cancelAccount(bearerToken: String, hash: String): SAFEAccountsResponse = TODO()
            // Every check is refused with a 401 and no data, and is counted.
            override suspend fun checkAccountState(bearerToken: String, hash: String) =
                SAFEAccountsResponse("Unauthorized", 401, null).also { checks++ }
            override suspend fun signPdf(bearerToken: String, request: SAFESignPdfRequest): SAFESignPdfResponse = TODO()
            override suspend fun getSignedPdf(bearerToken: String, documentId: String): SAFESignedPdfResponse = TODO()
        }
        // The repository runs service calls on IO and posts results on Main, which the looper
        // shadow drives.
        val model = SAFEViewModel({ SAFERepository({ service }, Dispatchers.IO, Dispatchers.Main) }, ConnectivityChangeListener(app))
        // Keeps a collector on uiState for as long as the model's scope lives.
        model.viewModelScope.launch { model.uiState.collect {} }
        // Starts account creation with the tokens, the form data and the login response.
        model.atCreateAccount(SAFETokens("access", "refresh"),
            SAFEUIData("509999999", "N910-1", "1", "loja@example.org", "509999999", "posmobile"), SAFELoginResponse("token", "client", "Loja"))
        // A minute of the countdowns between checks.
        repeat(60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        // After a simulated minute, the model has to be in the pending-registration error state
        // after exactly one check: a refused check ends the checking.
        assertEquals(UISAFEState.PendingRegisterError, model.uiState.value)
        assertEquals(1, checks)
    }

    // ---- Freebee: finished transactions ----

    @Test
    fun aFreebeeTransactionWithoutASeriesIsSeenAsFinishedOnceRecorded() {
        // The transaction key with a null series is not finished before it is recorded.
        assertFalse(DbAdapterFreebeeControl.transactionWasFinished(1, 57, "FS", null))
        DbAdapterFreebeeControl.setTransactionFinished(1, 57, "FS", null)
        // Once recorded with a null series, the same null-series key reads as finished.
        assertTrue(DbAdapterFreebeeControl.transactionWasFinished(1, 57, "FS", null))
    }
}
