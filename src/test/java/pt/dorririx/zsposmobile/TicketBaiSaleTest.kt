package pt.dorririx.zsposmobile

import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import java.io.IOException
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pt.dorririx.zsposmobile.MainScreenTaps.issue
import pt.dorririx.zsposmobile.MainScreenTaps.mainScreen
import pt.dorririx.zsposmobile.MainScreenTaps.online
import pt.dorririx.zsposmobile.MainScreenTaps.paymentScreen
import pt.dorririx.zsposmobile.MainScreenTaps.settle
import pt.dorririx.zsposmobile.MainScreenTaps.tapCompose
import pt.dorririx.zsposmobile.MainScreenTaps.tapTile
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterPaymentTypes
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.ticketbai.TicketBAIProvinces
import pt.dorririx.zsposmobile.ticketbai.TicketBaiRepository
import pt.dorririx.zsposmobile.ticketbai.api.TicketBAIService
import pt.dorririx.zsposmobile.ticketbai.api.data.TBaiResponse
import pt.dorririx.zsposmobile.ticketbai.api.data.request.common.TBaiFactura
import pt.dorririx.zsposmobile.ticketbai.api.data.request.common.TBaiRequest

/**
 * A cash sale on a Spanish store with TicketBAI on, online: the token for the TicketBAI service
 * can't be built on this device, and the document's sending ends in the app's TicketBAI error (its
 * retry question), with no exception escaping on OkHttp's threads.
 */
@RunWith(RobolectricTestRunner::class)
class TicketBaiSaleTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val uncaught = mutableListOf<Throwable>()
    private val deviceHandler = Thread.getDefaultUncaughtExceptionHandler()

    @Before
    fun spanishStoreWithTicketBai() {
        MainScreenTaps.demoStore()
        DbAdapterStore.saveStore(DbAdapterStore.getStore()!!.apply { pais = "ES" })
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(app.getString(R.string.pref_key_enable_ticket_bai), true)
            .putString(app.getString(R.string.pref_key_ticketbai_province), TicketBAIProvinces.Guipuzkoa.apiName)
            .putString("prefApiURL2", "http://127.0.0.1:9").commit()
        online()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(uncaught) { uncaught += e } }
    }

    @After
    fun deviceHandler() = Thread.setDefaultUncaughtExceptionHandler(deviceHandler)

    private val retryPrefix get() = app.getString(R.string.tbai_error_try_again, "").substringBefore(":")

    /**
     * A coffee paid in cash at its exact amount, with no client data, issued by the main screen;
     * returns what the app says once the document's TicketBAI sending has ended (its retry question).
     */
    private fun sellACoffeeForCash(): String {
        val main = mainScreen()
        tapTile(main, R.id.recyclerProdutos, "Café")
        main.findViewById<View>(R.id.pagamento).performClick()
        val (started, escolha) = paymentScreen(main)
        tapCompose(escolha, DbAdapterPaymentTypes.getPaymentTypes().first { it.codigo == PaymentMode.DINHEIRO.code }.descricao!!)
        // No client data, then the exact amount.
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.dialog_cancel_button).performClick()
        settle()
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.btnContaCerta).performClick()
        settle()
        issue(main, started, escolha)

        fun message() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialog_message)?.text?.toString().orEmpty()
        repeat(100) { if (!message().startsWith(retryPrefix)) settle(2) }
        return message()
    }

    @Test
    fun aSaleWhoseTicketBaiTokenFailsEndsInTheTicketBaiError() {
        val message = sellACoffeeForCash()
        assertTrue(message, message.startsWith(retryPrefix))
        settle()
        assertEquals(emptyList<Throwable>(), synchronized(uncaught) { uncaught.toList() })
    }

    @Test
    fun aSaleSentOnALaterDayIsRegisteredWithItsIssueDate() {
        assertTrue(sellACoffeeForCash().startsWith(retryPrefix))
        // No retry: the sale is stored and left to the background sending, which (as for a sale of
        // yesterday's evening) sends it on a later day to the TicketBAI service, here a stand-in.
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.dialog_cancel_button).performClick()
        settle()
        val day = LocalDate.now().minusDays(1)
        val sale = DbAdapterDocumentos.getLastDocument()!!.apply { data = "$day"; datahora = "$day 21:30:00" }
        var sent: TBaiFactura? = null
        val service = object : TicketBAIService {
            override suspend fun register(request: TBaiRequest): TBaiResponse {
                sent = request.details.factura
                throw IOException("offline")
            }
        }
        runBlocking { TicketBaiRepository(service, app, Dispatchers.IO, Dispatchers.Main).registerDocumentFromWorkManager(sale, app) }
        assertEquals(day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), sent!!.fechaExpedicionFactura)
    }
}
