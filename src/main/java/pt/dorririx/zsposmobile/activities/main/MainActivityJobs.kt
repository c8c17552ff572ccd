package pt.dorririx.zsposmobile.activities.main

import android.app.Dialog
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.ZSPosMobile
import pt.dorririx.zsposmobile.activities.BottomSheetFastPayment
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.ViewPagerPosition
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterEmpregado
import pt.dorririx.zsposmobile.db.tables.DbAdapterFastModePayments
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSAFE
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.BluetoothPermissionsObserver
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.printer.ZSRoiOrderPrint
import pt.dorririx.zsposmobile.integrations.zsroi.ZSRoiService
import pt.dorririx.zsposmobile.integrations.zsroi.ZSRoiWorkManager
import pt.dorririx.zsposmobile.integrations.zsroi.ui.ZSRoiState
import pt.dorririx.zsposmobile.integrations.zsroi.ui.ZsRoiFragment
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.FastModeTypeClass
import pt.dorririx.zsposmobile.models.Operator
import pt.dorririx.zsposmobile.models.SentidoMarcacao
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.toConsumo
import pt.dorririx.zsposmobile.presentation.screens.paymentMethod.EscolhaPagamento
import pt.dorririx.zsposmobile.tools.TimeTools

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

/**
 * Opens the payment screen for the checked consumption, with the fast mode and client of the request.
 * An online order goes along (the screen hands it back with its result), so its document names the
 * order; an empty consumption has nothing to pay.
 */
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
    if (consumo.isEmpty()) {
        UIToolkit.showInformationDialog(this, R.string.error_error, R.string.no_consumo)
        mainViewModel.onPaymentDismissed(false)
        return
    }
    // Self-billing receipts are not paid: the document is issued with the reason asked for. The
    // payment screen writes the display's payment line for every other type.
    if (docType == DocType.RSE || docType == DocType.RSS) {
        Global.getInstance().WriteLCD(this, getString(R.string.lcdPagamento), 1, true)
        Global.getInstance().createRS(this, consumo, docType, store, DbAdapterSessao.userInSession) { mainViewModel.onPaymentDismissed(it) }
        return
    }
    val intent = Intent(this, EscolhaPagamento::class.java)
    zsRoiOrder?.order?.order?.let {
        intent.putExtra("ZSROI_DOCUMENT", true)
        intent.putExtra("ZSROI_CHANNEL_NAME", it.channelName)
        intent.putExtra("ZSROI_ORDER_ID", it.appOrderId)
    }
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
                getString(R.string.pref_key_product_list), getString(R.string.pref_key_pay_modes_on_fast_mode) -> {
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

/**
 * The taximeter on the main screen: the Bluetooth observer answers the taxi view model, whose trip
 * state, Bluetooth requests, messages and panel size reach the screen while it is started.
 */
fun MainActivity.observeTaximeter() {
    val observer = BluetoothPermissionsObserver(activityResultRegistry, prefs) { taxiViewModel.onBluetoothAvailable(it) }
    bluetoothObserver = observer
    lifecycle.addObserver(observer)
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch { taxiViewModel.taxiStatus.collect { updateTaxiState(it) } }
            launch { taxiViewModel.askForBluetooth.collect(TaxiBluetoothCollector(this@observeTaximeter)) }
            launch { taxiViewModel.errorFlow.collect(TaxiSnackbarCollector(this@observeTaximeter)) }
            launch { taxiViewModel.taxiViewExpanded.collect { updateTaxiRootHeight(it) } }
        }
    }
}

/**
 * Online orders (ZSRoi) on the main screen: while they are enabled the order service runs, the
 * fetch worker is queued and the button opens the orders; the orders' state prints accepted orders
 * and takes a ready one to payment, and errors are shown. The notification opens the orders.
 */
fun MainActivity.observeZsRoi() {
    zsroiFab?.setOnClickListener { showZsRoiOrders() }
    if (intent?.getBooleanExtra(ZSRoiService.GOTO_ZSROI_KEY, false) == true) showZsRoiOrders()
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch { mainViewModel.zsRoiEnabledFlow.collect { applyZsRoiEnabled(it) } }
            launch { mainViewModel.zsroiStateFlow.collect { onZsRoiState(it) } }
            launch {
                mainViewModel.zsRoiErrorsFlow.collect { error ->
                    error?.let { Toast.makeText(this@observeZsRoi, it.messageResource.asString(this@observeZsRoi), Toast.LENGTH_LONG).show() }
                }
            }
        }
    }
}

private const val ZSROI_WORK = "ZSRoiWorkManager"

private fun MainActivity.applyZsRoiEnabled(enabled: Boolean) {
    zsroiFab?.isVisible = enabled
    val service = Intent(this, ZSRoiService::class.java)
    if (enabled) {
        ContextCompat.startForegroundService(this, service)
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            ZSROI_WORK, ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<ZSRoiWorkManager>(15, TimeUnit.MINUTES)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
        )
    } else {
        stopService(service)
        WorkManager.getInstance(this).cancelUniqueWork(ZSROI_WORK)
    }
}

fun MainActivity.showZsRoiOrders() {
    if (supportFragmentManager.findFragmentByTag(ZsRoiFragment::class.java.simpleName) != null) return
    supportFragmentManager.beginTransaction()
        .add(android.R.id.content, ZsRoiFragment(), ZsRoiFragment::class.java.simpleName)
        .addToBackStack(null)
        .commit()
}

private fun MainActivity.onZsRoiState(state: ZSRoiState) {
    when (state) {
        is ZSRoiState.OrdersToPrint -> state.orders.forEach { order ->
            ZSRoiOrderPrint(this, originalContext, false, 1, order, DbAdapterStore.store, DbAdapterSessao.userInSession)
                .doPrint(false, false, 1, false, false, null)
            mainViewModel.onZSROIOrderPrinted(order.order.appOrderId)
        }
        // The order's lines are on the ticket: it is paid as any other.
        is ZSRoiState.CreateDocument -> {
            Global.getInstance().consumoAdapter?.loadConsumo()
            mainViewModel.onPaymentClick(FastModeTypeClass(useNIF = state.shouldAskNIF), state, state.clientCode)
        }
        ZSRoiState.Idle, ZSRoiState.Disabled -> {}
    }
}

/**
 * The time clock of the operator login dialog, shown when the setting asks for it: the chosen
 * operator, with their password, checks in or out; the register waits for the sync.
 */
fun MainActivity.bindTimeClock(dialog: Dialog, username: Spinner?, operators: List<Operator>, password: EditText?) {
    val on = prefs.getBoolean(getString(R.string.pref_key_controlo_ponto), resources.getBoolean(R.bool.default_pref_controlo_ponto))
    listOf(R.id.groupControloPonto, R.id.tvControloPontoTitle, R.id.ibEntrada, R.id.tvEntrada, R.id.ibSaida, R.id.tvSaida)
        .forEach { dialog.findViewById<View>(it)?.isVisible = on }
    dialog.findViewById<View>(R.id.ibEntrada)?.setOnClickListener { clockIn(username, operators, password, SentidoMarcacao.ENTRADA) }
    dialog.findViewById<View>(R.id.ibSaida)?.setOnClickListener { clockIn(username, operators, password, SentidoMarcacao.SAIDA) }
}

private fun MainActivity.clockIn(username: Spinner?, operators: List<Operator>, password: EditText?, sentido: SentidoMarcacao) {
    val chosen = operators.getOrNull(username?.selectedItemPosition ?: -1) ?: return
    val operator = DbAdapterEmpregado.getEmpregado(chosen.codigo) ?: return
    val pass = password?.text?.toString()?.trim() ?: ""
    // The same password check as the login: the operator's password, or the master PIN.
    if (operator.password != null && operator.password != pass && pass != Global.getMasterPin()) {
        password?.error = getString(R.string.emploginivalid)
        return
    }
    DbAdapterEmpregado.marcarPonto(operator, sentido)
    password?.setText("")
    val direction = getString(if (sentido == SentidoMarcacao.ENTRADA) R.string.entrada else R.string.saida)
    Toast.makeText(this, "${getString(R.string.controlo_ponto)}: ${operator.nome_empregado} - $direction ${TimeTools.currentDateTime()}", Toast.LENGTH_LONG).show()
}
