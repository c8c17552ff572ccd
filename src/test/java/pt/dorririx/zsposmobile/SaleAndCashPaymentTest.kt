package pt.dorririx.zsposmobile

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import java.text.DecimalFormatSymbols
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pt.dorririx.zsposmobile.MainScreenTaps.issue
import pt.dorririx.zsposmobile.MainScreenTaps.mainScreen
import pt.dorririx.zsposmobile.MainScreenTaps.paymentScreen
import pt.dorririx.zsposmobile.MainScreenTaps.row
import pt.dorririx.zsposmobile.MainScreenTaps.settle
import pt.dorririx.zsposmobile.MainScreenTaps.tapCompose
import pt.dorririx.zsposmobile.MainScreenTaps.tapTile
import pt.dorririx.zsposmobile.MainScreenTaps.waitFor
import pt.dorririx.zsposmobile.activities.BarcodeScannerActivity2
import pt.dorririx.zsposmobile.activities.PagamentoDesdobrado
import pt.dorririx.zsposmobile.activities.fragments.ConsumoFragment
import pt.dorririx.zsposmobile.activities.painelbordo.ConsultaSessaoActivity
import pt.dorririx.zsposmobile.activities.settings.MainSettingsActivity
import pt.dorririx.zsposmobile.common.ScanCodeContract
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterPaymentTypes
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.db.tables.DbAdapterVendas
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.toConsumo
import pt.dorririx.zsposmobile.presentation.screens.consultaSessao.ConsultaSessaoUIState
import pt.dorririx.zsposmobile.presentation.screens.consultaSessao.ConsultaSessaoViewModel

/**
 * Jobs 4 and 5 on the demo store the login screen's demo button seeds: the lines a ticket holds (two
 * coffees from the drinks family, a toast with 10% off); and, on the phone layout, a ticket filled
 * from the product tiles, a line's + and −, paid in cash through the Pagamento button, the payment
 * screen and its change dialog, and issued as the payment screen's result reaches MainActivity; the
 * document is read back from the database. With fast pay on in the settings, cash tapped on the
 * sheet of fast payment types issues the document. The scan button's scanner stays open, and the
 * code it hands back puts its product on the ticket.
 */
@RunWith(RobolectricTestRunner::class)
class SaleAndCashPaymentTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun demoStore() {
        MainScreenTaps.demoStore()
    }

    /** Two coffees (0.80, family Bebidas) group into one line of 2; the toast (3.00) gets 10% off. */
    private fun fillTicket() {
        val store = DbAdapterStore.getStore()!!
        val user = DbAdapterSessao.getUserInSession()
        val bebidas = DbAdapterProdutos.getUiProductsByQuery(null, 1, null, "")
        val cafe = DbAdapterProdutos.getProduct(bebidas.first { it.nome == "Café" }.codigo, user, store)!!
        val comidas = DbAdapterProdutos.getUiProductsByQuery(null, 2, null, "")
        val tosta = DbAdapterProdutos.getProduct(comidas.first { it.nome == "Tosta mista" }.codigo, user, store)!!
        repeat(2) { DbAdapterConsumo.insertConsumo(cafe.toConsumo(app, true), 0, false, false) }
        DbAdapterConsumo.insertConsumo(tosta.toConsumo(app, true), 0, false, false)
        val tostaLine = DbAdapterConsumo.getConsumoToDisplay().first { it.descricao == "Tosta mista" }
        Global.getInstance().aplicarDescontoLinha(app, tostaLine, 10.0)
    }

    @Test
    fun sellingPutsLinesWithQuantityPriceAndDiscountIntoTheConsumption() {
        fillTicket()
        val lines = DbAdapterConsumo.getConsumoToDisplay().associateBy { it.descricao }
        assertEquals(2, lines.size)
        assertEquals(2.0, lines["Café"]!!.qtd, 0.0)
        assertEquals(1.60, lines["Café"]!!.valor, 0.001)
        assertEquals(1.0, lines["Tosta mista"]!!.qtd, 0.0)
        assertEquals(2.70, lines["Tosta mista"]!!.valor, 0.001)
        assertEquals(4.30, DbAdapterConsumo.getTotalConsumoToPay(lines.values.toList(), 0.0, false, false, 2), 0.001)
    }

    @Test
    fun payingInCashIssuesTheDocument() {
        // The store's VAT regime, as chosen in the settings.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.prefKeyRegimesIva), "PT").commit()
        val main = mainScreen()
        // Two coffees (0.80) and a toast (3.00) from the product page's tiles.
        tapTile(main, R.id.recyclerProdutos, "Café")
        tapTile(main, R.id.recyclerProdutos, "Café")
        tapTile(main, R.id.recyclerProdutos, "Tosta mista")
        assertEquals(4.60, Global.getInstance().Total, 0.001)
        // The toast's line on the ticket page, held down: +1, then −1 (the demo store tracks no stock).
        val ticket = main.supportFragmentManager.fragments.filterIsInstance<ConsumoFragment>().single().requireView()
            .findViewById<RecyclerView>(R.id.recyclerConsumo)
        for ((button, total) in listOf(R.id.plus_one to 7.60, R.id.less_one to 4.60)) {
            // The list scrolled to the line once its diff, run off the main thread, is applied.
            row(ticket, "line Tosta mista on the ticket") { it.findViewById<TextView>(R.id.tvDescription).text == "Tosta mista" }
                .performLongClick()
            ShadowDialog.getLatestDialog()!!.findViewById<View>(button).performClick()
            settle()
            assertEquals(total, Global.getInstance().Total, 0.001)
        }

        // The ticket page's Pagamento button opens the payment screen for a simplified invoice.
        main.findViewById<View>(R.id.pagamento).performClick()
        val (started, escolha) = paymentScreen(main)

        // Cash, no client data (the final consumer); 20.00 handed over in the change dialog's
        // number pad, then OK.
        tapCompose(escolha, DbAdapterPaymentTypes.getPaymentTypes().first { it.codigo == PaymentMode.DINHEIRO.code }.descricao!!)
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.dialog_cancel_button).performClick()
        settle()
        val troco = ShadowDialog.getLatestDialog()!!
        troco.findViewById<View>(R.id.valentregueVal).performClick()
        settle()
        val pad = ShadowDialog.getLatestDialog()!!
        listOf(R.id.btn_2, R.id.btn_0, R.id.btn_ok).forEach { pad.findViewById<View>(it).performClick() }
        settle()
        assertEquals("15.40".replace('.', DecimalFormatSymbols.getInstance().decimalSeparator),
            troco.findViewById<TextView>(R.id.valtrocoVal).text.toString())
        troco.findViewById<View>(R.id.btnOK).performClick()
        settle()
        assertTrue(escolha.isFinishing)
        issue(main, started, escolha)

        // The first simplified invoice of its series, paid in cash, read back from the database
        // with the amount handed over and the change. (The hash needs the certification key, which
        // the demo store does not hold, so it is not checked here.)
        val doc = DbAdapterDocumentos.getLastDocument()
        assertNotNull("no document stored", doc)
        doc!!
        assertEquals("FS", doc.doc)
        assertFalse(doc.serie.isBlank())
        assertEquals(1, doc.numero)
        assertEquals(4.60, doc.total, 0.001)
        assertEquals(PaymentMode.DINHEIRO.code, doc.pagamento)
        assertEquals(20.00, doc.valEnt, 0.001)
        assertEquals(15.40, doc.valTroco, 0.001)
        val vendas = DbAdapterVendas.getVendasDocumento(doc)
        assertEquals(2, vendas.size)
        // VAT included in the prices: 1.60 at 6% and 3.00 at 23%.
        assertEquals(4.60 - 1.60 / 1.06 - 3.00 / 1.23, doc.total - doc.liquido, 0.01)
        // The ticket is empty again.
        assertEquals(0, Global.getInstance().consumoAdapter.itemCount)
    }

    /**
     * Paid split on the payment screen's Desdobrado: 3.00 typed in for cash, the credit card taking
     * what is left (1.60) as offered. The session's figures count the cash part in the drawer.
     */
    @Test
    fun aSplitPaymentsCashPartIsCountedInTheSession() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.prefKeyRegimesIva), "PT").commit()
        val main = mainScreen()
        tapTile(main, R.id.recyclerProdutos, "Café")
        tapTile(main, R.id.recyclerProdutos, "Café")
        tapTile(main, R.id.recyclerProdutos, "Tosta mista")
        main.findViewById<View>(R.id.pagamento).performClick()
        val (started, escolha) = paymentScreen(main)
        fun name(mode: PaymentMode) = DbAdapterPaymentTypes.getPaymentTypes().first { it.codigo == mode.code }.descricao!!
        // Split, no client data (the final consumer).
        tapCompose(escolha, PaymentMode.DESDOBRADO.getDescricaoPagamento(escolha))
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.dialog_cancel_button).performClick()
        settle()
        val split = shadowOf(escolha).nextStartedActivityForResult
        assertEquals(PagamentoDesdobrado::class.java.name, split.intent.component!!.className)
        val desdobrado = Robolectric.buildActivity(PagamentoDesdobrado::class.java, split.intent).setup().get()
        settle()
        // The split screen: 3 typed on the cash part's number pad, then the card part's pad OK'd as
        // it opens, with what is left.
        val parts = desdobrado.findViewById<ListView>(R.id.listPagamentos)
        val typed = listOf(PaymentMode.DINHEIRO to listOf(R.id.btn_3, R.id.btn_ok), PaymentMode.CARTAO_CREDITO to listOf(R.id.btn_ok))
        for ((mode, keys) in typed) {
            parts.children.map { it.findViewById<TextView>(R.id.btPagamento) }.first { it.text == name(mode) }.performClick()
            val pad = ShadowDialog.getLatestDialog()!!
            keys.forEach { pad.findViewById<View>(it).performClick() }
            settle()
        }
        desdobrado.findViewById<View>(R.id.btnOK).performClick()
        shadowOf(escolha).receiveResult(split.intent, shadowOf(desdobrado).resultCode, shadowOf(desdobrado).resultIntent)
        settle()
        issue(main, started, escolha)
        val doc = DbAdapterDocumentos.getLastDocument()!!
        assertEquals(PaymentMode.DESDOBRADO.code, doc.pagamento)

        // The session, as the sessions list opens it.
        val sessao = Intent(app, ConsultaSessaoActivity::class.java).putExtra("key_idcx_sessao", doc.idcx)
        val screen = Robolectric.buildActivity(ConsultaSessaoActivity::class.java, sessao).setup().get()
        val model = ViewModelProvider(screen)[ConsultaSessaoViewModel::class.java]
        val shown = waitFor("the session's figures") { model.uiState.value as? ConsultaSessaoUIState.Success }
        // The session opened with 0.00 in the drawer.
        assertEquals(3.00, shown.dto.saldoFinal, 0.001)
        assertEquals(listOf(PaymentMode.CARTAO_CREDITO to 1.60), shown.defaultPaymentEntries)
    }

    @Test
    fun payingFromTheFastPaySheetIssuesTheDocument() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.prefKeyRegimesIva), "PT").commit()
        val main = mainScreen()
        // Settings → Presentation → fast pay mode on, while the main screen runs.
        shadowOf(main).clickMenuItem(R.id.action_settings)
        val settings = Robolectric.buildActivity(MainSettingsActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        settle()
        fun screen() = settings.supportFragmentManager.findFragmentById(R.id.fragment_container) as PreferenceFragmentCompat
        screen().findPreference<Preference>("prefPresentation")!!.performClick()
        settle()
        screen().findPreference<Preference>(app.getString(R.string.pref_key_fast_pay_mode))!!.performClick()
        settle()
        // Its fast payment types: debit card off, credit card on, then OK.
        screen().findPreference<Preference>(app.getString(R.string.pref_key_pay_modes_on_fast_mode))!!.performClick()
        settle()
        val choice = ShadowDialog.getLatestDialog() as AlertDialog
        fun name(mode: PaymentMode) = DbAdapterPaymentTypes.getPaymentTypes().first { it.codigo == mode.code }.descricao
        for (mode in listOf(PaymentMode.CARTAO_DEBITO, PaymentMode.CARTAO_CREDITO)) {
            val position = (0 until choice.listView.count).first { choice.listView.adapter.getItem(it).toString() == name(mode) }
            choice.listView.performItemClick(null, position, position.toLong())
        }
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        tapTile(main, R.id.recyclerProdutos, "Café")

        // The sheet shows the chosen fast payment types; cash, tapped there, issues the document.
        assertTrue(main.findViewById<View>(R.id.coordinatorLayout).isShown)
        val squares = main.findViewById<ViewGroup>(R.id.ll_payment_squares).children.toList()
        assertEquals(listOf(PaymentMode.DINHEIRO, PaymentMode.CARTAO_CREDITO).map { name(it) },
            squares.map { it.findViewById<TextView>(R.id.tv_payment_type_description).text.toString() })
        squares.first().findViewById<View>(R.id.ll_square).performClick()
        val (started, escolha) = paymentScreen(main)
        issue(main, started, escolha)
        val doc = DbAdapterDocumentos.getLastDocument()!!
        assertEquals(0.80, doc.total, 0.001)
        assertEquals(PaymentMode.DINHEIRO.code, doc.pagamento)
        // The sheet is there again after a restart.
        assertTrue(mainScreen().findViewById<View>(R.id.coordinatorLayout).isShown)
    }

    @Test
    fun aScannedCodeGoesOntoTheTicket() {
        // Android creates the manifest's content providers as the app's process starts (ML Kit's own
        // starts ML Kit); Robolectric's tests leave that out, so they are created here as declared.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA)
            .providers.orEmpty().sortedByDescending { it.initOrder }
            .forEach { Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it) }
        val main = mainScreen()
        // The device has a back camera, which the app may use.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The product page's scan button opens the scanner, which stays open while it looks for a code.
        main.findViewById<View>(R.id.barcodescan).performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(BarcodeScannerActivity2::class.java.name, started.intent.component!!.className)
        val scanner = Robolectric.buildActivity(BarcodeScannerActivity2::class.java, started.intent).setup().get()
        settle()
        assertFalse(ShadowToast.getTextOfLatestToast() ?: "scanner closed", scanner.isFinishing)
        // The scanner reads Tosta mista's code and hands it back; the main screen puts it on the ticket.
        val tosta = DbAdapterProdutos.getUiProductsByQuery(null, 2, null, "").first { it.nome == "Tosta mista" }
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putExtra(ScanCodeContract.SCAN_RESULT, tosta.codigo.toString()))
        settle()
        assertEquals(listOf("Tosta mista"), DbAdapterConsumo.getConsumoToDisplay().map { it.descricao })
    }
}
