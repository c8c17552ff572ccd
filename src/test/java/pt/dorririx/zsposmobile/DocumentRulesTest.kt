package pt.dorririx.zsposmobile

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.children
import androidx.preference.PreferenceManager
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
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import pt.dorririx.zsposmobile.MainScreenTaps.paymentScreen
import pt.dorririx.zsposmobile.MainScreenTaps.tapCompose
import pt.dorririx.zsposmobile.MainScreenTaps.tapTile
import pt.dorririx.zsposmobile.activities.EscolhaPagamento
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.PagamentoDesdobrado
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterEmpregado
import pt.dorririx.zsposmobile.db.tables.DbAdapterPaymentTypes
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import pt.dorririx.zsposmobile.integrations.wordline.WordlinePaymentActivity
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.toConsumo
import pt.dorririx.zsposmobile.usecase.OnConsumoValidated
import pt.dorririx.zsposmobile.usecase.PrePaymentValidationsUseCase

/**
 * The rules the selling and document jobs rest on, on the demo store the app seeds: line totals and
 * VAT per rate, document numbering per type and series, and the checks before and at payment.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentRulesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun demoStore() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2_000_000, 1_000_000, 1_000_000)
        Global.getInstance().setDemoMode(true, app)
        // The database singleton outlives each test's application: it is pointed at this one's.
        DbAdapter.getInstance(app).open(app)
        DbAdapter.getInstance(app).deleteDatabase(app)
        DbAdapter.getInstance(app).createDemoData("PT")
        // The demo operator gets a password, as it must before its first login.
        DbAdapterEmpregado.insertEmpregado(DbAdapterEmpregado.getEmpregado(1)!!.apply { password = "1234" })
    }

    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(25)
    }

    /** Adds [qtd] units of the demo product [name] to the ticket, one tap each. */
    private fun sell(name: String, qtd: Int) {
        val user = DbAdapterSessao.getUserInSession()
        val store = DbAdapterStore.getStore()!!
        val codigo = DbAdapterProdutos.getUiProductsByQuery(null, null, null, "").first { it.nome == name }.codigo
        val p = DbAdapterProdutos.getProduct(codigo, user, store)!!
        repeat(qtd) { DbAdapterConsumo.insertConsumo(p.toConsumo(app, true), 0, false, false) }
    }

    private fun line(name: String): Consumo = DbAdapterConsumo.getConsumoToDisplay().first { it.descricao == name }

    /** What the payment screen hands MainActivity after a cash payment of exactly [total]. */
    private fun issue(main: MainActivity, type: DocType, total: Double) {
        val result = Intent(main, EscolhaPagamento::class.java)
            .putExtra(EscolhaPagamento.KEY_DOC_TYPE, type)
            .putExtra(EscolhaPagamento.KEY_VALOR_PAGAR, total)
            .putExtra(EscolhaPagamento.KEY_PAYMENT_TYPES, ArrayList<PaymentType>())
            .putExtra(EscolhaPagamento.KEY_TIPO_PAGAMENTO, PaymentMode.DINHEIRO.code)
            .putExtra(EscolhaPagamento.KEY_VALOR_ENTREGUE, total)
            .putExtra(EscolhaPagamento.KEY_VALOR_TROCO, 0.0)
        main.onActivityResult(1, Activity.RESULT_OK, result)
        settle()
    }

    private fun mainScreen(): MainActivity = mainController().get()

    /** The main screen, with the demo operator logged in from the menu's operator login. */
    private fun mainController() = Robolectric.buildActivity(MainActivity::class.java).setup().also {
        settle()
        shadowOf(it.get()).clickMenuItem(R.id.EmpLogin)
        settle()
        val login = ShadowDialog.getLatestDialog()
        login.findViewById<EditText>(R.id.txtPassword).setText("1234")
        login.findViewById<View>(R.id.btnLogin).performClick()
        settle()
    }

    @Test
    fun discountsRoundEachLineHalfUpAndVatIsSummedPerRate() {
        val main = mainScreen()
        sell("Tosta mista", 1)     // 3.00 at 23%
        sell("Refrigerante", 2)    // 1.50 at 23%
        sell("Café", 3)            // 0.80 at 6%
        Global.getInstance().aplicarDescontoLinha(app, line("Tosta mista"), 10.0)
        Global.getInstance().aplicarDescontoLinha(app, line("Refrigerante"), 5.0)
        // The discount dialog's "%" button: 10% off every line, on top of the line discounts.
        Global.getInstance().aplicarDescontoConsumo(main, 10.0)
        settle()

        // 3.00 x 0.9 x 0.9 = 2.43; 2 x 1.50 x 0.95 x 0.9 = 2.565, which rounds half up to 2.57
        // (a rounding of the binary double would give 2.56); 3 x 0.80 x 0.9 = 2.16.
        val lines = DbAdapterConsumo.getConsumoToDisplay()
        assertEquals(7.16, DbAdapterConsumo.getTotalConsumoToPay(lines, 0.0, false, false, 2), 1e-9)

        issue(main, DocType.FaturaSimplificada, 7.16)
        val doc = DbAdapterDocumentos.getLastDocument()!!
        assertEquals(7.16, doc.total, 1e-9)
        // Each line's net value is rounded to cents, then summed: 2.43/1.23 -> 1.98,
        // 2.565/1.23 -> 2.09, 2.16/1.06 -> 2.04.
        assertEquals(6.11, doc.liquido, 1e-9)
        val rates = DbAdapterDocumentos.getIncidencias(doc, 100.0).associateBy { it.taxa }
        assertEquals(setOf(6.0, 23.0), rates.keys)
        assertEquals(4.07, rates[23.0]!!.base, 1e-9)
        assertEquals(0.93, rates[23.0]!!.iva, 1e-9)
        assertEquals(2.04, rates[6.0]!!.base, 1e-9)
        assertEquals(0.12, rates[6.0]!!.iva, 1e-9)
    }

    private fun documents(): List<Triple<String, String, Int>> =
        DbAdapter.getInstance(app).database!!.rawQuery("SELECT doc, serie, numero FROM documentos ORDER BY rowid", null).use { c ->
            generateSequence { if (c.moveToNext()) Triple(c.getString(0), c.getString(1), c.getInt(2)) else null }.toList()
        }

    @Test
    fun eachTypeNumbersConsecutivelyInItsSeriesAlsoAfterARestart() {
        var screen = mainController()
        var main = screen.get()
        fun sale(type: DocType) {
            // The app finds a series' last document by its time, to the second; a person's next sale comes later.
            Thread.sleep(1100)
            sell("Café", 1)
            issue(main, type, 0.80)
        }
        sale(DocType.FaturaSimplificada)
        sale(DocType.FaturaSimplificada)
        sale(DocType.FaturaRecibo)

        // The app is closed and started again: the database is reopened from its file.
        screen.pause().stop().destroy()
        DbAdapter.getInstance(app).close()
        DbAdapter.getInstance(app).open(app)
        screen = mainController()
        main = screen.get()
        sale(DocType.FaturaSimplificada)
        sale(DocType.FaturaRecibo)

        val docs = documents()
        val fs = docs.filter { it.first == DocType.FaturaSimplificada.sigla }
        val fr = docs.filter { it.first == DocType.FaturaRecibo.sigla }
        assertEquals(listOf(1, 2, 3), fs.map { it.third })
        assertEquals(listOf(1, 2), fr.map { it.third })
        assertEquals(1, fs.map { it.second }.distinct().size)
        assertEquals(1, fr.map { it.second }.distinct().size)
    }

    @Test
    fun beforePaymentAnEmptyTicketIsRefusedAndALargeSimplifiedInvoiceBecomesAnInvoiceReceipt() {
        val main = mainScreen()
        val store = DbAdapterStore.getStore()!!
        val user = DbAdapterSessao.getUserInSession()!!
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.prefKeyRegimesIva), "PT").commit()
        GlobalCaixa.abrirDia(main, main, store, user)
        GlobalCaixa.abrirSessao(0.0, main, main, store, user)
        settle()

        val outcomes = mutableListOf<Any>()
        val call = object : OnConsumoValidated {
            override fun onSuccess(newDocType: DocType, newConsumo: List<Consumo>) { outcomes += newDocType }
            override fun onFailure() { outcomes += "refused" }
        }
        fun validate(total: Double) {
            PrePaymentValidationsUseCase(main, DbAdapterConsumo.getConsumoToDisplay(), DocType.FaturaSimplificada,
                PaymentType(PaymentMode.DINHEIRO.code, "Numerário"), total, store, {}, call)
            settle()
            // The refusal is reported once the operator closes the error dialog.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
                it.findViewById<View>(R.id.dialog_confirm_button)?.performClick() ?: it.dismiss()
            }
            settle()
        }

        validate(0.0)
        assertEquals(listOf<Any>("refused"), outcomes)

        // 60 toasts at 3.00: 180.00, over the simplified invoice limit (100 by default).
        sell("Tosta mista", 60)
        validate(180.0)
        assertEquals(listOf<Any>("refused", DocType.FaturaRecibo), outcomes)
    }

    @Test
    fun cashBelowTheTotalIsRefusedInTheChangeDialog() {
        val main = mainScreen()
        sell("Tosta mista", 1)
        sell("Café", 1)
        Global.getInstance().updateCheckoutTotal(main, false) {}
        settle()
        assertEquals(3.80, Global.getInstance().Total, 1e-9)

        // Cash is the only payment mode set, so the payment screen takes it at once.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putStringSet("prefPaymentModes", setOf(PaymentMode.DINHEIRO.code.toString())).commit()
        val intent = Intent(app, EscolhaPagamento::class.java)
            .putExtra(EscolhaPagamento.KEY_DOC_TYPE, DocType.FaturaSimplificada)
            .putExtra(EscolhaPagamento.KEY_VALOR_PAGAR, Global.getInstance().Total)
            .putExtra(EscolhaPagamento.KEY_ALLOW_SELECT_CLIENT, false)
            .putExtra(EscolhaPagamento.KEY_USE_YUNIT, false)
        val pay = Robolectric.buildActivity(EscolhaPagamento::class.java, intent).setup().get()
        settle()

        val troco = ShadowDialog.getLatestDialog()!!
        fun deliver(digit: Int) {  // one digit key of the number pad
            troco.findViewById<View>(R.id.valentregueVal).performClick()
            settle()
            val picker = ShadowDialog.getLatestDialog()!!
            picker.findViewById<View>(digit).performClick()
            picker.findViewById<View>(R.id.btn_ok).performClick()
            settle()
            troco.findViewById<View>(R.id.btnOK).performClick()
            settle()
        }

        deliver(R.id.btn_3)
        assertFalse(pay.isFinishing)
        assertEquals(pay.getString(R.string.FaltaDinheiro), ShadowToast.getTextOfLatestToast())
        // 3.00 covers more than half of 3.80: the missing 0.80 is still marked.
        assertNotNull(troco.findViewById<TextView>(R.id.valfaltaVal).error)

        deliver(R.id.btn_5)
        assertTrue(pay.isFinishing)
        val result = shadowOf(pay).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(pay).resultCode)
        assertEquals(5.0, result.getDoubleExtra(EscolhaPagamento.KEY_VALOR_ENTREGUE, 0.0), 1e-9)
        assertEquals(1.20, result.getDoubleExtra(EscolhaPagamento.KEY_VALOR_TROCO, 0.0), 1e-9)
    }

    /**
     * The (Kotlin) payment screen that the ticket page's Pagamento button opens for one [product]
     * tapped on the product page, the payment type [mode] tapped there, with no client data.
     */
    private fun checkout(product: String, mode: PaymentMode) = MainScreenTaps.mainScreen().let { main ->
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.prefKeyRegimesIva), "PT").commit()
        tapTile(main, R.id.recyclerProdutos, product)
        main.findViewById<View>(R.id.pagamento).performClick()
        paymentScreen(main).second.also {
            tapCompose(it, if (mode == PaymentMode.DESDOBRADO) mode.getDescricaoPagamento(it) else name(mode))
            ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.dialog_cancel_button).performClick()
            settle()
        }
    }

    private fun name(mode: PaymentMode) = DbAdapterPaymentTypes.getPaymentTypes().first { it.codigo == mode.code }.descricao!!

    @Test
    fun cashBelowTheTotalIsMarkedInThePaymentScreensChangeDialog() {
        checkout("Tosta mista", PaymentMode.DINHEIRO)
        val troco = ShadowDialog.getLatestDialog()!!
        troco.findViewById<View>(R.id.valentregueVal).performClick()
        settle()
        val pad = ShadowDialog.getLatestDialog()!!
        listOf(R.id.btn_2, R.id.btn_ok).forEach { pad.findViewById<View>(it).performClick() }
        settle()
        // 2.00 covers more than half of 3.00: the missing 1.00 is still marked.
        assertNotNull(troco.findViewById<TextView>(R.id.valfaltaVal).error)
    }

    /** Split on the payment screen: 1.00 in cash, the credit card taking the 2.00 left, with a card terminal set up. */
    @Test
    fun aSplitPaymentsCreditCardPartGoesToTheCardTerminal() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.pref_key_wordline_payments), true).commit()
        val escolha = checkout("Tosta mista", PaymentMode.DESDOBRADO)
        val split = shadowOf(escolha).nextStartedActivityForResult
        val desdobrado = Robolectric.buildActivity(PagamentoDesdobrado::class.java, split.intent).setup().get()
        settle()
        val parts = desdobrado.findViewById<ListView>(R.id.listPagamentos)
        for ((mode, keys) in listOf(PaymentMode.DINHEIRO to listOf(R.id.btn_1, R.id.btn_ok), PaymentMode.CARTAO_CREDITO to listOf(R.id.btn_ok))) {
            parts.children.map { it.findViewById<TextView>(R.id.btPagamento) }.first { it.text == name(mode) }.performClick()
            val pad = ShadowDialog.getLatestDialog()!!
            keys.forEach { pad.findViewById<View>(it).performClick() }
            settle()
        }
        desdobrado.findViewById<View>(R.id.btnOK).performClick()
        shadowOf(escolha).receiveResult(split.intent, shadowOf(desdobrado).resultCode, shadowOf(desdobrado).resultIntent)
        settle()
        // The sale is not finished before the card is charged.
        assertFalse(escolha.isFinishing)
        assertEquals(WordlinePaymentActivity::class.java.name, shadowOf(escolha).nextStartedActivityForResult?.intent?.component?.className)
    }
}
