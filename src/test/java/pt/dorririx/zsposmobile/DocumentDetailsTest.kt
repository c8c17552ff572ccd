/*
 * Robolectric tests of the details screen of an issued document. Each test starts from the seeded
 * demo store with the cash day and a session open. saleDetails is the shared path: it puts two
 * lines of one product on the ticket and hands MainActivity a cash payment result, so the sale is
 * issued. It then opens the documents-by-date screen, clicks its only row and builds
 * DocumentDetails from the intent that click starts. The tests press the PDF, ATCUD or void button
 * on that screen. All waiting goes through settle and waitFor, which run the main looper and give
 * other threads real time to post back.
 */
package pt.dorririx.zsposmobile

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.text.PDFTextStripper
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pt.dorririx.backoffice.BackOfficeServer
import pt.dorririx.zsposmobile.activities.DocumentDetails
import pt.dorririx.zsposmobile.activities.EscolhaPagamento
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.ReportByDateActivity
import pt.dorririx.zsposmobile.db.tables.DbAdapterATCUD
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.toConsumo
import pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentReportUIState
import pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentReportViewModel
import pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentReportViewModel.DocumentReportActions

/**
 * Job 14 on the demo store: an issued document's details, opened from the documents list, make its
 * PDF; a series AT can't be reached for keeps no ATCUD and the failure is shown. On a store synced
 * with the back office, a sale is voided from its details and the void reaches the back office.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentDetailsTest {
    /**
     * Read through a getter each time, so it is always the application Robolectric created for the
     * running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun demoStoreWithOpenSession() {
        // The demo store must exist before the day and session are opened, because
        // openDayAndSession reads its store and the user in session.
        MainScreenTaps.demoStore()
        openDayAndSession()
    }

    /** The cash day and a session opened for the operator in session. */
    private fun openDayAndSession() {
        // A bare FragmentActivity fills both host arguments of the GlobalCaixa calls, so no screen
        // of the app is needed to open the day.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val store = DbAdapterStore.getStore()
        // The !! stops the setup at once if no user is in session.
        val user = DbAdapterSessao.getUserInSession()!!
        GlobalCaixa.abrirDia(host, host, store, user)
        GlobalCaixa.abrirSessao(0.0, host, host, store, user)
        settle()
    }

    /**
     * Runs twenty rounds of due main-looper tasks, each followed by a 25 ms real sleep, about half
     * a second in all, so work on other threads can post its result back. Unlike waitFor, it
     * checks no condition.
     */
    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(25)
    }

    /**
     * Calls get after each run of the main looper and returns its first non-null value. With the
     * default 200 rounds of 25 ms it gives up after about five seconds of sleeping; syncNow passes
     * 2000 for about fifty.
     */
    private fun <T> waitFor(what: String, rounds: Int = 200, get: () -> T?): T {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(25)
        }
        // fail throws AssertionError, so the throw after it is never reached and only lets the
        // function end with type T.
        fail("timed out waiting for $what")
        throw IllegalStateException()
    }

    /** Two of [product] sold in cash on the main screen, and the details of that sale from the documents list. */
    private fun saleDetails(product: String = "Café", total: Double = 1.60): Pair<Documento, DocumentDetails> {
        // The product is looked up by name among what getUiProductsByQuery returns with 1 as its
        // second argument; a name not there throws NoSuchElementException.
        val cafe = DbAdapterProdutos.getUiProductsByQuery(null, 1, null, "").first { it.nome == product }.codigo
        // Two single-unit lines make total twice the price: 2 × 0.80 = 1.60 for the default
        // coffee, and 2.40 for the bread in the void test.
        repeat(2) {
            DbAdapterConsumo.insertConsumo(DbAdapterProdutos.getProduct(cafe, DbAdapterSessao.getUserInSession(),
                DbAdapterStore.getStore()!!)!!.toConsumo(app, true), 0, false, false)
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // The payment screen is skipped: MainActivity gets the result it would return for a cash
        // simplified invoice with no split payment types, and issues the document from it.
        main.onActivityResult(1, Activity.RESULT_OK, Intent(main, EscolhaPagamento::class.java)
            .putExtra(EscolhaPagamento.KEY_DOC_TYPE, DocType.FaturaSimplificada)
            .putExtra(EscolhaPagamento.KEY_VALOR_PAGAR, total)
            .putExtra(EscolhaPagamento.KEY_PAYMENT_TYPES, ArrayList<PaymentType>())
            .putExtra(EscolhaPagamento.KEY_TIPO_PAGAMENTO, PaymentMode.DINHEIRO.code))
        settle()
        // Read straight after issuing, so the last document is this sale.
        val sale = DbAdapterDocumentos.getLastDocument()!!
        val report = Robolectric.buildActivity(ReportByDateActivity::class.java).setup().get()
        val model = ViewModelProvider(report)[DocumentReportViewModel::class.java]
        // single() requires the day's list to hold only this sale; any other document issued that
        // day makes it throw.
        val row = waitFor("documents list") {
            (model.uiState.value.screenType as? DocumentReportUIState.ScreenType.Success)?.documents
        }.single()
        model.onAction(DocumentReportActions.OnClickItem(row))
        // The row click starts the details activity. nextStartedActivity hands that intent over
        // once and returns null afterwards.
        val opened = waitFor("details intent") { shadowOf(report).nextStartedActivity }
        // Built from the captured intent, so DocumentDetails gets exactly the extras the list
        // passed.
        val details = Robolectric.buildActivity(DocumentDetails::class.java, opened).setup().get()
        // The line list's adapter being set is taken as the sign that the document has loaded.
        waitFor("details layout") { details.binding.ReportDetailList.adapter }
        return sale to details
    }

    @Test
    fun thePdfButtonMakesTheDocumentsPdf() {
        val (sale, details) = saleDetails()

        // The PDF goes to Downloads, one file per copy.
        val written = (1..4L).associateWith { ByteArrayOutputStream() }
        written.forEach { (id, out) ->
            shadowOf(app.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id), out)
        }
        details.binding.ivPdf.performClick()
        // The PDF is read only once the send question shows.
        val ask = waitFor("send question") {
            ShadowDialog.getLatestDialog()?.takeIf { it.findViewById<TextView>(R.id.dialog_message)?.text == app.getString(R.string.send_pdf) }
        }
        // The first non-empty stream is the PDF; if none was written, first throws
        // NoSuchElementException.
        val pdf = written.values.first { it.size() > 0 }.toByteArray()
        PDDocument.load(pdf).use { doc ->
            val text = PDFTextStripper().getText(doc)
            // The text must carry the sale's series and number, and its total with either a dot or
            // a comma as decimal separator.
            assertTrue(text, text.contains("${sale.serie}/${sale.numero}"))
            assertTrue(text, Regex("1[.,]60").containsMatchIn(text))
        }
        assertEquals(View.VISIBLE, ask.findViewById<View>(R.id.dialog_confirm_button).visibility)
    }

    @Test
    fun aSeriesWithoutAtcudIsCommunicatedFromTheDetailsAndTheFailureIsShown() {
        val (sale, details) = saleDetails()
        assertEquals(View.VISIBLE, details.binding.btnDocATCODE.visibility)
        details.binding.btnDocATCODE.performClick()
        // The tax authority's service can't be reached from here: its error follows the app's message.
        val message = app.getString(R.string.error_getting_atcud_service, sale.docType.getDescricao(app))
        val shown = waitFor("error") {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialog_message)?.text?.toString()?.takeIf { it.startsWith(message) }
        }
        // The text must be longer than the prefix plus one character, so some error text has to
        // follow the app's message.
        assertTrue(shown, shown.length > message.length + 1)
        // The failed call stores no ATCUD, and the button is still offered.
        assertFalse(DbAdapterATCUD.hasAtcudForDocument(sale, app))
        assertEquals(View.VISIBLE, details.binding.btnDocATCODE.visibility)
    }

    /** The documents the back office holds, asked as one of its own clients would. */
    private fun backOfficeDocuments(server: BackOfficeServer): List<JsonObject> {
        // Parses the JSON body and sends it to the back office through MainScreenTaps, returning
        // the JSON answer.
        fun ask(path: String, body: String) = MainScreenTaps.askBackOffice(server, path, JsonParser.parseString(body).asJsonObject)
        // Authenticates as a back-office user and keeps the auth_hash from the answer for the next
        // request.
        val auth = ask("auth/authenticate", """{"user":{"nif":"509999999","loja":1,"nome":"admin","password":"loja2026","deviceId":"office"}}""")["auth_hash"].asString
        // An answer with no document array gives an empty list rather than null.
        return ask("documents/getInstances", """{"auth_hash":"$auth"}""").getAsJsonArray("document")?.map { it.asJsonObject }.orEmpty()
    }

    /** Sync now, from the main screen's menu, until the sync has run (the app's last sync moves on). */
    private fun syncNow() {
        // The last sync value is noted first, so the wait ends only once a newer sync has recorded
        // itself, which can take up to 2000 rounds.
        val before = DbAdapterStore.lastSync
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        shadowOf(main).clickMenuItem(R.id.forcesync)
        waitFor("the sync", 2000) { DbAdapterStore.lastSync?.takeIf { it != before } }
    }

    @Test
    fun aSaleOnASyncedStoreIsVoidedFromItsDetailsAndTheVoidReachesTheBackOffice() {
        // One back-office server per test, stopped in finally even when an assertion fails.
        val server = BackOfficeServer.start(0)
        try {
            server.setLicenceExpiry("2099-12-31")
            // The device is registered and synced before any sale, so the sale made afterwards
            // reaches the back office only through the second sync.
            MainScreenTaps.backOfficeDevice(server)
            syncNow()
            openDayAndSession()
            val (sale, details) = saleDetails("Pao de Mafra", 2.40)

            // Cancel, with a reason, confirmed.
            details.binding.btnDocAnular.performClick()
            val title = app.getString(R.string.DocRSReasonTitle)
            // Waits for the showing AlertDialog whose title is the reason question, ignoring any
            // other dialog.
            val ask = waitFor("the reason question") {
                (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf {
                    it.isShowing && it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString() == title
                }
            }
            // Searches a view tree depth-first for its first EditText, so the reason field is
            // found by type rather than by id.
            fun View.input(): EditText? = this as? EditText ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.input() }
            ask.window!!.decorView.input()!!.setText("Artigo errado")
            // Presses OK on the reason, then the confirm button of the dialog that follows it.
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            settle()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_confirm_button).performClick()
            // The void counts as done once the stored document, found by doc, series and number,
            // has anulado set to 1.
            waitFor("the void") { DbAdapterDocumentos.getDocument(sale.doc, sale.serie, sale.numero)?.takeIf { it.anulado == 1 } }

            // The next sync sends it to the back office.
            syncNow()
            // single() fails if the back office holds the sale not at all or more than once.
            val sent = backOfficeDocuments(server).single { it["doc"].asString == sale.doc && it["serie"].asString == sale.serie && it["numero"].asInt == sale.numero }
            assertEquals(1, sent["anulado"].asInt)
        } finally {
            server.stop()
        }
    }
}
