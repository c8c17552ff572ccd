/*
 * Drives the app's real activities and view models under Robolectric on the seeded demo store,
 * then checks what they wrote to the local database or exposed in their UI state. Before each
 * test, demoStore seeds the store and stores client 7. The helpers chain together: issue opens a
 * day and a session, fills the ticket with three lines, builds MainActivity and hands it a payment
 * result through pay; account opens ContaCorrente for client 7. A settle follows every UI step,
 * because the app's work runs on the main looper and on background threads and must finish before
 * anything is asserted. The last test runs an in-process back office and stops it in a finally
 * block.
 */
package pt.dorririx.zsposmobile

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import pt.dorririx.backoffice.BackOfficeServer
import pt.dorririx.zsposmobile.activities.ContaCorrente
import pt.dorririx.zsposmobile.activities.DocumentDetails
import pt.dorririx.zsposmobile.activities.EscolhaPagamento
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.ReportByDateActivity
import pt.dorririx.zsposmobile.activities.SalesReportActivity
import pt.dorririx.zsposmobile.activities.painelbordo.encomendas.EncomendasActivity
import pt.dorririx.zsposmobile.activities.painelbordo.encomendas.EncomendasActivityAction
import pt.dorririx.zsposmobile.activities.painelbordo.encomendas.EncomendasActivityViewModel
import pt.dorririx.zsposmobile.activities.viewmodel.ContaCorrenteViewModel
import pt.dorririx.zsposmobile.db.tables.DbAdapterATCUD
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.db.tables.DbAdapterVendas
import pt.dorririx.zsposmobile.helpers.DocumentFactory
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import pt.dorririx.zsposmobile.models.AtcudDataClass
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.toConsumo
import pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentModelView
import pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentReportUIState
import pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentReportViewModel
import pt.dorririx.zsposmobile.presentation.screens.salesReport.SalesReportUIState
import pt.dorririx.zsposmobile.presentation.screens.salesReport.SalesReportViewModel
import pt.dorririx.zsposmobile.tools.TimeTools

/**
 * Jobs 16, 17 and 18 on the demo store the app seeds: a client's current account settled by a
 * receipt, an order listed and resumed into the ticket, and the sales report after a sale (and, on a
 * device of the back office's store, after a sale another till of the store uploaded).
 */
@RunWith(RobolectricTestRunner::class)
class AccountOrdersReportsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Rebuilt before each test; its codigo 7 is the value the receipt and the resumed documents
     * are checked against.
     */
    private lateinit var client: Cliente

    @Before
    fun demoStore() {
        MainScreenTaps.demoStore()
        // Runs after the seed, so GlobalCaixa reads the day from the newly seeded data before any
        // test opens one.
        GlobalCaixa.reloadDia()
        client = Cliente().apply { codigo = 7; nome = "Ana Costa"; nif = "501442600"; morada = "Rua A 1"; countrycode = "PT" }
        DbAdapterClientes.insertCliente(client, 1)
    }

    /**
     * Each of the 20 rounds drains the main looper and then sleeps 25 ms, so results that
     * background threads post in the meantime are run by the next idle; a call waits at least half
     * a second in total.
     */
    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(25)
    }

    /** Two coffees (0.80) and a toast (3.00) on the ticket: 4.60. */
    private fun fillTicket() {
        // The !! fails at once if the demo store or the full product record is missing, and first
        // throws if the catalogue has no product of that name in the family.
        val store = DbAdapterStore.getStore()!!
        val user = DbAdapterSessao.getUserInSession()
        fun product(familia: Int, nome: String) = DbAdapterProdutos.getProduct(
            DbAdapterProdutos.getUiProductsByQuery(null, familia, null, "").first { it.nome == nome }.codigo, user, store)!!
        // The same product is inserted twice; the later checks expect the ticket to show it as a
        // single line with quantity 2.
        repeat(2) { DbAdapterConsumo.insertConsumo(product(1, "Café").toConsumo(app, true), 0, false, false) }
        DbAdapterConsumo.insertConsumo(product(2, "Tosta mista").toConsumo(app, true), 0, false, false)
    }

    /** The ticket issued from MainActivity, in an open session, as the payment screen returns it for [docType]. */
    private fun issue(docType: DocType, withClient: Boolean): MainActivity {
        // The session is opened before the ticket is filled and before MainActivity is built, so
        // both see an open day and session.
        openSession()
        fillTicket()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        pay(main, docType, withClient)
        return main
    }

    private fun pay(main: MainActivity, docType: DocType, withClient: Boolean) {
        // Builds the Intent that EscolhaPagamento would return: the amount 4.60 matches
        // fillTicket's total, the list of payment types is empty and the mode is cash.
        val result = Intent(main, EscolhaPagamento::class.java)
            .putExtra(EscolhaPagamento.KEY_DOC_TYPE, docType)
            .putExtra(EscolhaPagamento.KEY_VALOR_PAGAR, 4.60)
            .putExtra(EscolhaPagamento.KEY_PAYMENT_TYPES, ArrayList<PaymentType>())
            .putExtra(EscolhaPagamento.KEY_TIPO_PAGAMENTO, PaymentMode.DINHEIRO.code)
        // The client travels as separate plain-key extras rather than as a Cliente object, and the
        // country is always PT.
        if (withClient) result.putExtra("codigo", client.codigo).putExtra("nome", client.nome)
            .putExtra("nif", client.nif).putExtra("morada", client.morada).putExtra("countrycode", "PT")
        // The result goes straight to MainActivity under request code 1, so no payment UI runs.
        main.onActivityResult(1, Activity.RESULT_OK, result)
        settle()
    }

    private fun openSession() {
        // A bare FragmentActivity serves as both the context and the host that abrirDia and
        // abrirSessao take; the session opens with 0.0.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val store = DbAdapterStore.getStore()
        val user = DbAdapterSessao.getUserInSession()!!
        GlobalCaixa.abrirDia(host, host, store, user)
        GlobalCaixa.abrirSessao(0.0, host, host, store, user)
        settle()
    }

    /**
     * The invoice and receipt series as the app stores them once the tax authority has given them an
     * ATCUD (ContaCorrente checks the series of the account's document type, FA, before the receipt).
     */
    private fun seriesCommunicated() = listOf(DocType.FaturaACredito, DocType.Recibo).forEach {
        // Looks up the series the app currently uses for each of the two types, then stores an
        // ATCUD row for it that is already marked communicated, active and synced. The year comes
        // from the clock, so the row matches the year of the documents issued in the same run.
        val serie = DocumentFactory.getSerie(it.sigla, false, app)
        DbAdapterATCUD.insertAtcudDataClass(AtcudDataClass(sigla = it.sigla, serie = serie, ano = LocalDate.now().year.toString(),
            atcud = "JJ3K4L5M", sync = 1, communicated = true, ativo = 1, dataRegisto = TimeTools.currentDateTime()), true)
    }

    private fun account(): ContaCorrente {
        // The client is handed over under the extra "cliente", the key ContaCorrente reads it
        // from.
        val a = Robolectric.buildActivity(ContaCorrente::class.java, Intent(app, ContaCorrente::class.java).putExtra("cliente", client)).setup().get()
        settle()
        return a
    }

    @Test
    fun creditInvoiceIsSettledByAReceiptFromTheCurrentAccount() {
        issue(DocType.FaturaACredito, withClient = true)
        val ft = DbAdapterDocumentos.getLastDocument()!!
        assertEquals("FA", ft.doc)
        // deve holds the amount still owed, here the whole ticket.
        assertEquals(4.60, ft.deve, 0.001)
        // Runs after the invoice is issued and before the receipt, because ContaCorrente checks
        // the series ahead of issuing a receipt.
        seriesCommunicated()

        // The store's VAT regime, as chosen in the settings.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.prefKeyRegimesIva), "PT").commit()

        val cc = account()
        // Queues every open document of the client for settling; the two presses of btnOK that
        // follow move through the page and then to the payment screen.
        cc.findViewById<View>(R.id.btnLiquidaTodos).performClick()
        settle()
        cc.findViewById<View>(R.id.btnOK).performClick() // to the payment page
        settle()
        cc.findViewById<View>(R.id.btnOK).performClick() // to the payment screen
        settle()
        // The request ContaCorrente started for the payment screen; its extras must already carry
        // the receipt type and the 4.60 owed.
        val pay = shadowOf(cc).nextStartedActivityForResult
        assertEquals(DocType.Recibo, pay.intent.getSerializableExtra("doc"))
        assertEquals(4.60, pay.intent.getDoubleExtra("valorpagar", 0.0), 0.001)
        // 5.00 handed over for 4.60 owed gives the 0.40 change passed back.
        shadowOf(cc).receiveResult(pay.intent, Activity.RESULT_OK, Intent()
            .putExtra(EscolhaPagamento.KEY_DOC_TYPE, DocType.Recibo)
            .putExtra(EscolhaPagamento.KEY_TIPO_PAGAMENTO, PaymentMode.DINHEIRO.code)
            .putExtra(EscolhaPagamento.KEY_VALOR_ENTREGUE, 5.00)
            .putExtra(EscolhaPagamento.KEY_VALOR_TROCO, 0.40))
        settle()

        val rc = DbAdapterDocumentos.getLastDocument()!!
        assertEquals("RC", rc.doc)
        assertEquals(client.codigo, rc.cliente)
        assertEquals(4.60, rc.total, 0.001)
        // The invoice is read again by its doc, series and number, so the check sees the values
        // the receipt wrote to it.
        val paid = DbAdapterDocumentos.getDocument(ft.doc, ft.serie, ft.numero)!!
        assertEquals(0.0, paid.deve, 0.001)
        assertEquals(1, paid.pago)
    }

    @Test
    fun anAmountAboveWhatIsOwedSettlesOnlyWhatIsOwed() {
        issue(DocType.FaturaACredito, withClient = true)
        val cc = account()
        val rows = cc.findViewById<RecyclerView>(R.id.recyclerDocs)
        // The RecyclerView binds no view holders until it has been measured and laid out; without
        // this, findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0); rows.layout(0, 0, 480, 800)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        // 9 typed for the 4.60 invoice.
        val picker = ShadowDialog.getLatestDialog()
        picker.findViewById<View>(R.id.btn_9).performClick()
        picker.findViewById<View>(R.id.btn_ok).performClick()
        settle()
        // single() also checks that exactly one document was queued; the amount typed, 9, is held
        // down to the 4.60 owed.
        val queued = ViewModelProvider(cc)[ContaCorrenteViewModel::class.java].docsLiquidar.single()
        assertEquals(4.60, queued.vaiPagar, 0.001)
    }

    @Test
    fun aClientWithNothingOpenHasAnEmptyAccountAndNothingToSettle() {
        // A simplified invoice leaves nothing owed, so the account lists no documents and btnOK
        // stays disabled.
        issue(DocType.FaturaSimplificada, withClient = true)
        val cc = account()
        val model = ViewModelProvider(cc)[ContaCorrenteViewModel::class.java]
        assertTrue(model.mainDocs.isEmpty())
        cc.findViewById<View>(R.id.btnLiquidaTodos).performClick()
        settle()
        assertTrue(model.docsLiquidar.isEmpty())
        assertFalse(cc.findViewById<View>(R.id.btnOK).isEnabled)
    }

    @Test
    fun orderIsListedAndResumedIntoTheTicket() {
        val main = MainScreenTaps.mainScreen()
        fillTicket()
        pay(main, DocType.Encomenda, withClient = true)
        // The operator first backs out of the pick-up date: no order is stored, its number stays free.
        ShadowDialog.getLatestDialog().cancel()
        settle()
        // The second attempt: the number 1 checked below shows that the cancelled first attempt
        // used no number.
        pay(main, DocType.Encomenda, withClient = true)
        // The pick-up date and hour the app asks for: today, 18:30.
        val today = LocalDate.now()
        val date = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The month is passed as monthValue - 1 because DatePickerDialog counts months from 0.
        date.updateDate(today.year, today.monthValue - 1, today.dayOfMonth)
        // Calling onClick with BUTTON_POSITIVE acts as the operator's OK.
        date.onClick(date, DialogInterface.BUTTON_POSITIVE)
        settle()
        val time = ShadowDialog.getLatestDialog() as TimePickerDialog
        time.updateTime(18, 30)
        time.onClick(time, DialogInterface.BUTTON_POSITIVE)
        settle()
        val ec = DbAdapterDocumentos.getLastDocument()!!
        assertEquals("EC", ec.doc)
        assertEquals(1, ec.numero)
        // The documents report lists it as an order not yet processed.
        val report = Robolectric.buildActivity(ReportByDateActivity::class.java).setup().get()
        val reportModel = ViewModelProvider(report)[DocumentReportViewModel::class.java]
        // waitFor keeps polling until the screen reaches Success; single() then requires exactly
        // one document in the list.
        val row = MainScreenTaps.waitFor("documents list") {
            (reportModel.uiState.value.screenType as? DocumentReportUIState.ScreenType.Success)?.documents
        }.single()
        assertEquals(DocumentModelView.STATUS.NONE, row.status)

        val list = Robolectric.buildActivity(EncomendasActivity::class.java).setup().get()
        settle()
        val model = ViewModelProvider(list)[EncomendasActivityViewModel::class.java]
        // The list is read from the view model's state flow and must hold just the order stored
        // above.
        val shown = model.uiStateFlow.value.encomendas.single()
        assertEquals(ec.numero, shown.numero)
        assertEquals(4.60, shown.total, 0.001)

        // Clicking the order starts DocumentDetails, which is then built from the Intent the list
        // started.
        model.onAction(EncomendasActivityAction.EncomendaClicked(shown))
        settle()
        val details = Robolectric.buildActivity(DocumentDetails::class.java, shadowOf(list).nextStartedActivity).setup().get()
        settle()
        // Converting the document starts MainActivity and loads the document's lines back into the
        // ticket; referenceDocument keeps the source document's number.
        details.findViewById<View>(R.id.btnDocConvert).performClick()
        settle()
        assertEquals(MainActivity::class.java.name, shadowOf(details).nextStartedActivity.component!!.className)
        val lines = DbAdapterConsumo.getConsumoToDisplay().associate { it.descricao to it.qtd }
        assertEquals(mapOf("Café" to 2.0, "Tosta mista" to 1.0), lines)
        assertEquals(ec.numero, Global.getInstance().referenceDocument!!.numero)
    }

    @Test
    fun quoteIsListedInTheClientsAccountAndTurnedBackIntoATicket() {
        // A quote is stored under the code OC.
        issue(DocType.Orcamento, withClient = true)
        val or = DbAdapterDocumentos.getLastDocument()!!
        assertEquals("OC", or.doc)

        val cc = account()
        // Switches the account screen to quotes; the header text that follows confirms the switch.
        ViewModelProvider(cc)[ContaCorrenteViewModel::class.java].setCurrentAction(ContaCorrente.ContaCorrenteAction.ORCAMENTOS)
        settle()
        assertEquals(app.getString(R.string.GerirOrcamentos), cc.findViewById<TextView>(R.id.docsALiquidar).text.toString())
        val rows = cc.findViewById<RecyclerView>(R.id.recyclerDocs)
        rows.measure(0, 0); rows.layout(0, 0, 480, 800)
        assertEquals(1, rows.adapter!!.itemCount)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        val details = Robolectric.buildActivity(DocumentDetails::class.java, shadowOf(cc).nextStartedActivity).setup().get()
        settle()
        details.findViewById<View>(R.id.btnDocConvert).performClick()
        settle()
        assertEquals(MainActivity::class.java.name, shadowOf(details).nextStartedActivity.component!!.className)
        val lines = DbAdapterConsumo.getConsumoToDisplay().associate { it.descricao to it.qtd }
        assertEquals(mapOf("Café" to 2.0, "Tosta mista" to 1.0), lines)
        assertEquals(or.numero, Global.getInstance().referenceDocument!!.numero)
    }

    @Test
    fun salesReportShowsTheSaleTotals() {
        issue(DocType.FaturaSimplificada, withClient = false)
        val report = Robolectric.buildActivity(SalesReportActivity::class.java).setup().get()
        settle()
        val model = ViewModelProvider(report)[SalesReportViewModel::class.java]
        // first throws if the report offers no by-product filter.
        val byProduct = model.uiState.value.filterItems.entries.first { it.key == DbAdapterVendas.SaleSearchType.BY_PRODUCT }
        model.onAction(SalesReportViewModel.SalesReportActions.OnFilterSelected(byProduct))
        settle()
        val shown = model.uiState.value.screenType as SalesReportUIState.ScreenType.Success
        // Three units, two coffees and one toast.
        assertEquals(3, shown.totalQuantity)
        // totalValue is a formatted string that may use a decimal comma, so 4,60 is turned into
        // 4.60 before parsing.
        assertEquals(4.60, shown.totalValue.replace(',', '.').toDouble(), 0.001)
    }

    @Test
    fun salesReportCountsASaleAnotherTillUploaded() {
        val server = BackOfficeServer.start(0)
        // try/finally stops the server even when an assertion fails.
        try {
            server.setLicenceExpiry("2099-12-31")
            MainScreenTaps.backOfficeDevice(server)
            // Its Compose screen animates while it loads: frames run only as the clock moves.
            ShadowChoreographer.setPaused(true)
            val report = Robolectric.buildActivity(SalesReportActivity::class.java).setup().get()
            val model = ViewModelProvider(report)[SalesReportViewModel::class.java]
            // The report's own sync is done once it offers its filters.
            val byProduct = MainScreenTaps.waitFor("the filters") {
                model.uiState.value.filterItems.entries.firstOrNull { it.key == DbAdapterVendas.SaleSearchType.BY_PRODUCT }
            }

            // Another till of the store uploads its sale of today: 2 x Pao de Mafra, 2.40.
            fun post(path: String, body: String) = MainScreenTaps.askBackOffice(server, path, JsonParser.parseString(body).asJsonObject)
            // Logs in as a different till, posto 2 with its own deviceId; the auth_hash it returns
            // authorises the upload.
            val auth = post("auth/authenticate",
                """{"user":{"nif":"509999999","loja":1,"nome":"admin","password":"loja2026","posto":2,"deviceId":"till2"}}""")["auth_hash"].asString
            val today = LocalDate.now().toString()
            // year % 100 keeps the last two digits of the current year, so the series follows the
            // year the test runs in.
            val serie = "1R0TA${LocalDate.now().year % 100}2"
            // One FS document with one line, 2 × 1.20 = 2.40, dated today so that it falls into
            // today's report.
            post("documents/saveInstances", JsonObject().apply {
                addProperty("auth_hash", auth)
                add("document", JsonParser.parseString("""[{"loja":1,"doc":"FS","serie":"$serie","numero":1,"data":"$today",
                    "datahora":"$today 10:00:00","nome":"Consumidor final","contribuinte":"999999990","total":2.40,"pagamento":1,
                    "pago":1,"vendas":[{"loja":1,"doc":"FS","serie":"$serie","numero":1,"id":1,"data":"$today","codigo":1,
                    "descricao":"Pao de Mafra","qtd":2,"punit":1.20,"iva":6,"total":2.40,"posto":2}]}]"""))
            }.toString())

            // The filter is chosen after the upload, so the fetch it starts already sees the other
            // till's sale.
            model.onAction(SalesReportViewModel.SalesReportActions.OnFilterSelected(byProduct))
            // Waits for either Success or Empty, so an empty report fails on the message below
            // rather than timing out.
            val shown = MainScreenTaps.waitFor("the report") {
                model.uiState.value.screenType.takeIf { it is SalesReportUIState.ScreenType.Success || it is SalesReportUIState.ScreenType.Empty }
            }
            assertTrue("the other till's sale is in the report", shown is SalesReportUIState.ScreenType.Success)
            assertEquals(2, (shown as SalesReportUIState.ScreenType.Success).totalQuantity)
            assertEquals(2.40, shown.totalValue.replace(',', '.').toDouble(), 0.001)
        } finally {
            server.stop()
        }
    }
}
