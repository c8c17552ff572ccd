package pt.dorririx.zsposmobile

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import co.braveno.epos.models.common.Currency
import co.braveno.epos.models.mappers.toIntent
import co.braveno.epos.models.mappers.toRequestModel
import co.braveno.epos.models.request.BaseRequestModel
import co.braveno.epos.models.request.PayAppConfigRequest
import co.braveno.epos.models.request.SalePayment
import co.braveno.epos.models.response.BaseResponseModel
import co.braveno.epos.models.response.PayAppConfigResponse
import co.braveno.epos.models.response.ResponseModel
import co.braveno.epos.models.response.SalePaymentResponse
import com.newland.esc.module.printer.TTFPrint
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pt.dorririx.zsposmobile.activities.EscolhaPagamento
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.integrations.braveno.BraveNoActivity
import pt.dorririx.zsposmobile.integrations.printer.PrintDevice
import pt.dorririx.zsposmobile.integrations.printer.hardware.NewlandSDKPrinter
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.toConsumo

/**
 * Job 13 on the Newland N910's built-in printer (through the Newland SDK's ESC/POS printer to its
 * print engine's stand-in) and job 6 with the Teya (BraveNo) pay app, which the test plays: it reads
 * the requests the app hands it by intent and answers them as that app would.
 */
@RunWith(RobolectricTestRunner::class)
class N910PrintAndTeyaCardPaymentTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun demoStore() {
        MainScreenTaps.demoStore()
    }

    private fun settleUntil(seconds: Int, done: () -> Boolean) {
        for (i in 0 until seconds * 20) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun paidSaleIsPrintedOnTheN910BuiltInPrinter() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.pref_key_print_interface), PrintDevice.NEWLAND_N910_PRO_SDK.code.toString())
            .commit()
        val printed = TTFPrint.getInstance().printed
        val before = printed.size
        val cafe = DbAdapterProdutos.getUiProductsByQuery(null, 1, null, "").first { it.nome == "Café" }.codigo
        repeat(2) {
            DbAdapterConsumo.insertConsumo(DbAdapterProdutos.getProduct(cafe, DbAdapterSessao.getUserInSession(),
                DbAdapterStore.getStore()!!)!!.toConsumo(app, true), 0, false, false)
        }
        // The payment screen hands back two coffees paid in cash.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settleUntil(2) { false }
        main.onActivityResult(1, Activity.RESULT_OK, Intent(main, EscolhaPagamento::class.java)
            .putExtra(EscolhaPagamento.KEY_DOC_TYPE, DocType.FaturaSimplificada)
            .putExtra(EscolhaPagamento.KEY_VALOR_PAGAR, 1.60)
            .putExtra(EscolhaPagamento.KEY_PAYMENT_TYPES, ArrayList<PaymentType>())
            .putExtra(EscolhaPagamento.KEY_TIPO_PAGAMENTO, PaymentMode.DINHEIRO.code)
            .putExtra(EscolhaPagamento.KEY_VALOR_ENTREGUE, 2.00)
            .putExtra(EscolhaPagamento.KEY_VALOR_TROCO, 0.40))
        settleUntil(30) { printed.size > before }

        val doc = DbAdapterDocumentos.getLastDocument()!!
        val ticket = printed.drop(before).joinToString("")
        assertTrue(ticket, ticket.contains("FS ${doc.serie}/${doc.numero}"))
        assertTrue(ticket, Regex("""Total\s+(\S+\s+)?1[.,]60""").containsMatchIn(ticket))
    }

    @Test
    fun jobEndingWithAnImageIsPrintedOnTheN910BuiltInPrinter() {
        // As an HTML document prints: one rendered image, with nothing after it in the job.
        val page = Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
        val printed = TTFPrint.getInstance().printed
        val before = printed.size
        NewlandSDKPrinter().run {
            initialize()
            printBitmap(page)
            end()
        }

        val job = printed.drop(before).joinToString("")
        assertTrue(job, job.contains("*image l 16x2"))
    }

    // ---- the Teya pay app (package co.braveno.terminal) ----

    private val payApp = "co.braveno.terminal"

    /** The pay app is installed: its activity for payments and its receiver of background requests. */
    private fun installPayApp() {
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(payApp, "$payApp.ForegroundRequestActivity"))
        shadowOf(app.packageManager).addReceiverIfNotPresent(ComponentName(payApp, "$payApp.BackgroundRequestReceiver"))
    }

    /** The card payment of 1.60 as the payment screen starts it; returns the Teya screen. */
    private fun startCardPayment(): BraveNoActivity {
        val checkout = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        BraveNoActivity.payWithBraveNo(1.60, checkout, 1249)
        val started = shadowOf(checkout).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(BraveNoActivity::class.java, started).setup().get()
    }

    /** The request the app last handed the pay app, by broadcast or by starting its activity. */
    private fun lastBroadcastRequest(): BaseRequestModel =
        shadowOf(app).broadcastIntents.last { it.component?.packageName == payApp }.toRequestModel()

    /** The pay app answers request [id] with [response]. */
    private fun payAppAnswers(id: String, response: ResponseModel) {
        app.sendBroadcast(BaseResponseModel(id, response).toIntent(app.packageName, "1.4.6", app.packageName))
        settleUntil(2) { false }
    }

    @Test
    fun cardPaymentIsApprovedByTheTeyaAppOnlyWhenItIsInstalled() {
        // Not installed: the operator is told, and the payment is cancelled.
        var teya = startCardPayment()
        settleUntil(2) { false }
        val error = ShadowDialog.getLatestDialog()
        assertTrue(error.findViewById<TextView>(R.id.dialog_message).text.contains(app.getString(R.string.braveno_app_name)))
        error.findViewById<View>(R.id.dialog_confirm_button).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(teya).resultCode)
        assertTrue(shadowOf(app).broadcastIntents.none { it.component?.packageName == payApp })

        installPayApp()
        teya = startCardPayment()
        settleUntil(2) { false }
        // The pay app is configured first, then asked to charge 1.60 in the currency it offers.
        val config = lastBroadcastRequest() as PayAppConfigRequest
        payAppAnswers(config.requestId, PayAppConfigResponse(listOf(Currency("EUR"))))
        val charge = shadowOf(app).nextStartedActivity
        assertEquals(ComponentName(payApp, "$payApp.ForegroundRequestActivity"), charge.component)
        val sale = charge.toRequestModel() as SalePayment
        assertEquals(BigDecimal("1.6"), sale.amount)
        assertEquals(Currency("EUR"), sale.currency)

        payAppAnswers(sale.requestId, SalePaymentResponse.Approved(sale.saleId))
        assertTrue(teya.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(teya).resultCode)
        assertEquals(sale.saleId, shadowOf(teya).resultIntent.getStringExtra("PAYMENT_TRANSACTION_ID_KEY"))
    }
}
