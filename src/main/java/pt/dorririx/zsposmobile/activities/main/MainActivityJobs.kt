package pt.dorririx.zsposmobile.activities.main

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.coordinatorlayout.widget.CoordinatorLayout
import java.math.BigDecimal
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.ZSPosMobile
import pt.dorririx.zsposmobile.activities.BottomSheetFastPayment
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.ViewPagerPosition
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterFastModePayments
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSAFE
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.zsroi.ui.ZSRoiState
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.FastModeTypeClass
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.toConsumo
import pt.dorririx.zsposmobile.presentation.screens.paymentMethod.EscolhaPagamento

// The main screen's jobs that the pieces in this package call on MainActivity.

/**
 * Fast payment mode: the view model flag, the product list mode and the fast payment sheet, which
 * opens by itself when autoOpen is set.
 */
fun MainActivity.toggleFastMode(fastMode: Boolean, autoOpen: Boolean, listMode: Boolean) {
    mainViewModel.setIsFastMode(fastMode)
    Global.getInstance().produtoAdapter?.updateFastMode(fastMode, listMode)
    val coordinator = findViewById<CoordinatorLayout?>(R.id.coordinatorLayout) ?: return
    if (!fastMode) {
        BottomSheetFastPayment.disable(coordinator)
        return
    }
    BottomSheetFastPayment.init(
        this, autoOpen, coordinator, DbAdapterFastModePayments.getTiposPagamentoFastMode(),
        onClickItems = { Global.getInstance().mViewPager?.setCurrentItem(ViewPagerPosition.ListaConsumo.position, true) },
        onClickTotal = { showDescontos() },
        onClickToPay = { type, done ->
            mainViewModel.onPaymentClick(type)
            done()
        }
    )
}

/** Sends again to the SAFE signing service each PDF whose signature is still pending. */
fun MainActivity.observePendingPdf() {
    DbAdapterSAFE.getAllPendingDocs().forEach { pending ->
        Global.getSafeRepo().signPdfFromCodeAndSave(this, pending, {}, { e -> Logger.e(e) })
    }
}

/**
 * Asks for Bluetooth through the observer, whose answer reaches the taxi view model. Without an
 * observer the taxi view model is told whether the adapter is on.
 */
fun MainActivity.checkTaxiBTConnection() {
    val observer = bluetoothObserver
    if (observer != null) {
        observer.checkBTEnabled(this)
        return
    }
    val adapter = (getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
    taxiViewModel.onBluetoothAvailable(adapter?.isEnabled == true)
}

/**
 * Puts an ended taxi trip into the consumption: the fare (total less extras) on the taxi product
 * and the extras, when there are any, on the supplement product, both with the trip details as
 * observations. goToPayment then starts the payment.
 */
fun MainActivity.taximeterDataToConsumo(total: BigDecimal, extras: BigDecimal, details: String, goToPayment: Boolean) {
    val store = DbAdapterStore.store ?: return
    val user: User? = DbAdapterSessao.userInSession
    addTaxiLine(R.string.pref_key_codigo_produto_taxi, total.subtract(extras), details, store, user)
    if (extras > BigDecimal.ZERO) addTaxiLine(R.string.pref_key_codigo_suplemento_taxi, extras, details, store, user)
    Global.getInstance().consumoAdapter?.loadConsumo()
    Global.getInstance().updateCheckoutTotal(this, false) { }
    if (goToPayment) mainViewModel.onPaymentClick()
}

private fun MainActivity.addTaxiLine(productPrefKey: Int, value: BigDecimal, details: String, store: Store, user: User?) {
    val code = prefs.getString(getString(productPrefKey), "")?.trim()?.toIntOrNull()
    val product = code?.let { DbAdapterProdutos.getProduct(it, user, store) }
    if (product == null) {
        UIToolkit.showErrorDialog(this, R.string.error_error, getString(R.string.pref_taxi_product_code_summary))
        return
    }
    val line: Consumo = product.toConsumo(this, store.isPortugal())
    line.qtd = 1.0
    line.preco = value.toDouble()
    line.valorUn = value.toDouble()
    line.valor = value.toDouble()
    line.obs = details
    DbAdapterConsumo.insertConsumo(line, 0, false, true)
}

/** Opens the payment screen for the checked consumption, with the fast mode and client of the request. */
@Suppress("DEPRECATION", "UNUSED_PARAMETER")
fun MainActivity.continuePagamentoAfterChecks(
    consumo: List<Consumo>,
    total: Double,
    fastMode: FastModeTypeClass,
    store: Store,
    zsRoiOrder: ZSRoiState.CreateDocument?,
    clientCode: Int?,
    zicketCardNumber: String?,
    firstZicketTopup: Boolean
) {
    // Self-billing receipts are not paid: the document is issued with the reason asked for.
    if (docType == DocType.RSE || docType == DocType.RSS) {
        Global.getInstance().createRS(this, consumo, docType, store, DbAdapterSessao.userInSession) { mainViewModel.onPaymentDismissed(it) }
        return
    }
    val intent = Intent(this, EscolhaPagamento::class.java)
    intent.putExtra(EscolhaPagamento.KEY_DOC_TYPE, docType)
    intent.putExtra(EscolhaPagamento.KEY_VALOR_PAGAR, total)
    intent.putExtra(EscolhaPagamento.KEY_FAST_MODE, fastMode)
    clientCode?.let { intent.putExtra("client_code", it) }
    intent.putExtra(EscolhaPagamento.KEY_ZICKET_CARD_NUMBER, zicketCardNumber)
    intent.putExtra(EscolhaPagamento.KEY_FIRST_TOPUP_ZICKET, firstZicketTopup)
    startActivityForResult(intent, MainActivity.PAYMENT_RESPONSE_CODE)
}

/**
 * Communicates the series for ATCUD and then tells call. A manual series is communicated only
 * after the operator confirms it.
 */
fun MainActivity.communicateSerieFor(serie: String, docType: DocType, date: String, manual: Boolean, call: MainActivity.Interactions) {
    val communicate = SerieInteractions(call, this, serie, docType, date)
    if (!manual) {
        communicate.done(true)
        return
    }
    UIToolkit.showDialog(
        this, DialogType.QUESTION, getString(R.string.confirmacao),
        getString(R.string.communicating_serie, serie, docType.getDescricao(this), date),
        getString(R.string.yes), getString(R.string.no),
        listener = ManualSeriePromptListener(communicate)
    )
}

/** The session button reads the user and store in session itself. */
@Suppress("UNUSED_PARAMETER")
fun MainActivity.updateSessionView(user: User?, store: Store?) = Global.updateSessionView()

/** After the reboot question is accepted and the sync is told, the app restarts. */
internal fun rebootDone(activity: MainActivity) = ZSPosMobile.reboot(activity)

/** Applies each preference change that the main screen shows to the piece of the screen it affects. */
class MainActivityPrefsListener(private val activity: MainActivity) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        if (key == null) return
        with(activity) {
            when (key) {
                getString(R.string.pref_key_fast_pay_mode), getString(R.string.pref_key_fast_pay_mode_auto_open),
                getString(R.string.pref_key_product_list) -> {
                    val fastMode = prefs.getBoolean(getString(R.string.pref_key_fast_pay_mode), resources.getBoolean(R.bool.default_pref_fast_pay_mode))
                    applyFastMode(
                        fastMode,
                        prefs.getBoolean(getString(R.string.pref_key_fast_pay_mode_auto_open), resources.getBoolean(R.bool.default_pref_fast_pay_mode_auto_open)),
                        fastMode && prefs.getString(getString(R.string.pref_key_product_list), "0") == "1"
                    )
                }
                getString(R.string.pref_key_taximetro) -> applyTaximeterPreference(prefs)
                getString(R.string.pref_key_zsroi_enabled) -> applyZsRoiPreference(prefs, key)
                getString(R.string.pref_key_famsequence) -> refreshFamilySequence()
                getString(R.string.pref_key_show_price) -> refreshPricePreferences()
                getString(R.string.prefKeyShowUnitPrice) -> refreshUnitPricePreference()
                getString(R.string.pref_key_screen_model) -> resetSecondaryScreen()
                getString(R.string.pref_key_selected_logo_screen) -> reloadSecondaryScreenLogo(prefs)
            }
        }
    }
}
