/*
 * Robolectric tests that check printing and operator login on the seeded demo store. Printing goes
 * out through the network printer path to NetworkPrinter, which listens on loopback and records
 * each connection's bytes as one job. A test must create that listener before it triggers a print,
 * and @After closes it so the next test can bind the port again. Settings are written to shared
 * preferences before the action that reads them. Dialogs are found through ShadowDialog, and the
 * main looper is pumped by settle and settleUntil while background work runs.
 */
package pt.dorririx.zsposmobile

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSpinner
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Collections
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWindowManagerImpl
import pt.dorririx.zsposmobile.activities.EscolhaPagamento
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.settings.MainSettingsActivity
import pt.dorririx.zsposmobile.activities.settings.printer.PrinterSettingsFragment
import pt.dorririx.zsposmobile.activities.settings.tickets.TicketCopiasFragment
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterEmpregado
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.getLocalizedStr
import pt.dorririx.zsposmobile.integrations.printer.PrintDevice
import pt.dorririx.zsposmobile.integrations.printer.html.PrintableWebView
import pt.dorririx.zsposmobile.integrations.printer.html.WebViewListener
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Operator
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.TalaoTrocaItem
import pt.dorririx.zsposmobile.models.toConsumo

/**
 * Jobs 13 (printing) and 3 (operator login) on the demo store the app seeds. The printer is the
 * app's network ESC/POS path (WifiPrinter, port 9100) pointed at a socket this test listens on.
 */
@RunWith(RobolectricTestRunner::class)
class PrintingAndOperatorTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Stays null in tests that need no listener, such as the unreachable-printer test, so
     * stopPrinter then does nothing.
     */
    private var printer: NetworkPrinter? = null

    /** Accepts connections on 127.0.0.1:9100 and keeps what each one sent, as a finished job. */
    private class NetworkPrinter : AutoCloseable {
        private val server = ServerSocket(9100, 5, InetAddress.getByName("127.0.0.1"))
        /**
         * Synchronized because the accept thread adds jobs while the test thread reads them.
         */
        val jobs: MutableList<String> = Collections.synchronizedList(ArrayList())

        init {
            // A daemon thread, so a listener left open cannot keep the JVM alive.
            thread(isDaemon = true) {
                // After close() the blocked accept throws, the catch swallows it, and this check
                // ends the loop.
                while (!server.isClosed) {
                    try {
                        server.accept().use { s ->
                            val out = ByteArrayOutputStream()
                            // Reads until the sender closes its side, so a job is recorded only
                            // once the app ends the connection.
                            s.getInputStream().copyTo(out)
                            // ISO-8859-1 maps each byte to exactly one char, so control bytes such
                            // as 0x0C survive and last() sees them.
                            jobs.add(out.toString("ISO-8859-1"))
                        }
                    } catch (_: Exception) {
                    }
                }
            }
        }

        override fun close() = server.close()
    }

    @Before
    fun demoStore() {
        MainScreenTaps.demoStore()
    }

    @After
    fun stopPrinter() {
        printer?.close()
    }

    /** As the printer settings store a network printer at [ip]. */
    private fun networkPrinterAt(ip: String) {
        // commit() writes synchronously, so the app sees the printer settings on its next read.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.pref_key_print_interface), PrintDevice.Wifi.code.toString())
            .putString(app.getString(R.string.pref_key_tcp_print_ip), ip)
            .commit()
    }

    /**
     * Twenty rounds of draining the main looper, with 25 ms sleeps (about 0.5 s in total), let
     * background threads post their results back.
     */
    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(25)
    }

    /**
     * Polls every 50 ms for up to seconds*20 rounds (30 gives 600 rounds, about 30 s) and returns
     * early once done() holds; a timeout is not an error here, so the assertions that follow
     * report it.
     */
    private fun settleUntil(seconds: Int, done: () -> Boolean) {
        for (i in 0 until seconds * 20) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    /** Two coffees (0.80 each) on the ticket, paid in cash (2.00 for 1.60) as the payment screen hands it back. */
    private fun sellTwoCoffeesInCash() {
        val store = DbAdapterStore.getStore()!!
        val user = DbAdapterSessao.getUserInSession()
        val bebidas = DbAdapterProdutos.getUiProductsByQuery(null, 1, null, "")
        val cafe = DbAdapterProdutos.getProduct(bebidas.first { it.nome == "Café" }.codigo, user, store)!!
        // Two separate consumption rows for the same coffee, each with quantity 1 as toConsumo
        // builds it.
        repeat(2) { DbAdapterConsumo.insertConsumo(cafe.toConsumo(app, true), 0, false, false) }

        // setup() drives the activity through create, start and resume, so its views exist before
        // the result arrives.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // The extras mirror the payment screen's result: 2.00 handed over for 1.60, leaving 0.40
        // change.
        val result = Intent(main, EscolhaPagamento::class.java)
            .putExtra(EscolhaPagamento.KEY_DOC_TYPE, DocType.FaturaSimplificada)
            .putExtra(EscolhaPagamento.KEY_VALOR_PAGAR, 1.60)
            .putExtra(EscolhaPagamento.KEY_PAYMENT_TYPES, ArrayList<PaymentType>())
            .putExtra(EscolhaPagamento.KEY_TIPO_PAGAMENTO, PaymentMode.DINHEIRO.code)
            .putExtra(EscolhaPagamento.KEY_VALOR_ENTREGUE, 2.00)
            .putExtra(EscolhaPagamento.KEY_VALOR_TROCO, 0.40)
        // Delivering the result directly with request code 1 makes MainActivity issue the document
        // and start printing.
        main.onActivityResult(1, Activity.RESULT_OK, result)
    }

    @Test
    fun paidSaleIsPrintedWithItsNumberAndTotal() {
        printer = NetworkPrinter()
        networkPrinterAt("127.0.0.1")
        sellTwoCoffeesInCash()
        settleUntil(30) { printer!!.jobs.isNotEmpty() }

        val doc = DbAdapterDocumentos.getLastDocument()!!
        // Exactly one job, so the sale was not printed twice.
        assertEquals(1, printer!!.jobs.size)
        val ticket = printer!!.jobs[0]
        // The ticket carries the document type FS with the series and number just stored.
        assertTrue(ticket, ticket.contains("FS ${doc.serie}/${doc.numero}"))
        // Matches "Total", whitespace, an optional token followed by whitespace, then 1.60 or 1,60
        // depending on the decimal separator.
        assertTrue(ticket, Regex("""Total\s+(\S+\s+)?1[.,]60""").containsMatchIn(ticket))
    }

    @Test
    fun paperCutCommandFromPrinterSettingsIsSentAfterTheTicket() {
        printer = NetworkPrinter()
        networkPrinterAt("127.0.0.1")
        // A printer that cuts on a form feed.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("prefPaperCutCMD", "0C").commit()
        sellTwoCoffeesInCash()
        settleUntil(30) { printer!!.jobs.isNotEmpty() }

        // The cut follows the ticket, as the one byte 0x0C.
        assertEquals('\u000C', printer!!.jobs[0].last())
    }

    /** As the ticket settings set [n] copies of a simplified invoice. */
    private fun fsCopies(n: String) {
        val activity = Robolectric.buildActivity(MainSettingsActivity::class.java).setup().get()
        val copias = TicketCopiasFragment()
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, copias).commitNow()
        // callChangeListener only runs the preference's listener with n; the ListPreference's own
        // value changes only if that listener stores it.
        copias.findPreference<ListPreference>(app.getString(R.string.prefKeyCopias_fs))!!.callChangeListener(n)
    }

    /**
     * Returns the latest dialog only if it is a showing AlertDialog whose message is the next-copy
     * prompt, otherwise null.
     */
    private fun nextCopyDialog() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf {
        it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == app.getString(R.string.PrinterNextCopyMsg)
    }

    @Test
    fun secondCopySetInTicketSettingsIsPrintedAsDuplicateAfterConfirmation() {
        printer = NetworkPrinter()
        networkPrinterAt("127.0.0.1")
        fsCopies("2")

        sellTwoCoffeesInCash()
        settleUntil(30) { nextCopyDialog() != null }
        // The original is already printed while the prompt waits for an answer.
        assertEquals(1, printer!!.jobs.size)
        // In this dialog the negative button is the one that goes on to the next copy.
        nextCopyDialog()!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        settleUntil(30) { printer!!.jobs.size == 2 }

        assertEquals(2, printer!!.jobs.size)
        // Documents print in the store's country language, whatever the app's.
        assertTrue(printer!!.jobs[0].contains(app.getLocalizedStr(R.string.docOriginal)))
        // The second job is marked as the duplicate.
        assertTrue(printer!!.jobs[1].contains(app.getLocalizedStr(R.string.docDuplicado)))
    }

    @Test
    fun noCopyIsOfferedWhenPrintingIsOffInTicketSettings() {
        printer = NetworkPrinter()
        networkPrinterAt("127.0.0.1")
        fsCopies("2")
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefPrintEnable", false).commit()

        sellTwoCoffeesInCash()
        // With printing off there is no job to wait for, so the test waits for the stored document
        // instead.
        settleUntil(30) { DbAdapterDocumentos.getLastDocument() != null }
        // Gives any copy prompt or stray job time to appear before the absence checks.
        settle()

        assertEquals(null, nextCopyDialog())
        assertTrue(printer!!.jobs.isEmpty())
    }

    /**
     * commitNow attaches the fragment synchronously, so findPreference works as soon as this
     * returns.
     */
    private fun printerSettings(): PrinterSettingsFragment {
        val activity = Robolectric.buildActivity(MainSettingsActivity::class.java).setup().get()
        val fragment = PrinterSettingsFragment()
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitNow()
        settle()
        return fragment
    }

    @Test
    fun shortTestPageFromPrinterSettingsReachesThePrinter() {
        printer = NetworkPrinter()
        networkPrinterAt("127.0.0.1")
        printerSettings().findPreference<Preference>("prefMiniPrintTest")!!.performClick()
        settleUntil(30) { printer!!.jobs.isNotEmpty() }

        assertEquals(1, printer!!.jobs.size)
        // The short test page prints this full alphabet-and-digits line.
        assertTrue(printer!!.jobs[0].contains("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890"))
    }

    @Test
    fun unreachablePrinterIsReportedAsAPrinterError() {
        // Nothing listens on 127.0.0.1:9100.
        networkPrinterAt("127.0.0.1")
        printerSettings().findPreference<Preference>("prefMiniPrintTest")!!.performClick()
        val error = app.getString(R.string.PrinterError)
        // The message text of the latest dialog, or null when no dialog is showing.
        fun shownMessage(): String? = (ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            ?.findViewById<TextView>(android.R.id.message))?.text?.toString()
        settleUntil(30) { shownMessage()?.contains(error) == true }
        // On failure, the assertion message shows what the dialog said, or "no dialog".
        assertTrue(shownMessage() ?: "no dialog", shownMessage()?.contains(error) == true)
    }

    @Test
    fun exchangeTicketRowReusedForTheNextLineKeepsTheFirstLinesChoice() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // Both lines are offered ticked.
        val items = arrayListOf(TalaoTrocaItem().apply { descricao = "Café"; qtd = 2.0 }, TalaoTrocaItem().apply { descricao = "Água"; qtd = 1.0 })
        // The completion callback is empty; only the list's row binding is under test.
        Global.showTalaoTrocaDialog(main, main, Documento(), items, DbAdapterStore.getStore(), DbAdapterSessao.getUserInSession()) {}
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's custom view frame holds the list as its first child.
        val list = dialog.findViewById<FrameLayout>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as ListView

        // The operator unticks the coffee; scrolling, the list then reuses its row for the water.
        val row = list.adapter.getView(0, null, list)
        // Clicking the checkbox in row 0 unticks item 0.
        row.findViewById<CheckBox>(R.id.checked).performClick()
        // Passing row as convertView rebinds the same view for position 1; item 0 must keep its
        // unticked state and item 1 stays ticked.
        list.adapter.getView(1, row, list)

        assertFalse(items[0].checked)
        assertTrue(items[1].checked)
    }

    /** Opens the operator login dialog from the menu with operator [codigo] chosen. */
    private fun operatorLogin(codigo: Int): Dialog {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        shadowOf(main).clickMenuItem(R.id.EmpLogin)
        settle()
        val d = ShadowDialog.getLatestDialog()
        // The spinner position is taken from the active operators' order; if codigo is not among
        // them, indexOfFirst gives -1.
        val index = DbAdapterEmpregado.getEmpregadosActivos().indexOfFirst { it.codigo == codigo }
        d.findViewById<AppCompatSpinner>(R.id.txtUsername).setSelection(index)
        return d
    }

    /**
     * Sets the text of the EditText with this id in the dialog.
     */
    private fun Dialog.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun operatorLogsInWithItsPasswordAndAWrongOneIsRefused() {
        val loja = DbAdapterStore.getStore()!!.codigo
        DbAdapterEmpregado.insertEmpregado(Operator().apply {
            codigo = 2
            nome_empregado = "Ana"
            password = "1234"
            // Grants operator 2 every permission in the current store.
            permissoes = LinkedHashSet(OperatorPermission.entries.map { Operator.Permissao(loja, 2, it) })
        })
        val d = operatorLogin(2)

        d.type(R.id.txtPassword, "4321")
        d.findViewById<View>(R.id.btnLogin).performClick()
        settle()
        // A wrong password puts an error on the field, keeps the dialog open and leaves operator 1
        // in session.
        assertNotNull(d.findViewById<EditText>(R.id.txtPassword).error)
        assertTrue(d.isShowing)
        assertEquals(1, DbAdapterSessao.getUserInSession()!!.empregado)

        d.type(R.id.txtPassword, "1234")
        d.findViewById<View>(R.id.btnLogin).performClick()
        settle()
        // The correct password closes the dialog and switches the session to operator 2.
        assertFalse(d.isShowing)
        val session = DbAdapterSessao.getUserInSession()!!
        assertEquals(2, session.empregado)
        assertEquals("Ana", session.nome_empregado)
    }

    @Test
    fun operatorWithoutPasswordSetsOneAndMismatchedConfirmationIsRefused() {
        // The seeded operator 1 has no password yet.
        val login = operatorLogin(1)
        // With no stored password, the login button opens a separate password-setting dialog.
        login.findViewById<View>(R.id.btnLogin).performClick()
        settle()
        val reset = ShadowDialog.getLatestDialog()
        assertTrue(reset !== login && reset.isShowing)

        reset.type(R.id.txtNewPwd1, "5678")
        reset.type(R.id.txtNewPwd2, "5679")
        reset.findViewById<View>(R.id.btnLogin).performClick()
        assertNotNull(reset.findViewById<EditText>(R.id.txtNewPwd2).error)
        // Mismatched entries flag the second field and store nothing, so the password stays empty.
        assertEquals("", DbAdapterEmpregado.getEmpregado(1)!!.password)

        reset.type(R.id.txtNewPwd2, "5678")
        reset.findViewById<View>(R.id.btnLogin).performClick()
        settle()
        assertFalse(reset.isShowing)
        assertFalse(login.isShowing)
        // Matching entries store the new password, close both dialogs and keep operator 1 logged
        // in.
        assertEquals("5678", DbAdapterEmpregado.getEmpregado(1)!!.password)
        assertEquals(1, DbAdapterSessao.getUserInSession()!!.empregado)
    }

    @Test
    fun theWindowOfAnHtmlPrintIsRemovedOnceItsPageIsDrawn() {
        // The shadow window manager lists the views added as windows, which shows whether the
        // print window is still attached.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE))
        var page: PrintableWebView? = null
        PrintableWebView.Execute(app, PrintableWebView.PAPER_80, object : WebViewListener {
            // The page is captured here so the test can load and draw it itself.
            override fun onWebViewInitDone(webView: PrintableWebView) { page = webView }
            override fun onPageRenderFinished(webView: PrintableWebView) {}
        })
        settle()
        // single() fails unless exactly one window has a WebView as its first child.
        val window = windows.views.single { (it as? ViewGroup)?.getChildAt(0) is WebView } as ViewGroup

        // As HtmlPrint does once the page reports itself complete: the page is drawn for the printer.
        page!!.loadData("<p>Talao</p>")
        // Drawing the bitmap must detach the window and destroy its WebView.
        page!!.getBitmap()
        assertFalse(windows.views.contains(window))
        assertTrue(shadowOf(window.getChildAt(0) as WebView).wasDestroyCalled())
    }
}
