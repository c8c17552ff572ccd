/*
 * Checks the main screen's dashboard dialog and a session's cash figures on the demo store, raised
 * to the Pro cloud licence. The first test opens MainActivity, picks the dashboard menu item and
 * taps its buttons. It reads each activity the main screen starts from Robolectric's queue and
 * hands the client search a result directly. The second test opens the day and a session, records
 * two café sales and pays them through the same result the payment screen returns. It then polls
 * the session screen's view model until that model shows its figures.
 */
package pt.dorririx.zsposmobile

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import java.time.Duration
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
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowChoreographer
import pt.dorririx.zsposmobile.activities.ContaCorrente
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.EscolhaPagamento
import pt.dorririx.zsposmobile.activities.painelbordo.ConsultaCaixaActivity
import pt.dorririx.zsposmobile.activities.painelbordo.ConsultaSessaoActivity
import pt.dorririx.zsposmobile.activities.painelbordo.PainelBordoDialog
import pt.dorririx.zsposmobile.activities.painelbordo.PainelBordoType
import pt.dorririx.zsposmobile.activities.painelbordo.encomendas.EncomendasActivity
import pt.dorririx.zsposmobile.activities.searchclient.SelectClientSimple
import pt.dorririx.zsposmobile.common.SelectClientContract
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.LicenceType
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.toConsumo
import pt.dorririx.zsposmobile.presentation.screens.consultaSessao.ConsultaSessaoUIState
import pt.dorririx.zsposmobile.presentation.screens.consultaSessao.ConsultaSessaoViewModel

/**
 * Job 17: the main screen's dashboard menu opens the dashboard with the client's current account,
 * the cash days and the orders; a session's figures count its cash once.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun proStore() {
        MainScreenTaps.demoStore()
        // The current account needs the Pro licence, as the back office sets it on the store.
        val store = DbAdapterStore.getStore()!!
        // The store row is read, its licence type set to Pro cloud and the row saved back, so
        // every test here runs under that licence.
        store.tipo_lic = LicenceType.VERSION_PRO_CLOUD.typeCode
        DbAdapterStore.saveStore(store)
    }

    /**
     * Twenty rounds of idling the main looper with 25 ms pauses, about half a second, for work
     * that posts back from other threads.
     */
    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(25)
    }

    @Test
    fun theDashboardOpensTheClientsAccountTheCashDaysAndTheOrders() {
        val client = Cliente().apply { codigo = 7; nome = "Ana Costa"; nif = "501442600"; countrycode = "PT" }
        // Client 7 is inserted directly, so the client search result below can name it by code.
        DbAdapterClientes.insertCliente(client, 1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        main.onOptionsItemSelected(RoboMenuItem(R.id.painelbordo))
        settle()
        // single fails the test unless exactly one dashboard dialog fragment is showing.
        val dashboard = main.supportFragmentManager.fragments.filterIsInstance<PainelBordoDialog>().single()
        // Clicks a dashboard button, settles, and returns the next activity the main screen
        // started; each call takes that intent off the queue, so later calls see only newer
        // starts.
        fun tap(id: Int): Intent {
            dashboard.requireView().findViewById<View>(id).performClick()
            settle()
            return shadowOf(main).nextStartedActivity
        }

        // The current account of a client picked in the client search.
        val search = tap(R.id.ShowContaCorrente)
        assertEquals(SelectClientSimple::class.java.name, search.component!!.className)
        // The search's answer comes back as if the client had been picked: RESULT_OK with client
        // 7's code, after which the main screen starts the current account.
        shadowOf(main).receiveResult(search, Activity.RESULT_OK,
            Intent().putExtra(SelectClientContract.KEY_CLIENT_CODE_EXTRA, client.codigo))
        settle()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(ContaCorrente::class.java.name, opened.component!!.className)
        // Built from the same intent the main screen started; the screen must stay open and show
        // the client's name.
        val account = Robolectric.buildActivity(ContaCorrente::class.java, opened).setup().get()
        settle()
        assertFalse(account.isFinishing)
        assertEquals("Ana Costa", account.findViewById<TextView>(R.id.clienteNomeValue).text.toString())

        val days = tap(R.id.showCaixaDias)
        assertEquals(ConsultaCaixaActivity::class.java.name, days.component!!.className)
        // The days button opens the cash query screen with CAIXA_DIA as its type extra.
        assertEquals(PainelBordoType.CAIXA_DIA, days.getSerializableExtra(PainelBordoDialog.KEY_PAINEL_DE_BORDO_TYPE))
        assertEquals(EncomendasActivity::class.java.name, tap(R.id.btn_encomendas).component!!.className)
    }

    @Test
    fun aSessionCountsEachCashSaleOnceInTheDrawer() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val store = DbAdapterStore.getStore()!!
        val user = DbAdapterSessao.getUserInSession()!!
        GlobalCaixa.abrirDia(host, host, store, user)
        // The session opens with a 0 balance, so the drawer total is only what is sold.
        GlobalCaixa.abrirSessao(0.0, host, host, store, user)
        settle()
        // Two coffees at 0.80, paid in cash on the main screen.
        val cafe = DbAdapterProdutos.getUiProductsByQuery(null, 1, null, "").first { it.nome == "Café" }.codigo
        repeat(2) { DbAdapterConsumo.insertConsumo(DbAdapterProdutos.getProduct(cafe, user, store)!!.toConsumo(app, true), 0, false, false) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // The result the payment screen returns: a simplified invoice of 1.60 (2 × 0.80), no extra
        // payment types, paid in cash. The last document then carries the session's idcx used
        // below.
        main.onActivityResult(1, Activity.RESULT_OK, Intent()
            .putExtra(EscolhaPagamento.KEY_DOC_TYPE, DocType.FaturaSimplificada)
            .putExtra(EscolhaPagamento.KEY_VALOR_PAGAR, 1.60)
            .putExtra(EscolhaPagamento.KEY_PAYMENT_TYPES, ArrayList<PaymentType>())
            .putExtra(EscolhaPagamento.KEY_TIPO_PAGAMENTO, PaymentMode.DINHEIRO.code))
        settle()

        // The session, as the sessions list opens it.
        val sessao = Intent(app, ConsultaSessaoActivity::class.java)
            .putExtra("key_idcx_sessao", DbAdapterDocumentos.getLastDocument()!!.idcx)
        // With the choreographer paused, frame callbacks run only when idleFor moves the looper
        // clock forward, which the loop below does 25 ms at a time.
        ShadowChoreographer.setPaused(true)
        val screen = Robolectric.buildActivity(ConsultaSessaoActivity::class.java, sessao).setup().get()
        val model = ViewModelProvider(screen)[ConsultaSessaoViewModel::class.java]
        var shown: ConsultaSessaoUIState.Success? = null
        // Polls at most 200 times; once the state is Success, the remaining rounds do nothing.
        repeat(200) {
            if (shown == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
                shown = model.uiState.value as? ConsultaSessaoUIState.Success
                Thread.sleep(10)
            }
        }
        // The two cash coffees are counted once: the drawer holds 1.60, not twice that, and cash
        // adds no custom payment entries.
        assertEquals(1.60, shown!!.dto.totalNaCaixa, 0.001)
        assertTrue(shown!!.customPaymentEntries.isEmpty())
    }
}
