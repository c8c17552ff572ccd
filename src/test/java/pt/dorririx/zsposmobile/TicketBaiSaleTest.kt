package pt.dorririx.zsposmobile

import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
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
import pt.dorririx.zsposmobile.db.tables.DbAdapterPaymentTypes
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.ticketbai.TicketBAIProvinces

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

    @Test
    fun aSaleWhoseTicketBaiTokenFailsEndsInTheTicketBaiError() {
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

        val retryPrefix = app.getString(R.string.tbai_error_try_again, "").substringBefore(":")
        fun message() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialog_message)?.text?.toString().orEmpty()
        repeat(100) { if (!message().startsWith(retryPrefix)) settle(2) }
        assertTrue(message(), message().startsWith(retryPrefix))
        settle()
        assertEquals(emptyList<Throwable>(), synchronized(uncaught) { uncaught.toList() })
    }
}
