/*
 * Drives the main activity end to end under Robolectric: each test seeds a store, builds
 * MainActivity, logs in through its login dialog, then feeds in outside input and polls until the
 * database, the views or a view model show the result. The outside input is a preference edit, a
 * broadcast, a broker message pushed into a private flow, or a request to the local back office.
 * settle and waitFor alternate main-looper idling with short real sleeps, because background work
 * only shows up once its results are posted back to the main looper. Preferences are committed
 * before an activity is built, so that its start-up reads them.
 */
package pt.dorririx.zsposmobile

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowActivity
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pt.dorririx.backoffice.BackOfficeServer
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.settings.MainSettingsActivity
import pt.dorririx.zsposmobile.activities.viewmodel.SeriesATViewModel
import pt.dorririx.zsposmobile.activities.viewmodel.Taximeter
import pt.dorririx.zsposmobile.api.zapi.model.StoreFlag
import pt.dorririx.zsposmobile.api.zapi.model.StoreFlagEnum
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterEmpregado
import pt.dorririx.zsposmobile.db.tables.DbAdapterProductionCenters
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.db.tables.DbAdapterStoreFlags
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.integrations.zsroi.ZSRoiService
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiApiOrder
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiOrderStatus
import pt.dorririx.zsposmobile.integrations.zsroi.db.ZSRoiDatabaseModule
import pt.dorririx.zsposmobile.integrations.zsroi.ui.RoiDialogState
import pt.dorririx.zsposmobile.integrations.zsroi.ui.ZSRoiScreenActions
import pt.dorririx.zsposmobile.integrations.zsroi.ui.ZsRoiFragment
import pt.dorririx.zsposmobile.integrations.zsroi.ui.ZsRoiScreenViewmodel
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.SentidoMarcacao
import pt.dorririx.zsposmobile.presentation.screens.paymentMethod.EscolhaPagamento

/**
 * The parts of the main screen that reach the running app: a setting changed in the settings
 * screen (job: general settings), the taximeter's trip on the ticket (job: taxi mode), an online
 * order from the broker's message to its document (job: online orders) and the operator's time
 * clock sent by the sync (job: operator login).
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTaxiOrdersTimeClockTest {
    /**
     * Kept in the companion because JUnit makes a new instance of the class for each test, so
     * every test shares one server, started lazily the first time server is read.
     */
    companion object {
        /**
         * One back office for the class: the app's older communicators keep the first context they
         * are given, and with it the address of the first test's server.
         */
        private val server: BackOfficeServer by lazy { BackOfficeServer.start(0).also { it.setLicenceExpiry("2099-12-31") } }
    }

    /**
     * A getter rather than a stored value, because Robolectric hands each test a fresh
     * application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun demoStore() {
        MainScreenTaps.demoStore()
    }

    /**
     * Each round idles the main looper and then sleeps 25 ms of real time, so the default 20
     * rounds last about 500 ms; the sleep gives other threads time to post work that the next idle
     * runs.
     */
    private fun settle(rounds: Int = 20) = repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(25)
    }

    /**
     * Polls for up to 400 rounds of settle(2), roughly 20 s of sleeps, and returns at the first
     * true check; if none passes, the final assertTrue fails with the given description.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(400) { if (done()) return; settle(2) }
        assertTrue("waited for $what", done())
    }

    /** The main screen, with the operator logged in at its login dialog. */
    private fun mainScreen(password: String = "1234"): MainActivity {
        // setup() takes the activity through create, start and resume; the login dialog only
        // exists after the following settle.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // The newest dialog after start-up is taken as the login dialog; its password field and
        // login button are driven as a user would.
        val login = ShadowDialog.getLatestDialog()
        login.findViewById<EditText>(R.id.txtPassword).setText(password)
        login.findViewById<View>(R.id.btnLogin).performClick()
        settle()
        return main
    }

    private fun demoOperatorPassword() {
        // Gives the operator in session a known password, written back through insertEmpregado, so
        // that mainScreen's default password logs in.
        val operator = DbAdapterSessao.getUserInSession()!!.empregado
        DbAdapterEmpregado.insertEmpregado(DbAdapterEmpregado.getEmpregado(operator)!!.apply { password = "1234" })
    }

    /** A device of the back office's store, logged in and synced, instead of the demo store. */
    private fun backOfficeDevice(): BackOfficeServer {
        // Reading server here starts the shared back office on first use.
        val s = server
        MainScreenTaps.backOfficeDevice(s)
        return s
    }

    // ---- general settings ----

    @Test
    fun aSettingChangedInTheSettingsShowsOnTheMainScreenOnReturn() {
        demoOperatorPassword()
        val main = mainScreen()
        // The settings screen is not launched: ShadowActivity records the started-for-result
        // intent, and the test checks that it targets MainSettingsActivity.
        shadowOf(main).clickMenuItem(R.id.action_settings)
        val settings = shadowOf(main).nextStartedActivityForResult
        assertEquals(MainSettingsActivity::class.java.name, settings.intent.component!!.className)

        // In the settings: prices off, another currency; then back to the main screen.
        prefs.edit().putBoolean(app.getString(R.string.pref_key_show_price), false).putString("prefMoedaSymbol", "$").commit()
        // The result is delivered as RESULT_CANCELED, so the assertions below require the main
        // screen to reload settings on any return, not only on OK.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        settle()

        // Builds and binds the product grid's first cell inside a throwaway FrameLayout, so the
        // price view's visibility is read exactly as onBindViewHolder sets it.
        val grid = Global.getInstance().produtoAdapter
        val cell = grid.onCreateViewHolder(FrameLayout(main), grid.getItemViewType(0)).also { grid.onBindViewHolder(it, 0) }
        assertEquals(View.INVISIBLE, cell.itemView.findViewById<View>(R.id.precoProduto).visibility)
        assertEquals("$", Global.getInstance().getMoeda())
    }

    // ---- taxi mode ----

    private fun taximeterSends(status: Int, total: Int, extras: Int) {
        // Amounts go in as cents: 1250 appears on screen as 12.50. The broadcast is handled during
        // the following settle.
        app.sendBroadcast(Intent("Taxitronic.InTripData.Response").putExtra("ID", 7).putExtra("TAXIMETER_STATUS", status)
            .putExtra("TOTAL_AMOUNT", total).putExtra("EXTRAS_AMOUNT", extras))
        settle()
    }

    @Test
    fun aTaxitronicTripShowsItsStateAndEndsWithTheFareOnTheTicket() {
        demoOperatorPassword()
        // The taximeter store flag, and then the preferences: the first product queried becomes
        // the fare product and the second the supplement.
        DbAdapterStoreFlags.insertStoreFlags(listOf(StoreFlag(StoreFlagEnum.TAXIMETRO.code)))
        val products = DbAdapterProdutos.getUiProductsByQuery(null, 1, null, "")
        prefs.edit().putString(app.getString(R.string.pref_key_taximetro), Taximeter.TAXITRONIC.code)
            .putString(app.getString(R.string.pref_key_codigo_produto_taxi), products[0].codigo.toString())
            .putString(app.getString(R.string.pref_key_codigo_suplemento_taxi), products[1].codigo.toString()).commit()
        // The Bluetooth permissions are granted and the adapter is enabled so that the taximeter
        // connection can proceed, which waitFor detects as the status layout becoming visible.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        val main = mainScreen()
        val status = main.findViewById<TextView>(R.id.tvTaxiStatus)
        waitFor("the taximeter to connect") { main.findViewById<View>(R.id.taxiStatusLayout).visibility == View.VISIBLE }

        // The taximeter reports the trip under way, then the payment of 15.50 with 2.00 of extras.
        taximeterSends(status = 4, total = 1250, extras = 0)
        waitFor("the trip") { status.text.toString() == app.getString(R.string.em_viagem) }
        // Commas are turned into dots so that the check does not depend on the locale's decimal
        // separator.
        assertEquals("12.50", main.findViewById<TextView>(R.id.tvTaxiTotal2).text.toString().replace(',', '.'))
        // Status 5 ends the trip; the 1550 cent total includes the 200 cents of extras.
        taximeterSends(status = 5, total = 1550, extras = 200)
        waitFor("the end of the trip") { status.text.toString() == app.getString(R.string.terminado) }
        // Confirming the end-of-trip dialog puts the trip on the ticket.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_confirm_button).performClick()
        settle()

        val lines = DbAdapterConsumo.getConsumoToDisplay().associate { it.id_Produto to it.valor }
        // The fare line is the total minus the extras, 1550 − 200 = 1350 cents, or 13.50; the
        // extras, 2.00, go on the supplement product.
        assertEquals(13.50, lines[products[0].codigo]!!, 0.001)
        assertEquals(2.00, lines[products[1].codigo]!!, 0.001)
    }

    // ---- online orders ----

    /**
     * The broker's message reaches the flow that the broker client's delivery callback feeds and the
     * order repository listens to. (The client itself can't connect here: its credentials are
     * encrypted with the maker's key, so it stops before subscribing, and the repository listens on.)
     */
    @Suppress("UNCHECKED_CAST")
    private fun brokerDelivers(main: MainActivity, message: String) {
        // Reads the private rabbitRepo field through reflection; the field holds a dagger.Lazy,
        // and get() returns the repository, creating it if needed.
        val repo = (SeriesATViewModel::class.java.getDeclaredField("rabbitRepo").apply { isAccessible = true }
            .get(main.mainViewModel) as dagger.Lazy<*>).get()!!
        // The repository's private message flow; the test waits for a collector because a
        // MutableSharedFlow hands an emission only to collectors present at that moment, apart
        // from any replay.
        val messages = repo.javaClass.getDeclaredField("_msgFlow").apply { isAccessible = true }.get(repo) as MutableSharedFlow<String>
        waitFor("the order service to listen") { messages.subscriptionCount.value > 0 }
        // runBlocking is needed because emit is a suspending call.
        runBlocking { messages.emit(message) }
    }

    @Test
    fun anOnlineOrderReachesTheListIsAcceptedAndInvoicedNamingTheOrder() {
        val backOffice = backOfficeDevice()
        prefs.edit().putBoolean(app.getString(R.string.pref_key_zsroi_enabled), true).commit()
        val main = mainScreen()

        // The main screen starts the order service, which listens to the broker.
        val started = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == ZSRoiService::class.java.name }
        // Robolectric records started services without running them, so the captured intent is
        // used to create and start ZSRoiService by hand; first() throws if that service was never
        // started.
        Robolectric.buildService(ZSRoiService::class.java, started).create().startCommand(0, 1)

        // A channel places an order at the back office; the broker tells the device.
        val bread = DbAdapterProdutos.getUiProductsByQuery(null, 1, null, "").first()
        // created_at is the current local time with nanoseconds dropped and the ISO 'T' replaced
        // by a space; the order has one item of the first product, quantity 2 at 3.00.
        backOffice.placeZsRoiOrder(JsonParser.parseString("""{"app_id":11,"app_order_id":"GLV-0042","app_store_id":"S1",
            "channel_name":"Glovo","created_at":"${java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ')}",
            "client":{"name":"Rita","nif":""},"items":[{"id":${bread.codigo},"name":"Pao","quantity":2,"price":3.00,"uuid":"i1"}]}""").asJsonObject)
        // The broker message carries only the order id; the order list is expected to show the
        // whole order below.
        brokerDelivers(main, """{"app_order_id":"GLV-0042"}""")

        main.findViewById<View>(R.id.zsroi_fab).performClick()
        settle()
        // The fragment opened by the button is found by its class's simple name, and
        // ViewModelProvider on that fragment returns the view model it uses.
        val orders = ViewModelProvider(main.supportFragmentManager.findFragmentByTag(ZsRoiFragment::class.java.simpleName)!!)[ZsRoiScreenViewmodel::class.java]
        waitFor("the order in the list") { orders.state.value.newOrders.any { it.appOrderId == "GLV-0042" } }

        // Accepted with 20 minutes of preparation, then ready: the order goes to payment.
        orders.onAction(ZSRoiScreenActions.MoveToNextStatus(orders.state.value.newOrders.single()))
        // Moving a new order on asks first for a preparation time; confirming 20 minutes puts it
        // among the orders in progress.
        waitFor("the preparation time question") { orders.state.value.dialog is RoiDialogState.AskForPreparationTime }
        orders.onAction(ZSRoiScreenActions.ConfirmPreparationTime(orders.state.value.newOrders.single(), 20))
        waitFor("the order in preparation") { orders.state.value.inProgressOrders.isNotEmpty() }
        // Authenticates as an office user, then lists the accepted orders since an early creation
        // date; single() requires exactly one, and its estimated_time of 20 shows that the device
        // sent the preparation time.
        val atBackOffice = MainScreenTaps.askBackOffice(server, "zsroi/getOrders", JsonObject().apply {
            addProperty("auth_hash", MainScreenTaps.askBackOffice(server, "auth/authenticate", JsonParser.parseString(
                """{"user":{"nif":"509999999","loja":1,"nome":"admin","password":"loja2026","deviceId":"office"}}""").asJsonObject)["auth_hash"].asString)
            add("order", JsonParser.parseString("""{"created_at":"2000-01-01 00:00:00","status":"accept_success"}"""))
        }).getAsJsonArray("order").single().asJsonObject
        assertEquals(20, atBackOffice["estimated_time"].asInt)
        // What the checkout checks: the store's VAT regime, an open day and session, the series' ATCUD (synced).
        prefs.edit().putString(app.getString(R.string.prefKeyRegimesIva), "PT").commit()
        MainScreenTaps.readyToSell(main)
        // The checkout issues a simplified invoice.
        main.docType = DocType.FaturaSimplificada
        // Moving the in-progress order on marks it ready, which puts its lines on the ticket and
        // starts the payment screen for a result.
        orders.onAction(ZSRoiScreenActions.MoveToNextStatus(orders.state.value.inProgressOrders.single()))

        // The ready order's lines go on the ticket and the checkout opens the payment screen with the order.
        var payment: ShadowActivity.IntentForResult? = null
        waitFor("the payment screen for the order") {
            // Each check drains the started activities until it finds the payment screen; the
            // elvis keeps a match from an earlier round, and any other started activity is
            // discarded.
            payment = payment ?: generateSequence { shadowOf(main).nextStartedActivityForResult }
                .firstOrNull { it.intent.component?.className == EscolhaPagamento::class.java.name }
            payment != null
        }
        // The ticket comes to 3.00, the order item's price, even though the item has a quantity of
        // 2.
        assertEquals(3.00, DbAdapterConsumo.getConsumoToDisplay().sumOf { it.valor }, 0.001)
        val orderPayment = payment!!
        assertEquals("GLV-0042", orderPayment.intent.getStringExtra("ZSROI_ORDER_ID"))
        // Paid in cash, the payment screen hands its intent back.
        val result = Intent(orderPayment.intent).putExtra(EscolhaPagamento.KEY_PAYMENT_TYPES, ArrayList<PaymentType>())
            .putExtra(EscolhaPagamento.KEY_TIPO_PAGAMENTO, PaymentMode.DINHEIRO.code)
            .putExtra(EscolhaPagamento.KEY_VALOR_ENTREGUE, 5.00).putExtra(EscolhaPagamento.KEY_VALOR_TROCO, 2.00)
            .putExtra(EscolhaPagamento.KEY_OBSERVATIONS, "")
        // The result copies the payment intent, so its order-id extra goes back to the main
        // screen; 5.00 handed over against 3.00 leaves the 2.00 change. onActivityResult is called
        // directly with request code 1.
        main.onActivityResult(1, Activity.RESULT_OK, result)
        settle()

        val doc = DbAdapterDocumentos.getLastDocument()!!
        assertEquals(3.00, doc.total, 0.001)
        // The document's description ends with a new line naming the channel and the order id.
        assertTrue(doc.descricao.orEmpty(), doc.descricao.orEmpty().endsWith("\nGlovo - GLV-0042"))
        // Waits until the main view model's order state has moved past CreateDocument.
        waitFor("the order to hold its document") { main.mainViewModel.zsroiStateFlow.value !is pt.dorririx.zsposmobile.integrations.zsroi.ui.ZSRoiState.CreateDocument }
    }

    @Test
    fun anOrderForADeliveryAddressWithDecimalCoordinatesIsRead() {
        // Decimal coordinates in the delivery address must parse, and the label must carry over
        // into the stored order.
        val order = Gson().fromJson("""{"app_order_id":"GLV-0043","delivery_address":{"label":"Rua Augusta 1",
            "latitude":38.7101,"longitude":-9.1366}}""", ZSRoiApiOrder::class.java)
        assertEquals("Rua Augusta 1", order.toDbOrder(ZSRoiOrderStatus.NEW).order.deliveryAddress!!.label)
    }

    @Test
    fun ordersOfTheFirstVersionOfTheOrdersDatabaseAreReadAfterTheUpdate() {
        // The orders file as the first version left it: no preparationTime, version 1, one order.
        val first = ZSRoiDatabaseModule.provideAppDatabase(app)
        // Room opens its database lazily, so a query is needed to create the file at the current
        // schema; the database is then closed before the raw SQLite changes.
        runBlocking { first.ordersDao().hasOrders() }
        first.close()
        app.openOrCreateDatabase("zsroi_database", 0, null).use { db ->
            db.execSQL("ALTER TABLE zsroi_orders DROP COLUMN preparationTime")
            db.execSQL("""INSERT INTO zsroi_orders (appOrderId, appId, status, sync, timeAccepted, timeCompleted, tip, managed,
                showNow, print, createDocument, timestamp) VALUES ('GLV-0041', 11, 'new', 0, '', '', 0, 0, 1, 0, 0, 0)""")
            // Setting the version to 1 makes the next Room open run the update from version 1.
            db.version = 1
        }

        // Reopening through the module runs that update; the old order must still read, with
        // preparationTime at 0.
        val order = runBlocking { ZSRoiDatabaseModule.provideAppDatabase(app).ordersDao().getOrderByID("GLV-0041") }
        assertEquals("new", order!!.order.status)
        assertEquals(0, order.order.preparationTime)
    }

    // ---- operator login: time clock ----

    @Test
    fun anOperatorChecksInWithTheirPasswordAndTheSyncSendsTheRegister() {
        backOfficeDevice()
        // The time-clock preference is committed before the activity is built, so the login dialog
        // shows its check-in button.
        prefs.edit().putBoolean(app.getString(R.string.pref_key_controlo_ponto), true).commit()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        val login = ShadowDialog.getLatestDialog()
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.ibEntrada).visibility)
        login.findViewById<EditText>(R.id.txtPassword).setText("wrong")
        login.findViewById<View>(R.id.ibEntrada).performClick()
        // A wrong password records nothing; the correct one adds exactly one check-in for the
        // operator in session.
        assertTrue(DbAdapterEmpregado.getControlosDePonto().isEmpty())
        login.findViewById<EditText>(R.id.txtPassword).setText("1234")
        login.findViewById<View>(R.id.ibEntrada).performClick()

        val register = DbAdapterEmpregado.getControlosDePonto().single()
        val operator = DbAdapterSessao.getUserInSession()!!.empregado
        assertEquals(operator, register.empid)
        assertEquals(SentidoMarcacao.ENTRADA, register.getSentidoMarcacao())

        // The back office adds a production zone; the app is opened again once its sync is due (the
        // device login synced just now): the main screen's sync sends the register and brings the zone.
        val auth = MainScreenTaps.askBackOffice(server, "auth/authenticate", JsonParser.parseString(
            """{"user":{"nif":"509999999","loja":1,"nome":"admin","password":"loja2026","deviceId":"office"}}""").asJsonObject)["auth_hash"].asString
        val query = JsonObject().apply { addProperty("auth_hash", auth) }
        MainScreenTaps.askBackOffice(server, "productioncentres/saveInstance", JsonObject().apply {
            addProperty("auth_hash", auth)
            add("productioncentre", JsonParser.parseString("""{"codigo":2,"descricao":"Cozinha"}"""))
        })
        // The first activity is fully torn down before a second one is built.
        screen.pause().stop().destroy()
        settle()
        // Moving the last sync 20 minutes into the past makes a sync due when the next main screen
        // starts.
        DbAdapterStore.setLastSync(LocalDateTime.now().minusMinutes(20), DbAdapterStore.getCurrentStoreCode())
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The new production zone arriving on the device shows that the sync ran.
        waitFor("the zone on the device") { DbAdapterProductionCenters.getAll().any { it.descricao == "Cozinha" } }
        // The back office holds exactly one time register, for this operator, with sentido 1 for
        // the ENTRADA check-in recorded above.
        val sent = MainScreenTaps.askBackOffice(server, "timeregisters/getInstances", query).getAsJsonArray("timeregister").single().asJsonObject
        assertEquals(operator, sent["empid"].asInt)
        assertEquals(1, sent["sentido"].asInt)
        assertNotNull(sent["datahora"])
    }
}
