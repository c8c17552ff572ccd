/*
 * Robolectric tests of issuing a sale, finding it in the day's documents, crediting it, converting
 * it, and issuing a ticket as a manual document. They run on the demo store, with the day and a
 * session opened in setup. fillTicket and sellInCash build the common sale: two coffees and a
 * toast with 10% off, issued as a simplified invoice by handing MainActivity a cash payment
 * result. issued reads back the day's documents of one sigla in full. The tests then check those
 * documents or drive NotaCredito, DocumentDetails, DocumentFactory or the manual form with them.
 * settle and waitFor run the main looper between steps.
 */
package pt.dorririx.zsposmobile

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.google.android.material.textfield.TextInputLayout
import java.io.Serializable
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import pt.dorririx.zsposmobile.activities.DocumentDetails
import pt.dorririx.zsposmobile.activities.EscolhaPagamento
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.NotaCredito
import pt.dorririx.zsposmobile.activities.ReportByDateActivity
import pt.dorririx.zsposmobile.db.tables.DbAdapterATCUD
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.DocumentFactory
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import pt.dorririx.zsposmobile.models.AtcudDataClass
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.toConsumo
import pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentReportUIState
import pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentReportViewModel
import pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentReportViewModel.DocumentReportActions

/**
 * Jobs 14, 15 and 19 on the demo store with the day and a session open: a simplified invoice is
 * issued in cash (two coffees at 0.80, a toast at 3.00 with 10% off, 4.30) as the checkout's result
 * reaches MainActivity; then it is found in the documents-by-date list and its details, a credit
 * note is issued for some of its lines, or the ticket is issued as a manual (pre-printed) document.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentsCreditNoteTest {
    /**
     * Read through a getter each time, so it is always the application Robolectric created for the
     * running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun demoStoreWithOpenSession() {
        MainScreenTaps.demoStore()
        // A bare FragmentActivity fills both host arguments of the GlobalCaixa calls; the day is
        // opened before the session, with 0.0 as the session's amount.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val store = DbAdapterStore.getStore()
        val user = DbAdapterSessao.getUserInSession()!!
        GlobalCaixa.abrirDia(host, host, store, user)
        GlobalCaixa.abrirSessao(0.0, host, host, store, user)
        settle()
        // Each test starts where selling is allowed, so a failure here points at the setup rather
        // than at the test.
        assertEquals(GlobalCaixa.SESSAO_ABERTA, GlobalCaixa.testeVenda(store))
    }

    private fun fillTicket() {
        val store = DbAdapterStore.getStore()!!
        val user = DbAdapterSessao.getUserInSession()
        // Coffee is looked up among the results for 1 as the second argument, and the toast among
        // those for 2; a missing name throws NoSuchElementException.
        val bebidas = DbAdapterProdutos.getUiProductsByQuery(null, 1, null, "")
        val cafe = DbAdapterProdutos.getProduct(bebidas.first { it.nome == "Café" }.codigo, user, store)!!
        val comidas = DbAdapterProdutos.getUiProductsByQuery(null, 2, null, "")
        val tosta = DbAdapterProdutos.getProduct(comidas.first { it.nome == "Tosta mista" }.codigo, user, store)!!
        // Two inserts of the same coffee. The issued sale holds them as one Café line of quantity
        // 2, as the credit note tests check.
        repeat(2) { DbAdapterConsumo.insertConsumo(cafe.toConsumo(app, true), 0, false, false) }
        DbAdapterConsumo.insertConsumo(tosta.toConsumo(app, true), 0, false, false)
        val tostaLine = DbAdapterConsumo.getConsumoToDisplay().first { it.descricao == "Tosta mista" }
        // 10% off the toast's line: 2 × 0.80 + 3.00 × 0.9 = 1.60 + 2.70 = 4.30, the total
        // sellInCash pays.
        Global.getInstance().aplicarDescontoLinha(app, tostaLine, 10.0)
    }

    /** The sale of SaleAndCashPaymentTest: cash, 5.00 delivered for 4.30. */
    private fun sellInCash(): Documento {
        fillTicket()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // Cash of 5.00 for 4.30 leaves 0.70 change. The result goes straight to MainActivity, as
        // if the payment screen had returned it.
        val result = Intent(main, EscolhaPagamento::class.java)
            .putExtra(EscolhaPagamento.KEY_DOC_TYPE, DocType.FaturaSimplificada)
            .putExtra(EscolhaPagamento.KEY_VALOR_PAGAR, 4.30)
            .putExtra(EscolhaPagamento.KEY_PAYMENT_TYPES, ArrayList<PaymentType>())
            .putExtra(EscolhaPagamento.KEY_TIPO_PAGAMENTO, PaymentMode.DINHEIRO.code)
            .putExtra(EscolhaPagamento.KEY_VALOR_ENTREGUE, 5.00)
            .putExtra(EscolhaPagamento.KEY_VALOR_TROCO, 0.70)
        main.onActivityResult(1, Activity.RESULT_OK, result)
        settle()
        // single() requires exactly one FS document for the day. The sale is read back from the
        // database, not from what MainActivity holds.
        return issued("FS").single()
    }

    /**
     * Lists the open day's documents of one sigla, then reloads each by sigla, series and number,
     * so callers get whole Documento objects with their vendas and compensacoes.
     */
    private fun issued(sigla: String): List<Documento> =
        DbAdapterDocumentos.getUiListDocumentosFromDate(GlobalCaixa.dia!!.data, sigla)
            .map { DbAdapterDocumentos.getDocument(sigla, it.serie, it.numero)!! }

    @Test
    fun issuingTheSaleEmptiesTheTicket() {
        sellInCash()
        // After issuing, no ticket line is left to display.
        assertTrue(DbAdapterConsumo.getConsumoToDisplay().isEmpty())
    }

    @Test
    fun issuedDocumentIsListedByDateAndItsDetailsShowItsLines() {
        val sale = sellInCash()
        // As PainelBordo opens it: no extras.
        val report = Robolectric.buildActivity(ReportByDateActivity::class.java).setup().get()
        val model = ViewModelProvider(report)[DocumentReportViewModel::class.java]
        // The list is read only once the view model's screen type turns to Success.
        val rows = waitFor("documents list") {
            (model.uiState.value.screenType as? DocumentReportUIState.ScreenType.Success)?.documents
        }
        val row = rows.single()
        // The row label is the sigla, a space, then series/number.
        assertEquals("FS ${sale.serie}/${sale.numero}", row.document)

        model.onAction(DocumentReportActions.OnClickItem(row))
        // Clicking the row must start DocumentDetails; its intent is captured and used to build
        // that activity.
        val opened = waitFor("details intent") { shadowOf(report).nextStartedActivity }
        assertEquals(DocumentDetails::class.java.name, opened.component!!.className)
        val details = Robolectric.buildActivity(DocumentDetails::class.java, opened).setup().get()
        waitFor("details layout") { details.binding.ReportDetailList.adapter }
        assertEquals("FS ${sale.serie}/${sale.numero}", details.binding.valNumero.text.toString())
        // The total shown must begin with 4.30, with either a dot or a comma as separator.
        assertTrue(details.binding.valTotal.text.toString(), Regex("^4[.,]30").containsMatchIn(details.binding.valTotal.text))
        val lines = details.binding.ReportDetailList.adapter
        // Compared as a set of descriptions, so neither line order nor the merged coffee quantity
        // matters.
        assertEquals(setOf("Café", "Tosta mista"), (0 until lines.count).map { (lines.getItem(it) as Documento.Venda).descricao }.toSet())
    }

    /** Picks a quantity (the pad key [digit]) of the sale line [name] on the credit note's select page. */
    private fun NotaCredito.pick(name: String, digit: Int) {
        // Waits until the select page's list exists, which needs the pages shown first, as
        // openCreditNote does.
        val list = waitFor("select page") { listaVendasSelect }
        // Finds the line's position by description in the adapter's vendas; that position is the
        // one clicked below.
        val pos = adapterVendasSelect!!.vendas.indexOfFirst { it.descricao == name }
        list.performItemClick(null, pos, 0)
        settle()
        // The click opens a number pad; one digit key and OK set the quantity to credit.
        val pad = ShadowDialog.getLatestDialog()
        pad.findViewById<View>(digit).performClick()
        pad.findViewById<View>(R.id.btn_ok).performClick()
        settle()
    }

    private fun openCreditNote(sale: Documento): NotaCredito {
        // The sale goes in as a Serializable extra under the key document.
        val intent = Intent(app, NotaCredito::class.java).putExtra("document", sale as Serializable)
        return Robolectric.buildActivity(NotaCredito::class.java, intent).setup().get().also {
            // Robolectric lays out only the shown page: show the to-credit page once, then go back.
            it.mViewPager!!.setCurrentItem(1, false)
            settle()
            it.mViewPager!!.setCurrentItem(0, false)
            settle()
        }
    }

    @Test
    fun creditNoteForOneCoffeeReferencesTheSaleAndIsStored() {
        val sale = sellInCash()
        val nc = openCreditNote(sale)
        nc.pick("Café", R.id.btn_1)
        nc.findViewById<View>(R.id.btnEmitir).performClick()
        settle()
        // Confirms the question that pressing emit shows.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_confirm_button).performClick()
        settle()

        val credit = issued("NC").single()
        // The credit note carries negative values: one coffee gives a total of -0.80 and a
        // quantity of -1.0.
        assertEquals(-0.80, credit.total, 0.001)
        assertEquals(listOf(-1.0), credit.vendas.map { it.qtd })
        // Exactly one reference, to the sale by type, series and number, with the credited value
        // as a positive 0.80.
        val ref = credit.compensacoes.single()
        assertEquals(listOf("FS", sale.serie, sale.numero), listOf(ref.docType, ref.docSerie, ref.docNum))
        assertEquals(0.80, ref.valor, 0.001)
        // The sale itself is untouched.
        assertEquals(4.30, DbAdapterDocumentos.getDocument("FS", sale.serie, sale.numero)!!.total, 0.001)
    }

    @Test
    fun creditNoteRefusesMoreThanTheLineSold() {
        val nc = openCreditNote(sellInCash())
        // 3 is more than the 2 coffees sold. The pad entry is refused with InvalidValueMsg,
        // nothing moves to the to-credit list, the line keeps quantity 2, and emit stays disabled.
        nc.pick("Café", R.id.btn_3)
        assertEquals(app.getString(R.string.InvalidValueMsg),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_message).text.toString())
        assertTrue(nc.vendasLiquidar.isEmpty())
        assertEquals(2.0, nc.adapterVendasSelect!!.vendas.first { it.descricao == "Café" }.qtd, 0.0)
        assertFalse(nc.findViewById<View>(R.id.btnEmitir).isEnabled)
    }

    @Test
    fun convertingTheSaleHandsOnTheCreditNoteWithItsOwnLines() {
        val sale = sellInCash()
        // Sorted so they can be compared with the reissued invoice's discounts regardless of line
        // order.
        val discounts = sale.vendas.map { it.desconto }.sorted()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var handed: Documento? = null
        // Converts the sale to an invoice receipt with no client. The AT callback fails the test
        // if it is ever called, and the result callback keeps the credit note only when the
        // conversion reports success.
        DocumentFactory.converterDocumento(host, host, sale, DocType.FaturaRecibo, null, DbAdapterSessao.getUserInSession(),
            DbAdapterStore.getStore()!!, null, { error("no AT call expected") }) { _, nc, _, ok -> if (ok) handed = nc }
        settle()

        val credit = handed!!
        // The credit note negates both sale lines: -2 for the coffees and -1 for the toast.
        assertEquals(listOf(-2.0, -1.0), credit.vendas.map { it.qtd }.sorted())
        // Every line carries the credit note's own type, series and number.
        assertTrue(credit.vendas.all { it.doc == "NC" && it.serie == credit.serie && it.numero == credit.numero })
        // The reissued invoice keeps the sale's lines, discounts included.
        val reissued = issued("FT").single()
        // Exactly one FT is issued for the day, with the sale's quantities 1 and 2 and the same
        // discounts.
        assertEquals(listOf(1.0, 2.0), reissued.vendas.map { it.qtd }.sorted())
        assertEquals(discounts, reissued.vendas.map { it.desconto }.sorted())
    }

    @Test
    fun manualDocumentKeepsThePaperSeriesAndNumber() {
        // The open day's date; its first four characters are taken as the year of the ATCUD record
        // below.
        val today = GlobalCaixa.dia!!.data!!
        // The VAT regime, as the settings screen stores it, and the paper series' ATCUD, as the
        // app stores it once AT has answered.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.prefKeyRegimesIva), "PT").commit()
        // A record for sigla FS and series A, marked communicated and active, so the paper series
        // has an ATCUD stored.
        DbAdapterATCUD.insertAtcudDataClass(
            AtcudDataClass(sigla = "FS", serie = "A", ano = today.substring(0, 4), atcud = "JJ4TDBXM",
                sync = 0, communicated = true, ativo = 1), true)
        fillTicket()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()

        // Opens the manual document form for the ticket filled above.
        main.insertDocumentoManual()
        settle()
        val form: Dialog = ShadowDialog.getLatestDialog()
        // Fills in the paper series A, number 57 and today's date, then presses OK.
        form.findViewById<TextInputLayout>(R.id.manual_serie_container).editText!!.setText("A")
        form.findViewById<TextInputLayout>(R.id.manual_numero_container).editText!!.setText("57")
        form.findViewById<TextView>(R.id.dataEmissao).text = today
        form.findViewById<View>(R.id.btnOk).performClick()
        settle()
        // Document type: the first choice, simplified invoice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        settle()
        // "Client data?" - no: final consumer.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_cancel_button).performClick()
        settle()

        // The manual document is issued as an FS of the day, and exactly one must exist.
        val doc = issued("FS").single()
        // The paper series and number are kept in serieManual and numeroManual, while the app's
        // own series starts with FSM.
        assertEquals("A", doc.serieManual)
        assertEquals(57, doc.numeroManual)
        assertTrue(doc.serie, doc.serie.startsWith("FSM"))
        assertEquals(today, doc.data)
        // No payment mode was chosen along the way, yet the document is recorded as cash with the
        // ticket's 4.30.
        assertEquals(PaymentMode.DINHEIRO.code, doc.pagamento)
        assertEquals(4.30, doc.total, 0.001)
    }

    @Test
    fun manualDocumentNeedsTheVatRegime() {
        // No VAT regime preference is written in this test, unlike the one above.
        fillTicket()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        main.insertDocumentoManual()
        settle()
        val shown = ShadowDialog.getLatestDialog()
        // The message shown is regime_iva_not_set, and the day's list, asked with % as the sigla,
        // is empty.
        assertEquals(app.getString(R.string.regime_iva_not_set), shown.findViewById<TextView>(R.id.dialog_message).text.toString())
        assertTrue(DbAdapterDocumentos.getUiListDocumentosFromDate(GlobalCaixa.dia!!.data, "%").isEmpty())
    }

    /**
     * Runs the looper, then tries get, sleeping 25 ms between tries, for up to 200 rounds, about
     * five seconds, before failing. The final throw is never reached and only satisfies the return
     * type.
     */
    private fun <T> waitFor(what: String, get: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(25)
        }
        fail("timed out waiting for $what")
        throw IllegalStateException()
    }

    /**
     * idleFor advances the looper's clock by 20 ms each round, so delayed tasks due within about
     * 400 ms also run. The 25 ms real sleeps give other threads time to post back.
     */
    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(25)
        }
    }
}
