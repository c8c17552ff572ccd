package pt.dorririx.zsposmobile

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import pt.dorririx.zsposmobile.activities.EscolhaPagamento
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.db.tables.DbAdapterVendas
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.toConsumo

/**
 * Jobs 4 and 5 on the demo store the login screen's demo button seeds: a ticket is filled (two coffees
 * from the drinks family, a toast with 10% off), then paid in cash (5.00 for 4.30) and issued as the
 * checkout's result reaches MainActivity; the document is read back from the database.
 */
@RunWith(RobolectricTestRunner::class)
class SaleAndCashPaymentTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun demoStore() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2_000_000, 1_000_000, 1_000_000)
        // As LoginActivity's demo button does.
        Global.getInstance().setDemoMode(true, app)
        DbAdapter.getInstance(app).deleteDatabase()
        DbAdapter.getInstance(app).createDemoData("PT")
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
        fillTicket()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // What the payment screen hands back after cash, 5.00 delivered, OK in the change dialog.
        val result = Intent(main, EscolhaPagamento::class.java)
            .putExtra(EscolhaPagamento.KEY_DOC_TYPE, DocType.FaturaSimplificada)
            .putExtra(EscolhaPagamento.KEY_VALOR_PAGAR, 4.30)
            .putExtra(EscolhaPagamento.KEY_PAYMENT_TYPES, ArrayList<PaymentType>())
            .putExtra(EscolhaPagamento.KEY_TIPO_PAGAMENTO, PaymentMode.DINHEIRO.code)
            .putExtra(EscolhaPagamento.KEY_VALOR_ENTREGUE, 5.00)
            .putExtra(EscolhaPagamento.KEY_VALOR_TROCO, 0.70)
        main.onActivityResult(1, Activity.RESULT_OK, result)
        settle()

        val doc = DbAdapterDocumentos.getLastDocument()
        assertNotNull("no document stored", doc)
        doc!!
        // The first simplified invoice of its series, paid in cash. (Delivered amount and change are
        // not columns of the documents table; the hash needs the certification key, which the demo
        // store does not hold, so it is not checked here.)
        assertEquals("FS", doc.doc)
        assertFalse(doc.serie.isBlank())
        assertEquals(1, doc.numero)
        assertEquals(4.30, doc.total, 0.001)
        assertEquals(PaymentMode.DINHEIRO.code, doc.pagamento)
        val vendas = DbAdapterVendas.getVendasDocumento(doc)
        assertEquals(2, vendas.size)
        // VAT included in the prices: 1.60 at 6% and 2.70 at 23%.
        assertEquals(4.30 - 1.60 / 1.06 - 2.70 / 1.23, doc.total - doc.liquido, 0.01)
    }

    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
    }
}
