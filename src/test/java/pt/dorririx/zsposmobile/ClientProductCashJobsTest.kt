/*
 * Drives the app's screens and data helpers on a freshly seeded demo store, then checks each
 * result by reading the database back through the DbAdapter table helpers. Client and product
 * tests fill in real activities under Robolectric. Product edits go through ProdutoViewModel
 * intents, each awaited before the next is sent, and settle lets the work they start post back to
 * the main looper. The scheduled task test waits for a WorkManager run. The cash test walks
 * GlobalCaixa through opening the day, opening a session, recording movements, closing the session
 * and closing the day, in that order, since each step's state check depends on the step before.
 */
package pt.dorririx.zsposmobile

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pt.dorririx.zsposmobile.activities.EditCliente
import pt.dorririx.zsposmobile.activities.ProdutoActivity
import pt.dorririx.zsposmobile.activities.ProdutoContract.ProdutoIntent
import pt.dorririx.zsposmobile.activities.ProdutoViewModel
import pt.dorririx.zsposmobile.activities.schedule_tasks.data.ScheduledTask
import pt.dorririx.zsposmobile.activities.schedule_tasks.vm.ScheduleTasksAction
import pt.dorririx.zsposmobile.activities.schedule_tasks.vm.ScheduleTasksViewModel
import pt.dorririx.zsposmobile.api.zapi.model.MotivoMovCaixa
import pt.dorririx.zsposmobile.api.zapi.model.ProductionCenter
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSourceImpl
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.db.tables.DbAdapterCaixa
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterProductionCenters
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.db.tables.DbAdapterTaxasIva
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.StoreConfiguration
import pt.dorririx.zsposmobile.models.TipoMovimentoCX
import pt.dorririx.zsposmobile.tools.TimeTools

/** Jobs 10, 11 and 12 on the demo store the app seeds: clients, products, cash day and session. */
@RunWith(RobolectricTestRunner::class)
class ClientProductCashJobsTest {
    /**
     * A getter, so each use fetches the current Robolectric application rather than one captured
     * when the test class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun demoStore() {
        DbAdapter.getInstance(app).createDemoData("PT")
        // Reloading after seeding keeps GlobalCaixa's in-memory cash day in step with what the
        // seed just wrote to the database.
        GlobalCaixa.reloadDia()
    }

    /**
     * Runs the main looper's pending tasks ten times with a 20 ms pause between rounds, about 200
     * ms in all, so work finished on other threads has time to post its results back before
     * assertions read state.
     */
    private fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    @Test
    fun newClientWithAddressIsStoredAndAnInvalidNifIsRefused() {
        // setup takes the client screen through create, start and resume, so its views exist
        // before the fields are typed into.
        val screen = Robolectric.buildActivity(EditCliente::class.java).setup()
        val a = screen.get()
        // Local helper that writes text straight into a field found by id, as typing would.
        fun type(id: Int, text: String) = a.findViewById<EditText>(id).setText(text)
        type(R.id.txtNome, "Maria Silva")
        type(R.id.textNIF, "501442601")
        type(R.id.txtMorada, "Rua das Flores 12")
        // The postal code is split over two fields; the asserts below show the first part stored
        // as codpostal and the second as codpostal1.
        type(R.id.txtCodPostal1, "4000")
        type(R.id.txtCodPostal2, "123")
        type(R.id.txtLocalidade, "Porto")
        a.findViewById<View>(R.id.btnSave).performClick()
        // The first NIF, one digit off the one saved later, is refused: the NIF field's layout
        // shows an error and no client with that NIF is stored.
        assertNotNull(a.findViewById<TextInputLayout>(R.id.textNIFLayout).error)
        assertTrue(DbAdapterClientes.getClientesFromNif("501442601", true).isEmpty())

        type(R.id.textNIF, "501442600")
        a.findViewById<View>(R.id.btnSave).performClick()
        // The saved client's code comes back in the activity's result intent under client_code and
        // is used to read the row back.
        val code = shadowOf(a).resultIntent.getIntExtra("client_code", 0)
        val c = DbAdapterClientes.getClienteFromCodigo(code)!!
        assertEquals("Maria Silva", c.nome)
        assertEquals("501442600", c.nif)
        assertEquals("Rua das Flores 12", c.morada)
        assertEquals("4000", c.codpostal)
        assertEquals("123", c.codpostal1)
        assertEquals("Porto", c.localidade)
    }

    /**
     * Opens the product screen for the given code, waits for it to load and returns the view model
     * the activity holds, so intents sent to it act on that screen; the tests pass -1 to create a
     * product and an existing code to edit one.
     */
    private fun productScreen(codigo: Int): ProdutoViewModel {
        val intent = Intent(app, ProdutoActivity::class.java).putExtra("produto", codigo)
        val a = Robolectric.buildActivity(ProdutoActivity::class.java, intent).setup().get()
        settle()
        return ViewModelProvider(a)[ProdutoViewModel::class.java]
    }

    /**
     * Sends the intents in order and blocks until the job each handler returns has joined, so
     * SaveProduct runs only once the earlier field updates are applied; settle then lets any
     * main-looper work they posted run.
     */
    private fun ProdutoViewModel.send(vararg intents: ProdutoIntent) {
        intents.forEach { runBlocking { handle(it).join() } }
        settle()
    }

    @Test
    fun productIsCreatedThenEdited() {
        val user = DbAdapterSessao.getUserInSession()
        val store = DbAdapterStore.getStore()!!
        // The store's production zone, as the back office's sync stores it; the new product is made there.
        DbAdapterProductionCenters.insertProductionCenter(ProductionCenter(1, 3, "Pastelaria", TimeTools.currentDateTime()))
        // The new product gets zone 1 selected; the asserts show it stored with cozinha 3, the
        // second value of the production center inserted above.
        productScreen(-1).send(
            ProdutoIntent.UpdateDescricao("Bolo de arroz"),
            ProdutoIntent.UpdateBarcode("5601234567890"),
            ProdutoIntent.UpdatePrice(0, "1.2"),
            ProdutoIntent.SelectZone(1),
            ProdutoIntent.SaveProduct,
        )
        // The product is found again by its barcode, read as the user in session for the demo
        // store.
        val created = DbAdapterProdutos.getProductByBarCode("5601234567890", user, store)!!
        assertEquals("Bolo de arroz", created.descricao)
        assertEquals(1.2, created.precovenda, 1e-9)
        assertEquals(3, created.cozinha)

        // Reopening the screen with the created product's code edits that product in place: the
        // lookup below uses the same code and sees the new description and the 1.5 price.
        productScreen(created.codigo).send(
            ProdutoIntent.UpdateDescricao("Bolo de arroz grande"),
            ProdutoIntent.UpdatePrice(0, "1.5"),
            ProdutoIntent.SaveProduct,
        )
        val edited = DbAdapterProdutos.getProduct(created.codigo, user, store)!!
        assertEquals("Bolo de arroz grande", edited.descricao)
        assertEquals(1.5, edited.precovenda, 1e-9)
    }

    @Test
    fun productWithTooShortDescriptionIsNotSaved() {
        val model = productScreen(-1)
        model.send(
            ProdutoIntent.UpdateDescricao("Pa"),
            ProdutoIntent.UpdateBarcode("5600000000017"),
            ProdutoIntent.UpdatePrice(0, "0.9"),
            ProdutoIntent.SaveProduct,
        )
        // A two-letter description is refused: the screen state carries a description error and
        // nothing is stored under the barcode.
        assertNotNull(model.state.value.descricaoError)
        assertEquals(null, DbAdapterProdutos.getProductByBarCode("5600000000017", DbAdapterSessao.getUserInSession(), DbAdapterStore.getStore()!!))
    }

    @Test
    fun taxesAddedOnTheProductScreenTakeTheStoresNextCodes() {
        val model = productScreen(-1)
        // The demo store (loja 1) has taxes 1 to 4; each new one takes the store's next code.
        model.send(ProdutoIntent.AddTaxa("IVA 5", 5.0), ProdutoIntent.AddTaxa("IVA 9", 9.0))
        // Added in the order 5% then 9%, they get 1005 and 1006, so the codes follow the order of
        // adding, not the rate. The map is keyed by factor, so two taxes with the same rate would
        // collapse into one entry here.
        assertEquals(
            mapOf(23.0 to 1, 13.0 to 2, 9.0 to 1006, 6.0 to 3, 5.0 to 1005, 0.0 to 4),
            model.state.value.taxasIva.associate { it.factor to it.codigo }
        )
    }

    @Test
    fun variablePriceProductOfAStoreWithNetPricesReopensAsVariable() {
        // The store enters prices without VAT, as the back office's sync stores that setting.
        DbAdapterStore.insertStoreSettings(listOf(Store.StoreSetting().apply {
            // PRECO_PRODUTOS set to 1 is the setting the comment above describes; the finally
            // block removes it even when an assert fails.
            idconfig = StoreConfiguration.PRECO_PRODUTOS.code; valor = "1"
        }))
        try {
            productScreen(-1).send(
                ProdutoIntent.UpdateDescricao("Peixe do dia"),
                ProdutoIntent.UpdateBarcode("5600000000024"),
                ProdutoIntent.TogglePrecoVariavel(true),
                ProdutoIntent.SaveProduct,
            )
            val created = DbAdapterProdutos.getProductByBarCode("5600000000024", DbAdapterSessao.getUserInSession(), DbAdapterStore.getStore()!!)!!
            // Reopening the saved product on a new screen must show it as a variable price product
            // again.
            assertTrue("the product reopened with a fixed price", productScreen(created.codigo).state.value.priceVariavel)
        } finally {
            // The database outlives the test; the demo store goes back to its default settings.
            DbAdapterStore.clearStoreSettings()
        }
    }

    @Test
    fun scheduledTaskChangingOnlyIva2LeavesTheMainRatesTaxAsItIs() {
        // The schedule tasks screen's view model, as Hilt builds it; its task runs through WorkManager.
        val tasks = ScheduleTasksViewModel(SavedStateHandle(), app,
            PreferencesDataSourceImpl(PreferenceManager.getDefaultSharedPreferences(app), app.resources))
        // Each action is awaited before the next, so the task is scheduled only after its field,
        // value and products are set: IVA2 becomes 13 for products 3, 4 and 5.
        listOf(
            ScheduleTasksAction.NewTask,
            ScheduleTasksAction.SelectFieldToChange(ScheduledTask.FieldToChange.IVA2),
            ScheduleTasksAction.SelectFieldValue("13"),
            // Refrigerante, Tosta mista and Sandes, all at the normal rate (23%).
            ScheduleTasksAction.SetSelectedProducts(listOf(3, 4, 5)),
            ScheduleTasksAction.ScheduleTask,
        ).forEach { runBlocking { tasks.onAction(it).join() } }
        val run = MainScreenTaps.waitFor("the task to run") {
            // Yields null until exactly one work tagged ScheduleTasksWork exists and has reached a
            // finished state; singleOrNull also yields null if several carry the tag.
            WorkManager.getInstance(app).getWorkInfosByTag("ScheduleTasksWork").get().singleOrNull()?.takeIf { it.state.isFinished }
        }
        assertEquals(WorkInfo.State.SUCCEEDED, run.state)
        // Product 4 gets iva2 13, while its own iva stays at 23.
        val product = DbAdapterProdutos.getProduct(4, DbAdapterSessao.getUserInSession(), DbAdapterStore.getStore()!!)!!
        assertEquals(13.0, product.iva2, 1e-9)
        assertEquals(23.0, product.iva, 1e-9)
        // The main rate's tax (Normal, code 1) keeps its 23%.
        assertEquals(23.0, DbAdapterTaxasIva.getTaxaIva(1)!!.factor, 1e-9)
    }

    @Test
    fun sessionCloseTotalsTheOpeningBalanceAndCashMovements() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val store = DbAdapterStore.getStore()
        val user = DbAdapterSessao.getUserInSession()!!
        // The day is opened first; with no session open yet, testeVenda reports the session as
        // closed.
        GlobalCaixa.abrirDia(host, host, store, user)
        assertEquals(GlobalCaixa.SESSAO_FECHADA, GlobalCaixa.testeVenda(store))
        // Opening the session with 100.0 sets the opening balance that is checked after the close.
        GlobalCaixa.abrirSessao(100.0, host, host, store, user)
        settle()
        assertEquals(GlobalCaixa.SESSAO_ABERTA, GlobalCaixa.testeVenda(store))
        // The session's idcx is kept before closing, so the closed session can be read back by it.
        val idcx = GlobalCaixa.dia!!.idcx

        // As NumberPickerReasonListener records them: the amount signed by the movement's direction.
        val dia = GlobalCaixa.dia!!.also { it.loja = user.loja }
        // Each movement must be inserted with a non-negative id for the test to go on.
        fun move(tipo: TipoMovimentoCX, amount: Double, reason: String) = assertTrue(
            DbAdapterCaixa.insertMovimentoCaixa(tipo.direction * amount, user.emp!!, dia,
                MotivoMovCaixa(descricao = reason), TimeTools.currentDateTime()) >= 0
        )
        move(TipoMovimentoCX.ENTRADA, 20.0, "Fundo de maneio")
        move(TipoMovimentoCX.SAIDA, 15.5, "Compra de gelo")

        // Closing totals the session: 100 opening + 20 in − 15.5 out = 104.5 final, and the out
        // total is reported as a positive 15.5.
        GlobalCaixa.fecharSessao(host, host, store, user)
        settle()
        val s = DbAdapterCaixa.getCaixaSessao(idcx)
        assertEquals(100.0, s.saldoinicial, 1e-9)
        assertEquals(20.0, s.entradascx, 1e-9)
        assertEquals(15.5, s.saidascx, 1e-9)
        assertEquals(104.5, s.saldofinal, 1e-9)
        assertEquals(GlobalCaixa.SESSAO_FECHADA, GlobalCaixa.testeVenda(store))

        // The day is closed last; read back by its date, it has aberto set to 0.
        GlobalCaixa.fecharDia(host, host, store, user)
        settle()
        assertEquals(0, DbAdapterCaixa.getCaixaDia(dia.data)!!.aberto)
    }
}
