package pt.dorririx.zsposmobile

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import pt.dorririx.zsposmobile.MainScreenTaps.issue
import pt.dorririx.zsposmobile.MainScreenTaps.mainScreen
import pt.dorririx.zsposmobile.MainScreenTaps.paymentScreen
import pt.dorririx.zsposmobile.MainScreenTaps.row
import pt.dorririx.zsposmobile.MainScreenTaps.settle
import pt.dorririx.zsposmobile.MainScreenTaps.tapCompose
import pt.dorririx.zsposmobile.MainScreenTaps.tapTile
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.fragments.SelectSubcontasDialogFragment
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.integrations.mbway.MBWayDialogFragment
import pt.dorririx.zsposmobile.integrations.wordline.WordlinePaymentActivity
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.presentation.screens.paymentMethod.EscolhaPagamento

/**
 * Checkout jobs on the demo store: a table (sub-account) on the tablet layout keeps its own ticket
 * and is paid from the checkout button; a card payment started from the phone's checkout goes to the
 * Wordline payment app and issues the document only once that app approves; MB WAY asks for the
 * customer's number.
 */
@RunWith(RobolectricTestRunner::class)
class TableAndCardCheckoutTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun demoStore() {
        MainScreenTaps.demoStore()
        // The store's VAT regime, as chosen in the settings.
        prefs.edit().putString(app.getString(R.string.prefKeyRegimesIva), "PT").commit()
    }

    /** Opens the tables with the main screen's button and picks table n. */
    private fun chooseTable(main: MainActivity, n: Int) {
        main.findViewById<View>(R.id.button_sub_contas).performClick()
        settle()
        val dialog = main.supportFragmentManager.findFragmentByTag("SelectSubcontasDialogFragment") as SelectSubcontasDialogFragment
        val grid = dialog.requireView().findViewById<RecyclerView>(R.id.gridSubcontas)
        row(grid, "table $n") { it.findViewById<TextView>(R.id.numeroSubconta).text.toString() == app.getString(R.string.subcontaNumber, n.toString()) }
            .performClick()
        settle()
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    fun aTableKeepsItsOwnTicketAndIsPaidFromTheTabletCheckout() {
        prefs.edit().putBoolean(app.getString(R.string.pref_key_allow_subcontas), true)
            .putStringSet("prefPaymentModes", setOf(PaymentMode.DINHEIRO.code.toString())).commit()
        val main = mainScreen()
        val ticket = main.findViewById<RecyclerView>(R.id.recyclerConsumo)

        // Table 3 gets a coffee from the tablet's product grid.
        chooseTable(main, 3)
        assertEquals(app.getString(R.string.subcontaNumber, "3"), main.findViewById<TextView>(R.id.button_sub_contas).text.toString())
        tapTile(main, R.id.gridView1, "Café")
        assertEquals(1, ticket.adapter!!.itemCount)
        // Table 1's ticket is empty; back on table 3 the coffee is there.
        chooseTable(main, 1)
        assertEquals(0, ticket.adapter!!.itemCount)
        chooseTable(main, 3)
        assertEquals(1, ticket.adapter!!.itemCount)
        assertEquals(0.80, Global.getInstance().Total, 0.001)

        // The checkout button pays table 3 in cash (the one payment mode set), with the exact amount.
        main.findViewById<View>(R.id.CheckoutBtn).performClick()
        val (started, escolha) = paymentScreen(main)
        finalConsumer()
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.btnContaCerta).performClick()
        settle()
        issue(main, started, escolha)

        val doc = DbAdapterDocumentos.getLastDocument()!!
        assertEquals(0.80, doc.total, 0.001)
        // The paid table is closed and stays the selected one, with an empty ticket.
        val table = DbAdapterConsumo.getCurrentSelectedSubconta()
        assertEquals(3, table.id)
        assertFalse(table.open)
        assertEquals(0, ticket.adapter!!.itemCount)
    }

    /** No client data: the document goes to the final consumer. */
    private fun finalConsumer() {
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.dialog_cancel_button).performClick()
        settle()
    }

    // ---- card payment through the Wordline payment app ----

    private val wordlineAction = "com.worldline.payment.action.PROCESS_TRANSACTION"

    /** The payment app answers the request the Wordline screen sent it; returns what the screen hands back. */
    private fun paymentAppAnswers(escolha: EscolhaPagamento, response: String): Pair<Int, Intent?> {
        val started = shadowOf(escolha).nextStartedActivityForResult
        assertEquals(WordlinePaymentActivity::class.java.name, started.intent.component!!.className)
        val wordline = Robolectric.buildActivity(WordlinePaymentActivity::class.java, started.intent).setup().get()
        settle()
        val request = shadowOf(wordline).nextStartedActivityForResult
        assertEquals(wordlineAction, request.intent.action)
        // The ticket's coffee: 0.80.
        assertTrue(request.intent.getStringExtra("WPI_REQUEST")!!.contains("80"))
        shadowOf(wordline).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("WPI_RESPONSE", response))
        settle()
        // A refusal is shown before the screen gives up.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.dialog_confirm_button)?.performClick()
        settle()
        assertTrue(wordline.isFinishing)
        val answer = shadowOf(wordline).resultCode to shadowOf(wordline).resultIntent
        shadowOf(escolha).receiveResult(started.intent, answer.first, answer.second)
        settle()
        return answer
    }

    @Test
    fun aCardPaymentFromCheckoutIsIssuedOnlyWhenTheWordlineAppApproves() {
        prefs.edit().putBoolean(app.getString(R.string.pref_key_wordline_payments), true).commit()
        // The Wordline payment app is on the device.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.worldline.payment" })
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(wordlineAction), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.worldline.payment"; name = "com.worldline.payment.Pay" }
        })
        val main = mainScreen()
        tapTile(main, R.id.recyclerProdutos, "Café")

        // The phone's checkout menu item opens the payment screen; the operator picks the
        // store's credit card payment type.
        shadowOf(main).clickMenuItem(R.id.checkout_menu)
        val (started, escolha) = paymentScreen(main)
        tapCompose(escolha, "Cartão de Crédito")
        finalConsumer()
        paymentAppAnswers(escolha, """{"result":"WPI_RESULT_FAILURE","errorCondition":"DECLINED"}""")
        // Declined: the payment screen stays, nothing is issued.
        assertFalse(escolha.isFinishing)
        assertNull(DbAdapterDocumentos.getLastDocument())

        // Second try, approved by the payment app.
        tapCompose(escolha, "Cartão de Crédito")
        finalConsumer()
        paymentAppAnswers(escolha, """{"result":"WPI_RESULT_SUCCESS","paymentSolutionReference":"WL-0042"}""")
        assertTrue(escolha.isFinishing)
        issue(main, started, escolha)

        val doc = DbAdapterDocumentos.getLastDocument()!!
        assertEquals(0.80, doc.total, 0.001)
        assertEquals(PaymentMode.CARTAO_CREDITO.code, doc.pagamento)
        assertEquals("WL-0042", doc.referenciaPagamento)
    }

    @Test
    fun mbWayWithoutANumberTellsTheOperator() {
        prefs.edit().putBoolean(app.getString(R.string.pref_key_enable_mbway), true)
            .putStringSet("prefPaymentModes", setOf(PaymentMode.MBWAY.code.toString())).commit()
        val main = mainScreen()
        tapTile(main, R.id.recyclerProdutos, "Café")
        main.findViewById<View>(R.id.pagamento).performClick()
        val (_, escolha) = paymentScreen(main)
        finalConsumer()

        val dialog = escolha.supportFragmentManager.findFragmentByTag("MBWayDialogFragment") as MBWayDialogFragment
        dialog.requireView().findViewById<EditText>(R.id.telemovel).setText("")
        dialog.requireView().findViewById<View>(R.id.mbway_ok_button).performClick()
        settle()
        // The number's field says what is wrong, readable in the dialog's width.
        val field = dialog.requireView().findViewById<TextInputLayout>(R.id.tiltelemovel)
        assertEquals(app.getString(R.string.InvalidDataDetail), field.error)
        val error = field.findViewById<TextView>(com.google.android.material.R.id.textinput_error)
        assertTrue(error.isShown && error.width >= error.paint.measureText(error.text.toString()))
        assertFalse(escolha.isFinishing)
    }
}
