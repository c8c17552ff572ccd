/*
 * Runs the client screens reached from the main menu and the product stock screen from Settings
 * under Robolectric, checking the data they store through the DbAdapter classes. Before each test
 * the demo store is seeded with client 7 and one extra address, and no client is selected. opened
 * asserts which activity was started last and builds it; waitFor polls a value until it is
 * non-null; clickRow combines waitFor with a row click. clientRecord chains these from the menu to
 * the client's record for the edit and forget tests. The stock test runs an in-process back office
 * and stops it in a finally block.
 */
package pt.dorririx.zsposmobile

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.textfield.TextInputLayout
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
import pt.dorririx.backoffice.BackOfficeServer
import pt.dorririx.zsposmobile.activities.EditCliente
import pt.dorririx.zsposmobile.activities.EditMorada
import pt.dorririx.zsposmobile.activities.GerirClientes
import pt.dorririx.zsposmobile.activities.GerirMoradas
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.SelectClientFull
import pt.dorririx.zsposmobile.activities.SelectCliente
import pt.dorririx.zsposmobile.activities.fragments.DescargaFragment
import pt.dorririx.zsposmobile.activities.productsearch.ProductSearchActivity
import pt.dorririx.zsposmobile.activities.productsearch.ProductSearchDetailsActivity
import pt.dorririx.zsposmobile.activities.settings.MainSettingsActivity
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterMoradasClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Morada
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.toConsumo

/**
 * Job 10 from the main menu (a client chosen for the ticket; a client's record edited with a second
 * address, or forgotten) and job 11's stock in other stores, from Settings → Utilities against the
 * back-office stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ClientChoiceAddressesStockTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun demoStore() {
        MainScreenTaps.demoStore()
        // Cleared so each test starts with no client on the ticket.
        Global.getInstance().selectedClient = null
        // The extra address stored here is the first entry that clientIsEditedWithASecondAddress
        // expects in the list.
        DbAdapterClientes.insertCliente(Cliente().apply {
            codigo = 7; nome = "Ana Costa"; nif = "501442600"; morada = "Rua A 1"; localidade = "Braga"; countrycode = "PT"
            moradas = arrayListOf(Morada().apply { morada = "Armazem, Rua B 2"; codpostal4 = "4700"; codpostal3 = "001"; localidade = "Braga" })
        }, 1)
    }

    /**
     * 20 rounds by default; waitFor uses 2 per try, so it checks again about every 50 ms.
     */
    private fun settle(rounds: Int = 20) = repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(25)
    }

    /**
     * Returns the first non-null value get gives; after 200 tries of two rounds each, about 10 s
     * of sleep, it fails with an AssertionError naming what.
     */
    private fun <T> waitFor(what: String, get: () -> T?): T {
        // repeat is inline, so this return leaves waitFor itself with the value.
        repeat(200) { get()?.let { return it }; settle(2) }
        throw AssertionError("no $what")
    }

    private fun mainScreen() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }

    /** The activity [from] started last, created and shown as Android would. */
    private fun <A : Activity> opened(from: Activity, type: Class<A>): A {
        // nextStartedActivity takes the Intent from the queue; asserting its class first makes a
        // wrong screen fail here rather than on a missing view later.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { settle() }
    }

    /**
     * Waits for the view holder, because rows are bound only after the adapter's data arrives.
     */
    private fun RecyclerView.clickRow(position: Int) =
        waitFor("row $position") { findViewHolderForAdapterPosition(position) }.itemView.performClick()

    @Test
    fun clientChosenFromTheMainMenuReachesTheTicket() {
        // commit() stores the VAT regime synchronously, before the screens read it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.prefKeyRegimesIva), "PT").commit()
        val main = MainScreenTaps.mainScreen()
        shadowOf(main).clickMenuItem(R.id.selectClient)
        val request = shadowOf(main).nextStartedActivityForResult
        val select = Robolectric.buildActivity(SelectCliente::class.java, request.intent).setup().get()
        settle()

        // The operator types part of the NIF and picks the client from the list it offers.
        val nif = select.findViewById<AutoCompleteTextView>(R.id.textNIF)
        // A prefix of the stored NIF; suggestions appear only after filtering, hence the wait for
        // a non-empty adapter.
        nif.setText("5014426")
        waitFor("client offered") { nif.adapter.count.takeIf { it > 0 } }
        // Picks the first suggestion directly; the listener gets null views and id 0, so only the
        // position is used.
        nif.onItemClickListener.onItemClick(null, null, 0, 0)
        select.findViewById<View>(R.id.btnOK).performClick()
        settle()

        // The chooser's own result code and Intent are handed back to MainActivity as the answer
        // to its request.
        shadowOf(main).receiveResult(request.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        settle()
        val client = Global.getInstance().selectedClient!!
        assertEquals(7, client.codigo)
        assertEquals("Ana Costa", client.nome)
        assertEquals("501442600", client.nif)
        assertEquals("Rua A 1", client.morada)
        // The locality is checked on the stored record, not on the selected client.
        assertEquals("Braga", DbAdapterClientes.getClienteFromCodigo(7)!!.localidade)

        // A coffee, Pagamento, and the payment left unfinished: the ticket keeps the client.
        MainScreenTaps.tapTile(main, R.id.recyclerProdutos, "Café")
        main.findViewById<View>(R.id.pagamento).performClick()
        val (started, escolha) = MainScreenTaps.paymentScreen(main)
        escolha.findViewById<View>(R.id.btnOptionsBack).performClick()
        settle()
        MainScreenTaps.issue(main, started, escolha)
        // The ticket's current sub-account records client 7.
        assertEquals(7, DbAdapterConsumo.currentSelectedSubconta.clientCode)
        // Menu → Remove customer: the next payment finds no client on the ticket.
        shadowOf(main).clickMenuItem(R.id.selectClient)
        settle()
        assertNull(Global.getInstance().selectedClient)
        assertFalse(DbAdapterConsumo.currentSubContaHasClient())
    }

    @Test
    fun transportGuidesClientAndItsLoadAndUnloadReachTheDocument() {
        val main = MainScreenTaps.mainScreen()
        // Looked up without a family filter, by name among all products.
        val cafe = DbAdapterProdutos.getUiProductsByQuery(null, null, null, "").first { it.nome == "Café" }.codigo
        DbAdapterConsumo.insertConsumo(DbAdapterProdutos.getProduct(cafe, DbAdapterSessao.getUserInSession(),
            DbAdapterStore.getStore()!!)!!.toConsumo(app, true), 0, false, false)
        // With the document type set to GT beforehand, the menu item opens SelectClientFull
        // instead of SelectCliente, as the next lines check.
        main.docType = DocType.GT
        shadowOf(main).clickMenuItem(R.id.selectClient)
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(SelectClientFull::class.java.name, request.intent.component!!.className)
        val select = Robolectric.buildActivity(SelectClientFull::class.java, request.intent).setup().get()
        MainScreenTaps.settle()
        val nif = select.findViewById<AutoCompleteTextView>(R.id.textNIF)
        nif.setText("5014426")
        waitFor("client offered") { nif.adapter.count.takeIf { it > 0 } }
        nif.onItemClickListener.onItemClick(null, null, 0, 0)
        // The load page offers the store's address, the unload page the client's; the operator adds
        // its postal code, swaps the two and confirms.
        val pager = select.findViewById<ViewPager2>(R.id.pager_cliente)
        // The pager is moved one page at a time with a settle after each, so the pages' fragments
        // exist before the unload fragment is looked up.
        pager.currentItem = 1
        MainScreenTaps.settle()
        pager.currentItem = 2
        MainScreenTaps.settle()
        val unload = select.supportFragmentManager.fragments.single { it is DescargaFragment }.requireView()
        // The two parts, 4700 and 001, are stored joined as 4700-001.
        unload.findViewById<EditText>(R.id.postal_code1).setText("4700")
        unload.findViewById<EditText>(R.id.postal_code2).setText("001")
        // After the swap the load side holds the client's address and the unload side the store's,
        // as the checks at the end show.
        select.findViewById<View>(R.id.btnTroca).performClick()
        select.findViewById<View>(R.id.btnOK).performClick()
        MainScreenTaps.settle()

        shadowOf(main).receiveResult(request.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        MainScreenTaps.settle()
        assertEquals(7, Global.getInstance().selectedClient!!.codigo)
        // The payment screen's result for the ticket with its client chosen beforehand.
        main.onActivityResult(1, Activity.RESULT_OK, Intent().putExtra("doc", DocType.GT)
            .putExtra("tipopagamento", PaymentMode.DINHEIRO.code).putExtra("client_code", 7))
        MainScreenTaps.settle()
        val gt = DbAdapterDocumentos.getLastDocument()!!
        assertEquals(listOf("GT", 7), listOf(gt.doc, gt.cliente))
        assertEquals(listOf("Rua A 1", "Braga", "4700-001"), listOf(gt.carga, gt.carga_localidade, gt.carga_codigo_postal))
        assertEquals(DbAdapterStore.getStore()!!.localidade, gt.descarga_localidade)
    }

    /** GerirClientes from the main menu, and the stored client's record found by its search. */
    private fun clientRecord(): EditCliente {
        val main = mainScreen()
        shadowOf(main).clickMenuItem(R.id.actionGerirClientes)
        val clients = opened(main, GerirClientes::class.java)
        // Submitted with true; the list may first show other clients, so the wait is for exactly
        // one row.
        clients.findViewById<SearchView>(R.id.theSearchView).setQuery("Costa", true)
        val list = clients.findViewById<RecyclerView>(R.id.recyclerClientes)
        waitFor("only the client found") { list.adapter!!.itemCount.takeIf { it == 1 } }
        list.clickRow(0)
        return opened(clients, EditCliente::class.java)
    }

    @Test
    fun clientIsEditedWithASecondAddress() {
        val record = clientRecord()
        assertEquals("Ana Costa", record.findViewById<EditText>(R.id.txtNome).text.toString())
        record.findViewById<EditText>(R.id.txtNumContacto).setText("912345678")

        record.findViewById<View>(R.id.btOtherAddresses).performClick()
        val addresses = opened(record, GerirMoradas::class.java)
        // The add item of GerirMoradas opens an empty EditMorada.
        shadowOf(addresses).clickMenuItem(R.id.menu_item_add)
        val address = opened(addresses, EditMorada::class.java)
        fun type(id: Int, text: String) = address.findViewById<EditText>(id).setText(text)
        type(R.id.txtMorada, "Loja, Avenida Central 40")
        type(R.id.txtLocalidade, "Porto")
        type(R.id.txtCodPostal1, "4000")
        type(R.id.txtCodPostal2, "123")
        shadowOf(address).clickMenuItem(R.id.morada_save)
        // Finishing GerirMoradas by hand stands for the operator backing out to the record.
        addresses.finish()
        settle()

        record.findViewById<View>(R.id.btnSave).performClick()
        settle()
        assertEquals(Activity.RESULT_OK, shadowOf(record).resultCode)
        val stored = DbAdapterClientes.getClienteFromCodigo(7)!!
        assertEquals("912345678", stored.telefone)
        // The address stored by demoStore stays first and the new one is appended after it.
        assertEquals(listOf("Armazem, Rua B 2", "Loja, Avenida Central 40"), stored.moradas.map { it.morada })
        assertEquals("Porto", stored.moradas[1].localidade)
    }

    @Test
    fun aLongNameIsStoredCutToFiftyCharacters() {
        val record = clientRecord()
        // 57 characters, more than the 50 a client's name keeps.
        val name = "Ana Costa, Comercio de Produtos Alimentares e Bebidas Lda"
        record.findViewById<EditText>(R.id.txtNome).setText(name)
        record.findViewById<View>(R.id.btnSave).performClick()
        settle()
        // take(50) is the name's first 50 characters, the stored name expected.
        assertEquals(name.take(50), DbAdapterClientes.getClienteFromCodigo(7)!!.nome)
    }

    @Test
    fun aSpanishNifWithAPipeForItsLetterIsRefused() {
        // Client 7 is stored again as a Spanish client with NIF 12345678Z; the last check expects
        // that NIF to be kept after the refused save.
        DbAdapterClientes.insertCliente(DbAdapterClientes.getClienteFromCodigo(7)!!.apply { countrycode = "ES"; nif = "12345678Z" }, 1)
        val record = clientRecord()
        record.findViewById<EditText>(R.id.textNIF).setText("12345678|")
        record.findViewById<View>(R.id.btnSave).performClick()
        settle()
        // The refusal shows on the field's TextInputLayout as the invalidNIF text.
        assertEquals(app.getString(R.string.invalidNIF), record.findViewById<TextInputLayout>(R.id.textNIFLayout).error)
        assertEquals("12345678Z", DbAdapterClientes.getClienteFromCodigo(7)!!.nif)
    }

    @Test
    fun forgottenClientLeavesTheListsAndLosesItsAddresses() {
        val record = clientRecord()
        record.findViewById<View>(R.id.bt_forget).performClick()
        settle()
        // Forgetting asks for confirmation through the app's own dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_confirm_button).performClick()
        settle()
        assertNull(DbAdapterClientes.getClienteFromCodigo(7))
        // The client must be gone by its code, by its NIF and by its addresses.
        assertTrue(DbAdapterClientes.getClientesFromNif("501442600", false).isEmpty())
        assertTrue(DbAdapterMoradasClientes.getMoradasFromClient(7).isEmpty())
    }

    @Test
    fun productStockInTheStoresIsShownOnTheDetailsScreen() {
        val server = BackOfficeServer.start(0)
        // try/finally stops the server even when an assertion fails.
        try {
            server.setLicenceExpiry("2099-12-31")
            MainScreenTaps.backOfficeDevice(server)

            val settings = Robolectric.buildActivity(MainSettingsActivity::class.java).setup().get().also { settle() }
            // Looked up again on every call, because opening Utilities puts a different fragment
            // in the container.
            fun page() = settings.supportFragmentManager.findFragmentById(R.id.fragment_container) as PreferenceFragmentCompat
            page().findPreference<Preference>("prefUtilities")!!.performClick()
            settle()
            page().findPreference<Preference>(app.getString(R.string.pref_key_product_details))!!.performClick()
            val search = opened(settings, ProductSearchActivity::class.java)
            search.findViewById<EditText>(R.id.searchView).setText("Mafra")
            search.findViewById<View>(R.id.buttonConsulta).performClick()
            search.findViewById<RecyclerView>(R.id.productSearchRecycler).clickRow(0)

            val details = opened(search, ProductSearchDetailsActivity::class.java)
            assertEquals("Pao de Mafra", details.findViewById<TextView>(R.id.descricaoProduto).text.toString())
            // The details screen reuses the id productSearchRecycler for its list of stores.
            val stores = details.findViewById<RecyclerView>(R.id.productSearchRecycler)
            stores.clickRow(0)
            // The click expands the row's card; the wait holds until expandCardView is visible and
            // then returns its stock text.
            val stock = waitFor("details shown") {
                stores.findViewHolderForAdapterPosition(0)?.itemView
                    ?.takeIf { it.findViewById<View>(R.id.expandCardView).visibility == View.VISIBLE }
                    ?.findViewById<TextView>(R.id.stocksTV)
            }
            // The stand-in's stock record for Pao de Mafra in its store: 40.
            assertEquals("40.0", stock.text.toString())
            // The row must also carry a store name.
            assertNotNull(stores.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.nomeLojaTV).text)
        } finally {
            server.stop()
        }
    }
}
