/*
 * Holds the state of a point-of-sale screen: fast-pay mode, the selected subconta, payment-start
 * and loading signals, external-order processing, tax-series communication and notices for
 * finished background tasks. Preferences seed most of this state at construction. One
 * preference-backed MutableStateFlow switches the order flows between live repository data and
 * fixed disabled values through flatMapLatest. The UI starts a payment with onPaymentClick, resets
 * that signal with onClickConsumed and reports the outcome to onPaymentDismissed, which clears,
 * restores or refills the current subconta in the DbAdapterConsumo tables. Series registration
 * goes through the repository, falls back to a query for one error code, and ends in a
 * DbAdapterATCUD insert.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import android.app.Application
import android.content.res.Resources
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import dagger.Lazy
import java.time.LocalDate
import java.time.ZoneId
import javax.inject.Inject
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.dojo.repository.DojoRepository
import pt.dorririx.zsposmobile.api.model.SeriesException
import pt.dorririx.zsposmobile.api.model.repository.SeriesDocumentaisRepository
import pt.dorririx.zsposmobile.api.model.request.Auth
import pt.dorririx.zsposmobile.api.zapi.model.StoreFlagEnum
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface
import pt.dorririx.zsposmobile.api.zsdis.ZsdisAuthorization
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.db.tables.DbAdapterATCUD
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.db.tables.DbAdapterStoreFlags
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.zsroi.api.ZSRoiAppRepositoryInterface
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiOrderStatus
import pt.dorririx.zsposmobile.integrations.zsroi.broker.RabbitRepoInterface
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderComplete
import pt.dorririx.zsposmobile.integrations.zsroi.ui.ZSRoiState
import pt.dorririx.zsposmobile.integrations.zsroi.ui.toConsumo
import pt.dorririx.zsposmobile.models.AtcudDataClass
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.FastModeType
import pt.dorririx.zsposmobile.models.FastModeTypeClass
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.Subconta
import pt.dorririx.zsposmobile.models.toConsumo
import pt.dorririx.zsposmobile.presentation.util.EventFlow
import pt.dorririx.zsposmobile.presentation.util.EventFlowImpl
import pt.dorririx.zsposmobile.tools.TimeTools

/**
 * Dependencies wrapped in dagger Lazy are only built on their first get(), so the series,
 * terminal, broker and order repositories are created only when a path that uses them runs. Toasts
 * and print requests go out as events through the delegated EventFlowImpl.
 */
class SeriesATViewModel @Inject constructor(
    private val repository: Lazy<SeriesDocumentaisRepository>,
    private val dojoRepository: Lazy<DojoRepository>,
    private val docsRepo: DocumentsRepositoryInterface,
    private val resources: Resources,
    private val prefsSource: PreferencesDataSource,
    private val app: Application,
    internal val rabbitRepo: Lazy<RabbitRepoInterface>,
    internal val zsroiRepo: Lazy<ZSRoiAppRepositoryInterface>,
) : AndroidViewModel(app), EventFlow<MainViewModelEvents> by EventFlowImpl() {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this runs first
     * and the second init block runs only after the flows declared between them exist.
     */
    init {
        Logger.w("INITS", "SeriesATViewModel created")
    }

    /**
     * Set by setTaximeterOnPayment, then read and reset to false at the end of every
     * onPaymentDismissed call; while it is true, a failed payment clears all consumos.
     */
    private var taximeterOnPayment: Boolean = false

    private val fastModeMutableLiveData = MutableLiveData(false)
    private val currentSubcontaMutableLiveData = MutableLiveData<Subconta?>(null)

    val currentSubcontaLiveData: LiveData<Subconta?>
        get() = currentSubcontaMutableLiveData

    val isFastModeLiveData: LiveData<Boolean?>
        get() = fastModeMutableLiveData

    /**
     * Reads the current LiveData value. setIsFastMode uses postValue, so a read right after a set
     * can still return the old value until the main thread applies the post.
     */
    val isFastMode: Boolean
        get() = fastModeMutableLiveData.value == true

    fun setIsFastMode(fastMode: Boolean) {
        fastModeMutableLiveData.postValue(fastMode)
    }

    /**
     * In-memory toggle for the order integration, seeded from the preference with the resource
     * default; setZsRoiEnabled changes it for this instance only and does not write the
     * preference.
     */
    private val zsRoiEnabled = MutableStateFlow(
        prefsSource.getPref(
            R.string.pref_key_zsroi_enabled,
            resources.getBoolean(R.bool.default_pref_enable_zsroi)
        ),
    )
    /**
     * With SharingStarted.WhileSubscribed(5000) this reads false until the first collector
     * subscribes, even when the preference is true, and upstream stays active for five seconds
     * after the last collector leaves.
     */
    val zsRoiEnabledFlow: StateFlow<Boolean> = zsRoiEnabled.map { it }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = false
    )

    fun setZsRoiEnabled(enabled: Boolean) {
        zsRoiEnabled.value = enabled
    }

    /**
     * flatMapLatest cancels the previous inner flow on each toggle, so switching off drops the
     * repository's error stream and emits a single null instead.
     */
    val zsRoiErrorsFlow: Flow<ZSException?> = zsRoiEnabledFlow.flatMapLatest { enabled ->
        if (enabled) zsroiRepo.get().errorsFlow else flowOf<ZSException?>(null)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = null
    )

    /**
     * Reports false while the integration is off without touching the broker repository, because
     * the Lazy get() happens only in the enabled branch.
     */
    val rabbitConnectivityFlow: StateFlow<Boolean> = zsRoiEnabledFlow.flatMapLatest { enabled ->
        if (enabled) rabbitRepo.get().rabbitConnectionFlow else flowOf(false)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = false
    )

    /**
     * Each emitted order list becomes one UI state through processOrders; flowOn(Dispatchers.IO)
     * moves that mapping, including the database writes in handleReadyOrders, off the main thread.
     */
    val zsroiStateFlow: StateFlow<ZSRoiState> = zsRoiEnabledFlow.flatMapLatest { enabled ->
        if (enabled) {
            zsroiRepo.get().ordersFlow.map { processOrders(it) }
        } else {
            flowOf<ZSRoiState>(ZSRoiState.Disabled)
        }
    }.flowOn(Dispatchers.IO)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = ZSRoiState.Disabled
        )

    /**
     * Has no initializer, so Kotlin requires the init block below to assign it before construction
     * ends; setAllowSubcontas changes it later and onPaymentDismissed reads it.
     */
    private var allowSubcontas: Boolean

    init {
        // postValue is used even during construction, so observers see the stored fast-pay
        // preference only after the main thread processes the post; until then the LiveData holds
        // false.
        fastModeMutableLiveData.postValue(
            prefsSource.getPref(
                R.string.pref_key_fast_pay_mode,
                resources.getBoolean(R.bool.default_pref_fast_pay_mode)
            )
        )
        val allowSubcontas = prefsSource.getPref(
            R.string.pref_key_allow_subcontas,
            resources.getBoolean(R.bool.default_pref_allow_subcontas)
        )
        // The selected subconta is loaded only when subcontas are allowed; otherwise
        // currentSubcontaLiveData keeps its initial null.
        if (allowSubcontas) {
            currentSubcontaMutableLiveData.postValue(DbAdapterConsumo.getCurrentSelectedSubconta())
        }
        this.allowSubcontas = allowSubcontas
    }

    /**
     * Maps each store flag to the preference it guards. TAXIMETRO maps to null and is skipped by
     * checkActiveFlags. Entries with alwaysEnforce are checked on any day, not only after the
     * cut-off.
     */
    private fun StoreFlagEnum.paymentConfig(): PaymentFlagConfig? = when (this) {
        StoreFlagEnum.TAXIMETRO -> null

        StoreFlagEnum.RECARGAKI_PAYGURU -> PaymentFlagConfig(R.string.pref_key_payguru, alwaysEnforce = true)
        StoreFlagEnum.SUMUP_INTEGRATION -> PaymentFlagConfig(R.string.pref_key_sumup_payments, alwaysEnforce = true)
        StoreFlagEnum.WORDLINE_PAYMENTS -> PaymentFlagConfig(R.string.pref_key_wordline_payments, alwaysEnforce = true)
        StoreFlagEnum.EPAY_EURONET_PAYMENTS -> PaymentFlagConfig(R.string.pref_use_epay_europay, alwaysEnforce = true)
        StoreFlagEnum.MBWAY -> PaymentFlagConfig(R.string.pref_key_enable_mbway)
        StoreFlagEnum.COMMERCIA_PAYMENTS -> PaymentFlagConfig(R.string.pref_key_comercia_payments_enabled)
        StoreFlagEnum.DOJO_PAYMENTS -> PaymentFlagConfig(R.string.pref_key_dojo_payments)
        StoreFlagEnum.MPESA -> PaymentFlagConfig(R.string.prefEnableMPesa)
        StoreFlagEnum.MPOS -> PaymentFlagConfig(R.string.prefMPOSEnable)
        StoreFlagEnum.MYPOS -> PaymentFlagConfig(R.string.pref_key_mypos_enabled)
        StoreFlagEnum.TORVEMEX -> PaymentFlagConfig(R.string.pref_key_torvemex_enabled)
        StoreFlagEnum.PAYTEF -> PaymentFlagConfig(R.string.pref_key_paytef_enabled)
        StoreFlagEnum.SIBS_SMARTPOS -> PaymentFlagConfig(R.string.pref_key_sibs_smart_pos_enabled)
        StoreFlagEnum.STONE_PAYMENTS -> PaymentFlagConfig(R.string.pref_key_stone_payments_enabled)
        StoreFlagEnum.TEYA -> PaymentFlagConfig(R.string.pref_key_teya_braveno_enabled)
        StoreFlagEnum.SOLRALIO -> PaymentFlagConfig(R.string.pref_key_solralio_payments_enabled)
        StoreFlagEnum.VIVAWALLET -> PaymentFlagConfig(R.string.pref_key_viva_wallet_enabled)

    }

    /**
     * Removes the stored preference of each payment flag that DbAdapterStoreFlags reports as
     * inactive. It runs in viewModelScope on the main dispatcher, so the database reads happen
     * there.
     */
    fun checkActiveFlags() = viewModelScope.launch {
        val today = LocalDate.now()
        val cutOff = LocalDate.of(2027, java.time.Month.JANUARY, 1)
        // beforeCutOff is true up to and including the cut-off day, so flags without alwaysEnforce
        // are checked only from the following day on.
        val beforeCutOff = today.isBefore(cutOff) || today == cutOff

        StoreFlagEnum.entries.forEach { flag ->
            val config = flag.paymentConfig() ?: return@forEach
            // Example: MBWAY has alwaysEnforce false, so before the cut-off it is skipped even
            // when inactive; SUMUP_INTEGRATION has alwaysEnforce true and is checked on any day.
            if (!config.alwaysEnforce && beforeCutOff) return@forEach
            if (!DbAdapterStoreFlags.isFlagActive(flag)) {
                prefsSource.remove(config.prefKey)
            }
        }
    }


    /**
     * Returns the state from the first status group that produces one. groupBy keeps groups in the
     * order in which their first order appears, so priority depends on list order, not on status.
     * Example: [READY order needing a document, ACCEPT_SUCCESS order to print] gives
     * CreateDocument, because the READY group comes first. When no group yields a state, including
     * for an empty list, the result is Idle.
     */
    internal fun processOrders(
        orders: List<ZSRoiDbOrderComplete>
    ): ZSRoiState {
        // Agrupa pedidos por status
        val groupedOrders = orders.groupBy { ZSRoiOrderStatus.fromString(it.order.status) }

        for ((status, ordersToProcess) in groupedOrders) {
            val state = when (status) {
                ZSRoiOrderStatus.ACCEPT_SUCCESS -> {
                    handleAcceptedOrders(ordersToProcess)
                }

                ZSRoiOrderStatus.READY -> {
                    handleReadyOrders(ordersToProcess)
                }

                // These statuses produce no state, so processOrders moves on to the next group.
                ZSRoiOrderStatus.DELIVERED,
                ZSRoiOrderStatus.NEW,
                ZSRoiOrderStatus.DENY_SUCCESS,
                    -> null
            }
            if (state !== null) return state
        }

        return ZSRoiState.Idle
    }

    /**
     * Returns OrdersToPrint only when the print-summary preference is on and at least one order
     * has its print flag set; null lets processOrders try the next group.
     */
    private fun handleAcceptedOrders(
        ordersToProcess: List<ZSRoiDbOrderComplete>,
    ): ZSRoiState? {
        val printPref = prefsSource.getPref(
            R.string.pref_key_zsroi_print_order_summary,
            resources.getBoolean(R.bool.default_pref_zsroi_print_order_summary)
        )

        if (!printPref) return null

        val filtered = ordersToProcess.filter { it.order.print }
        if (filtered.isNotEmpty()) {
            return ZSRoiState.OrdersToPrint(filtered)
        }
        return null
    }

    /**
     * Only the first READY order that asks for a document and has none yet is handled per call;
     * the others wait for a later emission of the orders flow. Besides returning CreateDocument,
     * this rewrites the integration subconta in the database, so every emission that still
     * contains such an order repeats that write.
     */
    private fun handleReadyOrders(
        ordersToProcess: List<ZSRoiDbOrderComplete>,
    ): ZSRoiState? {
        val docCreateCheck = ordersToProcess.filter { order ->
            order.order.createDocument && !order.order.docIsCreated()
        }

        // null here lets processOrders continue with the remaining groups.
        if (docCreateCheck.isEmpty()) return null

        val order = docCreateCheck.first()

        val consumos = order.toConsumo().toMutableList()

        // Adiciona Consumos dos sacos de papel
        var bagPlaceHolder: Consumo? = null
        // The smart cast on paymentCharges relies on it being a val of the order. A bag line is
        // added only for a fee above zero.
        if (order.order.paymentCharges?.bagFee != null && order.order.paymentCharges.bagFee > 0.0) {
            // The bag product code is stored as a string preference; a missing or non-numeric
            // value becomes 0 through toIntOrNull.
            val bagProductId = prefsSource.getPref(R.string.pref_key_zsroi_produto_saco, "0")
            val user = DbAdapterSessao.getUserInSession()
            // getStore() is asserted non-null, so this path throws when no store row exists.
            val store = DbAdapterStore.getStore()!!
            val bagProduct = DbAdapterProdutos.getProduct(
                bagProductId.toIntOrNull() ?: 0,
                false,
                user,
                store
            )
            bagPlaceHolder = bagProduct?.toConsumo(app, store.isPortugal())
            // When the configured product is not found, no bag line is added. Example: a bagFee of
            // 0.5 sets qtd to 1.0 and preco, valor and valorUn to 0.5, so the line total equals
            // the fee.
            if (bagPlaceHolder != null) {
                bagPlaceHolder.qtd = 1.0
                bagPlaceHolder.preco = order.order.paymentCharges.bagFee
                bagPlaceHolder.valor = bagPlaceHolder.preco
                bagPlaceHolder.valorUn = bagPlaceHolder.preco
                consumos.add(bagPlaceHolder)
            }
        }

        // The integration subconta is cleared of its client and consumos before it is selected and
        // filled. selectSubconta must come before processZSRoiClientInfo, which attaches the
        // client to whichever subconta is current.
        DbAdapterConsumo.removeClientFromSubconta(Subconta.ID_SUBCONTA_ZSROI)
        DbAdapterConsumo.deleteConsumoFromSubconta(Subconta.ID_SUBCONTA_ZSROI)
        DbAdapterConsumo.selectSubconta(Subconta.ID_SUBCONTA_ZSROI)
        DbAdapterConsumo.insertConsumo(consumos)

        // Verifica o cliente.
        val orderClientInfo = processZSRoiClientInfo(order)

        return ZSRoiState.CreateDocument(
            order = order,
            shouldAskNIF = orderClientInfo.first,
            clientCode = orderClientInfo.second
        )
    }


    /**
     * Check the nif and associated client to know if we need to add the client to the order receipt.
     *
     * @param order ZSRoiDbOrderComplete
     * @return Pair<Boolean,Int> includeNIF = Boolean, clientId = Int
     */
    private fun processZSRoiClientInfo(order: ZSRoiDbOrderComplete): Pair<Boolean, Int?> {
        // A missing client or NIF is treated as an empty NIF. The fixed value compared next is
        // handled the same way as no NIF.
        val nif = order.order.client?.nif ?: ""
        if (nif.isEmpty() || nif == "999999990") {
            // Sem NIF: incluir NIF conforme a opcao "Solicitar NIF no pagamento".
            return Pair(
                prefsSource.getPref(
                    R.string.pref_key_zsroi_ask_nif,
                    resources.getBoolean(R.bool.default_pref_zsroi_ask_nif)
                ), null
            )
        }
        // When several clients share the NIF, only the first one is used.
        val clients = DbAdapterClientes.getClientesFromNif(nif, false)

        val clientId = if (clients.isEmpty()) {
            /**
             *      Podemos criar o cliente com o NIF, nome, email e telefone da ROI.
             */
            createNewClient(order, nif)
        } else {
            clients.first().codigo
        }
        /**
         * Associa o cliente a subconta atual.
         */
        DbAdapterConsumo.addClientToCurrentSubconta(clientId)
        // The first value is false whenever a client was found or created. On the no-NIF path
        // above, the first value is the ask-NIF preference and the client code is null.
        return Pair(false, clientId)
    }

    /**
     * Builds a client from the order's contact data, storing absent fields as empty strings,
     * inserts it for the current store and returns the code from getNewCodigoCliente.
     */
    private fun createNewClient(
        order: ZSRoiDbOrderComplete,
        clientNIF: String
    ): Int {
        val storeCode = DbAdapterStore.getCurrentStoreCode()
        val cliente = Cliente()
        cliente.codigo = DbAdapterClientes.getNewCodigoCliente(storeCode)
        cliente.nif = clientNIF
        cliente.nome = order.order.client?.name ?: ""
        cliente.telefone = order.order.client?.phone ?: ""
        cliente.email = order.order.client?.email ?: ""
        // impressao is 1 only when an email is present, otherwise 0.
        cliente.impressao = if (cliente.email.length > 0) 1 else 0
        DbAdapterClientes.insertCliente(cliente, storeCode)
        return cliente.codigo
    }

    /**
     * Passes the order id to setOrderPrinted in a coroutine on the IO dispatcher, so the caller
     * does not wait for it.
     */
    fun onZSROIOrderPrinted(appOrderID: String) {
        viewModelScope.launch(Dispatchers.IO) {
            zsroiRepo.get().setOrderPrinted(appOrderID)
        }
    }

    /**
     * Stores the document type, series and number against the order, but only if the in-memory
     * toggle is on when the coroutine runs.
     */
    fun onZSRoiDocumentCreated(
        appOrderID: String,
        document: String,
        serie: String,
        numero: Int
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            if (zsRoiEnabled.value)
                zsroiRepo.get().setOrderDocumentCreated(
                    appOrderID,
                    document,
                    serie,
                    numero,
                )
        }
    }


    /**
     * Watches WorkManager jobs tagged ScheduleTasksWork and emits, for the succeeded ones, pairs
     * of work id and the "message" output string, or an empty string when there is none. With
     * replay 0, a collector that subscribes late gets no earlier lists; buffer(3) lets up to three
     * lists queue for a slow collector. setTaskNotified is the counterpart that records a task as
     * handled in the database.
     */
    val tasksToNotify: SharedFlow<List<Pair<String, String>>> = WorkManager.getInstance(app).getWorkInfosFlow(
        WorkQuery.Builder.fromTags(listOf("ScheduleTasksWork")).build()
    ).map { workInfos ->
        workInfos.filter { it.state == WorkInfo.State.SUCCEEDED }
            .map { it.id.toString() to (it.outputData.getString("message") ?: "") }
    }.buffer(3)
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), replay = 0)

    /**
     * Changing the setting first deletes empty subcontas. When subcontas are enabled and the
     * current selection is id 0, subconta 1 is selected and a new empty Subconta with id 1 is
     * posted without rereading it from the database. When they are disabled, the LiveData is not
     * updated here.
     */
    fun setAllowSubcontas(allow: Boolean) {
        allowSubcontas = allow
        //Apagar todas mesas vazias ao mudar a subconta.
        DbAdapterConsumo.deleteEmptySubcontas()
        if (allow) {
            val subconta = DbAdapterConsumo.getCurrentSelectedSubconta()
            if (subconta.id == 0) {
                DbAdapterConsumo.selectSubconta(1)
                currentSubcontaMutableLiveData.postValue(
                    Subconta(
                        id = 1,
                        clientCode = 0,
                        client = null,
                        total = 0.0,
                        open = false,
                        selected = true
                    )
                )
                return
            }
            currentSubcontaMutableLiveData.postValue(subconta)
        }
    }


    /**
     * Returns the Job so callers can wait for it. When the terminal payments preference is off,
     * the coroutine ends without calling the repository; otherwise the saved terminal id is passed
     * to reportEndDay.
     */
    fun closeDojoSmartPOSSession(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val enable = prefsSource.getPref(
                R.string.pref_key_dojo_payments,
                resources.getBoolean(R.bool.default_pref_use_dojo_payments)
            )
            if (!enable) return@launch
            val id = dojoRepository.get().getSavedTerminalId()
            dojoRepository.get().reportEndDay(id)
        }
    }

    /**
     * Progress overlay state, driven by startLoadingState and stopLoadingState.
     */
    private val loadingState = MutableLiveData(
        LoadingState(
            loading = false,
            message = ""
        )
    )

    /**
     * One-shot payment request that holds a PaymentClickWrapper until onClickConsumed resets it to
     * null. LiveData hands its last value to each new observer, so without that reset a
     * re-subscribing observer would receive the same request again.
     */
    private val paymentClickMLD = MutableLiveData<PaymentClickWrapper?>(null)
    /**
     * Tracks whether a payment is running: onPaymentClick sets loading to true and
     * onPaymentDismissed resets it.
     */
    private val paymentOnGoingLD = MutableLiveData(
        LoadingState(
            loading = false,
            message = app.getString(R.string.pagamento)
        )
    )

    fun startLoadingState(msg: String) = loadingState.postValue(
        LoadingState(
            loading = true,
            message = msg
        )
    )

    /**
     * The reset sets the payment string as the message, not the empty string used when
     * loadingState is created.
     */
    fun stopLoadingState() = loadingState.postValue(
        LoadingState(
            loading = false,
            message = app.getString(R.string.pagamento)
        )
    )

    fun getLoadingState(): LiveData<LoadingState> = loadingState
    fun getOnPagamentoClickLiveData(): LiveData<PaymentClickWrapper?> = paymentClickMLD
    fun getPaymentOngoingStatusLD(): LiveData<LoadingState?> = paymentOnGoingLD

    @JvmOverloads
    fun onPaymentClick(
        type: FastModeTypeClass = FastModeTypeClass(),
        zsRoiOrder: ZSRoiState.CreateDocument? = null,
        clientCode: Int? = null,
        zicketCardNumber: String? = null,
        firstTopup: Boolean = false,
    ) {
        paymentOnGoingLD.postValue(
            LoadingState(loading = true, message = "")
        )
        paymentClickMLD.postValue(
            PaymentClickWrapper(
                true,
                type,
                zsRoiOrder,
                clientCode,
                zicketCardNumber,
                firstTopup
            )
        )
    }


    /**
     * The observer calls this after it has acted on a payment request, so paymentClickMLD goes
     * back to null.
     */
    fun onClickConsumed() = paymentClickMLD.postValue(null)
    /**
     * Read and cleared by onPaymentDismissed.
     */
    fun setTaximeterOnPayment() {
        taximeterOnPayment = true
    }


    /**
     * Prints today's documents of all types, reading the database on the calling thread. Documents
     * that cannot be loaded in full are dropped, and no print event is sent when none remain.
     */
    fun onClickAuditAT() {
        val auditDocs = DbAdapterDocumentos.getUiListDocumentosFromDate(
            TimeTools.formattedDate(null), DocType.ALL.sigla
        )
        if (auditDocs.isEmpty()) {
            viewModelScope.sendEvent(
                MainViewModelEvents.ToastMessage(R.string.DocsEmpty)
            )
            return
        }

        // Example: five documents today means the first and fifth are printed; a single document
        // is printed alone.
        val docsToPrint = if (auditDocs.size > 1) {
            listOf(auditDocs.first(), auditDocs.last())
        } else {
            listOf(auditDocs.first())
        }
        val printDocuments = docsToPrint.mapNotNull {
            val doc = DbAdapterDocumentos.getDocument(it.docType.sigla, it.serie, it.numero)
            if (doc != null) {
                Pair(DbAdapterClientes.getClienteFromCodigo(doc.cliente), doc)
            } else null
        }
        if (printDocuments.isNotEmpty()) {
            viewModelScope.sendEvent(
                MainViewModelEvents.PrintDocuments(printDocuments)
            )
        }
    }


    /**
     * Ends a payment session. On success the current subconta is cleared and then reselected,
     * refilled for a top-up payment, or posted as it is. On failure, pending top-up consumos are
     * recalled. In both cases the taximeter flag is reset. With the integration on, the
     * integration subconta's consumos are then removed and the first subconta with consumos is
     * selected.
     */
    fun onPaymentDismissed(
        paymentSuccess: Boolean,
        clientCode: Int? = null,
        zicketCardNumber: String? = null,
        firstTopup: Boolean = false,
        lastPaymentType: PaymentType? = null
    ) {
        paymentOnGoingLD.postValue(
            LoadingState(
                message = app.getString(R.string.pagamento)
            )
        )
        if (paymentSuccess) {
            // clearCurrentSubconta returns the subconta it cleared. An id of -1 marks the virtual
            // taximeter subconta; after it, subconta 1 is selected when subcontas are allowed and
            // 0 otherwise.
            val subconta = DbAdapterConsumo.clearCurrentSubconta()
            if (subconta.id == -1) {
                // Se mesa virtual de Taxímetro, ignorar.
                DbAdapterConsumo.selectSubconta(if (allowSubcontas) 1 else 0)
                currentSubcontaMutableLiveData.postValue(
                    DbAdapterConsumo.getCurrentSelectedSubconta()
                )
            } else {
                // Recarga Zicket: adiciona os produtos configurados e repoe os consumos pendentes.
                if (firstTopup || DbAdapterConsumo.hasPendingProductsFromZicketTopup() && lastPaymentType != null) {

                    // The enclosing branch runs when firstTopup is set, or when products are
                    // pending and lastPaymentType is not null, because && binds tighter than ||.
                    // The preference holds comma-separated product codes.
                    val outTxt = prefsSource.getPref(R.string.pref_key_codigo_produto_zicket_topup, "")
                    // Blank and non-numeric entries are dropped. Example: " 12, abc,,7" gives [12,
                    // 7].
                    val dataOut = outTxt.split(",")
                        .map { it.trim() }
                        .filter { it.isNotEmpty() }
                        .map(String::toLongOrNull)
                        .mapNotNull { it }
                    if (dataOut.isNotEmpty()) {

                        val user = DbAdapterSessao.getUserInSession()
                        // getStore() is asserted non-null, so this throws when no store row
                        // exists.
                        val store = DbAdapterStore.getStore()!!

                        // Codes with no matching product are skipped. When none match, nothing is
                        // inserted, but the pending consumos are still recalled below.
                        val products = dataOut.mapNotNull {
                            val product =
                                DbAdapterProdutos.getProduct(
                                    it.toInt(),
                                    user,
                                    store
                                )
                            product
                        }
                        if (products.isNotEmpty()) {
                            val consumos = products.map {
                                it.toConsumo(app, store.isPortugal())
                            }
                            DbAdapterConsumo.insertConsumo(consumos)
                        }
                    }
                    //Adicionar os consumos existentes
                    DbAdapterConsumo.recallSubcontaConsumoZicket()
                    //atualizar a UI
                    Global.getInstance().consumoAdapter?.loadConsumo()

                    /**SE TEM CONSUMOS, podemos requerer o pagamento do zicket.
                     *
                     */
                    if (DbAdapterConsumo.currentSubcontaHasConsumo()) {
                        // A null clientCode attaches client 0. The onPaymentClick that follows
                        // starts a new payment at once, in fast mode without NIF, so this method
                        // runs again when that payment ends.
                        DbAdapterConsumo.addClientToCurrentSubconta(clientCode ?: 0)

                        // Ir a pagamento dos produtos obtidos.
                        // usando o tipo de pagamento associado
                        onPaymentClick(
                            type = FastModeTypeClass(
                                useNIF = false,
                                type = FastModeType.Fast,
                                paymentType = if (firstTopup) {
                                    // The first top-up uses the fixed top-up mode; otherwise
                                    // lastPaymentType is used, with PaymentMode.DINHEIRO when none
                                    // was passed.
                                    PaymentType(PaymentMode.ZICKET)
                                } else lastPaymentType ?: PaymentType(PaymentMode.DINHEIRO)
                            ),
                            zsRoiOrder = null,
                            clientCode = clientCode,
                            zicketCardNumber = zicketCardNumber,
                            firstTopup = firstTopup
                        )


                    } else {
                        // With nothing to pay after the recall, the cleared subconta is posted as
                        // it is.
                        currentSubcontaMutableLiveData.postValue(subconta)
                    }
                } else {
                    currentSubcontaMutableLiveData.postValue(subconta)
                }

            }
        } else {
            // A failed payment on the taximeter path discards all consumos instead of keeping
            // them.
            if (taximeterOnPayment) {
                DbAdapterConsumo.clearConsumo()
            }
            // Pending top-up consumos are restored even after a failure, and the shared consumo
            // adapter is reloaded so the list on screen matches the database.
            if (DbAdapterConsumo.hasPendingProductsFromZicketTopup()) {
                DbAdapterConsumo.recallSubcontaConsumoZicket()
                //atualizar a UI
                Global.getInstance().consumoAdapter?.loadConsumo()
            }
        }
        taximeterOnPayment = false
        // Reads the in-memory toggle, so it follows setZsRoiEnabled rather than the stored
        // preference. The selection changes only when getFirstSubcontaWithConsumo returns a
        // positive id.
        if (zsRoiEnabled.value) {
            DbAdapterConsumo.deleteConsumoFromSubconta(Subconta.ID_SUBCONTA_ZSROI)
            val newClientSubcontaId = DbAdapterConsumo.getFirstSubcontaWithConsumo()
            if (newClientSubcontaId > 0) {
                DbAdapterConsumo.selectSubconta(newClientSubcontaId)
            }
        }

    }

    /**
     * Registers a series with the remote service, stores the result and reports the active flag
     * and a message through callback. It runs in viewModelScope, so callback is invoked on the
     * main dispatcher. Each path that reaches callback stops the loading overlay before calling
     * it.
     */
    fun communicateSerieForATCUD(
        serie: String,
        docType: DocType,
        date: String,
        callback: (active: Boolean, message: String) -> Unit,
    ) {
        viewModelScope.launch {
            startLoadingState("A comunicar serie $serie para tipo de documento ${docType.getDescricao(app)}")

            val auth = ZsdisAuthorization.getAuthorizationForSeriesAT()

            val result = repository.get().registerSerie(
                serie = serie,
                docType = docType,
                auth = auth,
                dataInicioPrevUtiliz = date
            )

            result.onSuccess { data ->
                val info = data
                // ano is the year of date in the system time zone, as a string; atcud falls back
                // to an empty string when the service returns no code.
                val cud = AtcudDataClass(
                    id = 0,
                    sigla = docType.sigla,
                    docName = docType.getDescricao(app),
                    serie = serie,
                    ano = TimeTools.parseToDate(date).toInstant().atZone(ZoneId.systemDefault())
                        .toLocalDate().year.toString(),
                    atcud = info.codValidacaoSerie ?: "",
                    sync = 1,
                    lastUpdate = TimeTools.currentDateTime(),
                    comStatus = "Série comunicada",
                    communicated = true,
                    finalized = info.isFinalized,
                    canceled = info.isCanceled,
                    ativo = if (info.isActive) 1 else 0,
                    dataInicio = date,
                    dataRegisto = info.dataRegisto ?: TimeTools.currentDateTime()
                )
                DbAdapterATCUD.insertAtcudDataClass(cud, true)
                stopLoadingState()
                callback(info.isActive, info.messageIfNotActive)
            }
            result.onFailure { e ->
                Logger.e("Erro ao registar serie $e")
                // For this one error code the series is queried instead, and a successful query is
                // stored like a registration. Any other error, or a failed query, reaches callback
                // with false and the error text; after a failed query the text holds both errors.
                if (e is SeriesException && e.code == 4001) {
                    startLoadingState("A consultar série...")
                    val consultar =
                        repository.get().consultarSerie(auth = auth, serie = serie, docType = docType)
                    consultar.onSuccess { success ->
                        val info = success
                        val cud = AtcudDataClass(
                            id = 0,
                            sigla = docType.sigla,
                            docName = docType.getDescricao(app),
                            serie = serie,
                            ano = TimeTools.parseToDate(date).toInstant().atZone(ZoneId.systemDefault())
                                .toLocalDate().year.toString(),
                            atcud = info.codValidacaoSerie ?: "",
                            sync = 1,
                            lastUpdate = TimeTools.currentDateTime(),
                            comStatus = "Série comunicada",
                            communicated = true,
                            finalized = info.isFinalized,
                            canceled = info.isCanceled,
                            ativo = if (info.isActive) 1 else 0,
                            dataInicio = date,
                            dataRegisto = info.dataRegisto ?: TimeTools.currentDateTime()
                        )
                        // Unlike the direct registration path, this result is stored through
                        // insertAtcudDataToDB, which rebuilds the record from the fields of cud.
                        insertAtcudDataToDB(docType, cud, info.codValidacaoSerie ?: "")
                        stopLoadingState()
                        callback(info.isActive, info.messageIfNotActive)
                    }
                    consultar.onFailure { consultError ->
                        stopLoadingState()
                        callback(false, "Erro ao consultar série: ${consultError.message} ${e.message}")
                    }
                } else {
                    stopLoadingState()
                    callback(false, e.message ?: "")
                }
            }
        }
    }

    /**
     * A suspending version of communicateSerieForATCUD with no UI. It changes the passed cud in
     * place, and every outcome is stored through insertAtcudDataToDB. A failure is stored with
     * communicated set to false, the error text as comStatus, an empty ATCUD and sync 0.
     */
    internal suspend fun communicateSilently(
        auth: Auth,
        cud: AtcudDataClass
    ) {
        val cudRaw = cud
        // A null serie is sent to the service as an empty string.
        val docType = DocType.getDocTypeBySigla(cud.sigla)
        val result = repository.get().registerSerie(
            serie = cudRaw.serie ?: "",
            docType = docType,
            auth = auth,
            dataInicioPrevUtiliz = cud.dataInicio
        )

        result.onSuccess { data ->
            val info = data
            cudRaw.dataRegisto = info.dataRegisto ?: TimeTools.currentDateTime()
            cudRaw.comStatus = "Série comunicada."
            cudRaw.communicated = true
            cudRaw.finalized = info.isFinalized
            cudRaw.canceled = info.isCanceled
            cudRaw.ativo = if (info.isActive) 1 else 0
            insertAtcudDataToDB(docType, cudRaw,
                info.codValidacaoSerie ?: ""
                )
        }
        result.onFailure { e ->
            Logger.e("Erro ao registar serie $e")
            if (e is SeriesException && e.code == 4001) {
                val consultar =
                    repository.get().consultarSerie(cudRaw.serie ?: "", docType, auth)
                consultar.onSuccess { success ->
                    val info = success
                    cudRaw.dataRegisto = info.dataRegisto ?: TimeTools.currentDateTime()
                    cudRaw.comStatus = "Série comunicada."
                    cudRaw.communicated = true
                    cudRaw.finalized = info.isFinalized
                    cudRaw.canceled = info.isCanceled
                    cudRaw.ativo = if (info.isActive) 1 else 0
                    insertAtcudDataToDB(docType, cudRaw, info.codValidacaoSerie ?: "")

                }
                // The stored comStatus is the query error; the log line holds both the
                // registration and query messages.
                consultar.onFailure {
                    cudRaw.communicated = false
                    cudRaw.comStatus = it.message
                    insertAtcudDataToDB(docType, cudRaw, "", 0)
                    Logger.e("Erro ao consultar serie ${e.message}, ${it.message}")
                }
            } else {
                cudRaw.communicated = false
                cudRaw.comStatus = e.message
                insertAtcudDataToDB(docType, cudRaw, "", 0)
            }
        }
    }

    /**
     * Builds a new record with id 0, sigla from docType, the given ATCUD and sync flag, and the
     * current time as lastUpdate, copying the other fields from cud, then inserts it with true as
     * the second argument.
     */
    fun insertAtcudDataToDB(
        docType: DocType,
        cud: AtcudDataClass,
        newATCUD: String,
        syncIt : Int = 1
    ){
        val s = AtcudDataClass(
            id = 0,
            sigla = docType.sigla,
            serie = cud.serie,
            ano = cud.ano ,
            atcud = newATCUD,
            sync = syncIt,
            lastUpdate = TimeTools.currentDateTime(),
            communicated = cud.communicated,
            comStatus = cud.comStatus,
            finalized = cud.finalized,
            canceled = cud.canceled,
            ativo = cud.ativo,
            dataInicio = cud.dataInicio,
            dataRegisto = cud.dataRegisto

        )

        Logger.w("a inserir novo ATCUD $newATCUD $s")
        DbAdapterATCUD.insertAtcudDataClass(s, true)

    }


    /**
     * Acts only inside the inclusive window checked below. There it sends every series stored for
     * the next year, one after another, in a single coroutine on the IO dispatcher. Example: in
     * year Y, the records whose ano is the string for Y+1 are sent. The coroutine is not tied to
     * viewModelScope, so clearing the view model does not cancel it.
     */
    fun autoCommunicateSeriesForNextYear() {
        val todayDate = LocalDate.now()
        val firstDateTransition = LocalDate.of(
            todayDate.year,
            java.time.Month.NOVEMBER,
            15
        ) // November 15 of the current year
        val lastDateTransition = LocalDate.of(
            todayDate.year, java.time.Month.DECEMBER, 31
        ) // 31th December of this year.

        // Check if today is between November 15th and December 31st
        if ((todayDate.isAfter(firstDateTransition) || todayDate == firstDateTransition) &&
            (todayDate.isBefore(lastDateTransition) || todayDate == lastDateTransition)
        ) {
            CoroutineScope(Dispatchers.IO).launch {
                // The authorization is fetched once and reused for every series in the loop.
                val auth = ZsdisAuthorization.getAuthorizationForSeriesAT()
                DbAdapterATCUD.getAtcudDataClassesByYear((todayDate.year + 1).toString()).forEach {
                    communicateSilently(auth, it)
                }
            }
        }
    }

    /**
     * Writes the selection to the database, then posts the given object without rereading it.
     */
    fun onSubcontaSelected(subconta: Subconta) {
        DbAdapterConsumo.selectSubconta(subconta.id)
        currentSubcontaMutableLiveData.postValue(subconta)
    }

    /**
     * Posts the subconta read back from the database, so observers see the attached client.
     */
    fun addClientToCurrentSubconta(clientID: Int) {
        DbAdapterConsumo.addClientToCurrentSubconta(clientID)
        currentSubcontaMutableLiveData.postValue(
            DbAdapterConsumo.getCurrentSelectedSubconta()
        )
    }

    /**
     * A null subcontaID is passed straight to removeClientFromSubconta; the current subconta is
     * reread afterwards.
     */
    fun removeClientFromSubconta(subcontaID: Int? = null) {
        DbAdapterConsumo.removeClientFromSubconta(subcontaID)
        currentSubcontaMutableLiveData.postValue(
            DbAdapterConsumo.getCurrentSelectedSubconta()
        )
    }


    /**
     * Blocks the calling thread until the repository call completes; a failed Result becomes null
     * through getOrNull.
     */
    fun getDocumentBlocking(
        doc: String,
        serie: String,
        numero: Int
    ): Documento? {
        return runBlocking { docsRepo.getFullDocument(doc, serie, numero).getOrNull() }
    }

    /**
     * Marca a task como notificada.
     */
    fun setTaskNotified(uuid: String): Job {
        // Runs the database write on the IO dispatcher and returns the Job so callers can wait for
        // it.
        return viewModelScope.launch(Dispatchers.IO){
            pt.dorririx.zsposmobile.db.tables.DbAdapterScheduleTask.setTaskNotified(uuid)
        }
    }

    /**
     * Pairs the preference key resource id with whether checkActiveFlags checks the flag
     * regardless of the cut-off date.
     */
    private data class PaymentFlagConfig(
        val prefKey: Int,
        val alwaysEnforce: Boolean = false
    )

}
