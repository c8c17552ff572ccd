/*
 * Drives a sales report screen. On creation it forces a sync, fills in the filter labels and the
 * currency, formats the selected date range and loads the report. UI actions arrive through
 * onAction, which changes a private MutableStateFlow. The public uiState merges that state with
 * the synchronizer status, so the screen shows Loading whenever a sync is starting or running.
 * Each load runs on the IO dispatcher: it first pulls remote sales documents into the local
 * tables, then queries the local database by type, date range and customer text, and a newer load
 * cancels the one before it. Text queries are debounced, client suggestions come from NIF or name
 * lookups, printing and date changes need operator permissions, and navigation and print requests
 * go out as one-shot events.
 */
package pt.dorririx.zsposmobile.presentation.screens.salesReport

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.ZoneId
import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.Synchronizer
import pt.dorririx.zsposmobile.api.zapi.sync.SynchronizerStatus
import pt.dorririx.zsposmobile.db.PeriodicDay
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterVendas
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.SalePrintItem
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.presentation.util.EventFlow
import pt.dorririx.zsposmobile.presentation.util.EventFlowImpl
import pt.dorririx.zsposmobile.tools.TimeTools
import pt.dorririx.zsposmobile.tools.roundToStr
import pt.dorririx.zsposmobile.tools.toLocalDateTime

/**
 * Event sending is delegated to an EventFlowImpl instance, so every sendEvent call in this class
 * goes through that delegate.
 */
@HiltViewModel
class SalesReportViewModel @Inject constructor(
    private val app: Application,
    private val synchronizer: Synchronizer,
    val docsRepo: DocumentsRepositoryInterface
) : ViewModel(),
    EventFlow<SalesReportViewModel.SalesReportEvents> by EventFlowImpl<SalesReportViewModel.SalesReportEvents>() {

    /**
     * Scope kept apart from viewModelScope for the debounced search; handleTextSearchChanged
     * cancels and replaces it on every query change, so only the latest pending delay can reach a
     * reload.
     */
    private var searchJob: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /** The most recently started load; it is cancelled when a newer load starts. */
    @Volatile
    private var loadJob: Job? = null

    /**
     * Single source of UI state; all actions write here, and the screen reads it only through
     * uiState.
     */
    private val _uiState = MutableStateFlow(SalesReportUIState())
    /**
     * The sync override is applied only to the emitted copy, so _uiState keeps its own screenType.
     * Once a sync ends, the stored screenType shows again. Upstream stays active for 5000 ms after
     * the last collector leaves.
     */
    val uiState =
        combine(_uiState, synchronizer.syncStatus) { uiState, synchronizerStatus ->
            when (synchronizerStatus) {
                is SynchronizerStatus.Syncing, is SynchronizerStatus.Starting -> uiState.copy(screenType = SalesReportUIState.ScreenType.Loading)
                else -> uiState
            }
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5.seconds.inWholeMilliseconds),
            SalesReportUIState()
        )

    init {
        // setup runs only after forceManualSync returns, so the first filter map, date labels and
        // load follow the forced sync.
        viewModelScope.launch(Dispatchers.IO) {
            // Force a sync to get the latest data from the server.
            synchronizer.forceManualSync()

            // Setup the UI only after syncing to show the most recent data.
            setup()
        }
    }

    /**
     * Central dispatcher for screen actions; each branch either changes _uiState directly, sends
     * an event, or calls a handler below.
     */
    fun onAction(action: SalesReportActions) {
        when (action) {
            is SalesReportActions.OnDateSelected -> onDateSelected(action)
            SalesReportActions.SwitchPressed -> _uiState.update { it.copy(displayInputs = !it.displayInputs) }
            is SalesReportActions.OnFilterSelected -> handleSelectedFilter(action)
            is SalesReportActions.OnQueryChanged -> handleTextSearchChanged(action)
            SalesReportActions.OnClickPrint -> handleClickPrint()
            SalesReportActions.OnDismissSnackBar -> _uiState.update { it.copy(errorMessage = null) }
            SalesReportActions.OnDismissDropdownClients -> _uiState.update {
                it.copy(
                    isDropdownClientsExpanded = false
                )
            }

            SalesReportActions.OnDismissDialogDate -> _uiState.update { it.copy(isDatePickerVisible = false) }
            SalesReportActions.OnClickDate -> handleDateClick()
            SalesReportActions.OnDismissDialogPrint -> hideDialogPrint()
            SalesReportActions.OnBackPressed -> viewModelScope.sendEvent(
                SalesReportEvents.NavigateBack
            )

            // Builds the print event from the current state. content comes from the Success items,
            // or from null when the screen is in any other state. days is computed from the
            // displayed date strings and the query. The dialog closes only after the event is
            // sent.
            SalesReportActions.OnSelectDetailedPrint -> {
                viewModelScope.sendEvent(
                    SalesReportEvents.Print(
                        detailed = true,
                        isPeriodicType = _uiState.value.currentType == DbAdapterVendas.SaleSearchType.BY_PERIOD,
                        startDate = _uiState.value.displayedStartDate,
                        endDate = _uiState.value.displayedEndDate,
                        type = _uiState.value.currentType,
                        content = ((_uiState.value.screenType as? SalesReportUIState.ScreenType.Success)?.salesItems)
                            .toSalePrintItemList(),
                        days = DbAdapterVendas.getPeriodicDays(
                            _uiState.value.displayedStartDate,
                            _uiState.value.displayedEndDate,
                            _uiState.value.query
                        )
                    )
                )
                hideDialogPrint()
            }

            // Same as the detailed branch with detailed = false; handleClickPrint also calls this
            // directly for non-period report types.
            SalesReportActions.OnSelectResumedPrint -> {
                viewModelScope.sendEvent(
                    SalesReportEvents.Print(
                        detailed = false,
                        isPeriodicType = _uiState.value.currentType == DbAdapterVendas.SaleSearchType.BY_PERIOD,
                        startDate = _uiState.value.displayedStartDate,
                        endDate = _uiState.value.displayedEndDate,
                        type = _uiState.value.currentType,
                        content = ((_uiState.value.screenType as? SalesReportUIState.ScreenType.Success)?.salesItems)
                            .toSalePrintItemList(),
                        days = DbAdapterVendas.getPeriodicDays(
                            _uiState.value.displayedStartDate,
                            _uiState.value.displayedEndDate,
                            _uiState.value.query
                        )
                    )
                )
                hideDialogPrint()
            }
        }
    }

    /**
     * The query is stored and suggestions refresh at once, but the report reload waits
     * DEBOUNCE_TIME_SEC. Example: typing "ab" and then "abc" within 2 s cancels the first delay,
     * so one load runs 2 s after the last change.
     */
    private fun handleTextSearchChanged(action: SalesReportActions.OnQueryChanged) {
        _uiState.update { it.copy(query = action.text) }
        updateSuggestions(action.text)
        searchJob.cancel()
        searchJob = CoroutineScope(Dispatchers.IO + SupervisorJob())
        searchJob.launch {
            delay(DEBOUNCE_TIME_SEC.seconds)
            loadDataForDateRangeAndType()
        }
    }

    /**
     * A blank query returns early, so the earlier clients list and dropdown state stay as they
     * were. Any digit selects the NIF lookup, e.g. "Ana 2" searches by NIF, while "Ana" searches
     * by name.
     */
    private fun updateSuggestions(query: String) = viewModelScope.launch(Dispatchers.IO) {
        if (query.isBlank()) return@launch
        val suggestions =
            if (query.any { it.isDigit() }) DbAdapterClientes.getClientesFromNif(
                query,
                false
            ).toClientReportList() else DbAdapterClientes.getClientesFromNome(query, false).toClientReportList()

        _uiState.update {
            // The dropdown stays hidden when the first suggestion's doc equals the query held in
            // the public uiState, e.g. right after a client's doc has been put into the query.
            val showDropdown = (suggestions.isNotEmpty() && suggestions.getOrNull(0)?.doc != uiState.value.query)
            it.copy(
                isDropdownClientsExpanded = showDropdown,
                clients = suggestions,
            )
        }
    }

    /**
     * Stores both the enum key and its label; a non-empty label is what lets
     * loadDataForDateRangeAndType go past its Idle check.
     */
    private fun handleSelectedFilter(action: SalesReportActions.OnFilterSelected) {
        _uiState.update {
            it.copy(
                currentType = action.selectedItem.key, selectedFilter = action.selectedItem.value
            )
        }
        loadDataForDateRangeAndType()
    }

    /**
     * Printing needs a Success screen; otherwise the DocsEmpty message shows. With permission,
     * BY_PERIOD opens the dialog to choose detailed or resumed, and every other type prints
     * resumed at once.
     */
    private fun handleClickPrint() {
        if (_uiState.value.screenType !is SalesReportUIState.ScreenType.Success) {
            _uiState.update { it.copy(errorMessage = app.resources.getString(R.string.DocsEmpty)) }
            return
        }
        val hasPermission =
            DbAdapterSessao.currentOperatorHasPermission(OperatorPermission.IMPRESSAO_PAINEL_BORDO)

        if (hasPermission) {
            if (_uiState.value.currentType != DbAdapterVendas.SaleSearchType.BY_PERIOD) {
                onAction(SalesReportActions.OnSelectResumedPrint)
            } else {
                _uiState.update { it.copy(isDialogPrintVisible = true) }
            }
        } else {
            _uiState.update {
                it.copy(
                    errorMessage = app.resources.getString(
                        R.string.no_permission,
                        app.getString(OperatorPermission.IMPRESSAO_PAINEL_BORDO.nameRes)
                    )
                )
            }
        }
    }

    /**
     * The date picker opens only for operators holding ALTERAR_DATA_PAINEL_BORDO; others get the
     * no_permission message naming that permission.
     */
    private fun handleDateClick() {
        val hasPermission =
            DbAdapterSessao.currentOperatorHasPermission(OperatorPermission.ALTERAR_DATA_PAINEL_BORDO)
        if (hasPermission) {
            _uiState.update { it.copy(isDatePickerVisible = true) }
        } else {
            _uiState.update {
                it.copy(
                    errorMessage = app.resources.getString(
                        R.string.no_permission,
                        app.getString(OperatorPermission.ALTERAR_DATA_PAINEL_BORDO.nameRes)
                    )
                )
            }
        }
    }

    private fun hideDialogPrint() {
        _uiState.update { it.copy(isDialogPrintVisible = false) }
    }

    /**
     * Currency and filter labels are set before updateDisplayedDate, which starts the first load.
     * If no filter label is chosen yet, that load ends in Idle.
     */
    private fun setup() {
        val moeda = Global.getInstance().MOEDA
        val filterMap = generateFilterMap()
        _uiState.update { it.copy(filterItems = filterMap, currency = moeda) }
        updateDisplayedDate()
    }

    /**
     * Pairs the ReportTypes strings with SaleSearchType entries by position. Strings past the last
     * enum entry get null and are dropped, e.g. 5 strings and 4 entries give 4 map entries. toMap
     * keeps the array order.
     */
    private fun generateFilterMap(): Map<DbAdapterVendas.SaleSearchType, String> {
        val reportTypes = app.resources.getTextArray(R.array.ReportTypes)
        return reportTypes.mapIndexedNotNull { index, stringResource ->
            val enumType = DbAdapterVendas.SaleSearchType.entries.getOrNull(index)
            enumType?.to(stringResource.toString())
        }.toMap()
    }

    /**
     * The picker closes even when a bound is null; in that case the previous range stays and no
     * reload happens.
     */
    private fun onDateSelected(action: SalesReportActions.OnDateSelected) {
        _uiState.update { it.copy(isDatePickerVisible = false) }
        if (action.startDate == null || action.endDate == null) return
        // The time zone is set after the millis, so the instant is kept and the fields are read in
        // UTC. A midnight-UTC pick then stays on its own day in zones west of UTC.
        val startDate = Calendar.getInstance().apply {
            timeInMillis = action.startDate
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val endDate = Calendar.getInstance().apply {
            timeInMillis = action.endDate
            timeZone = TimeZone.getTimeZone("UTC")
        }
        _uiState.update { it.copy(startDate = startDate, endDate = endDate) }
        updateDisplayedDate()
    }

    /**
     * Both bounds are formatted in UTC to match the Calendars from onDateSelected. These strings
     * drive the local query and the print event, and every date change ends in a reload.
     */
    private fun updateDisplayedDate() {
        val utcZone = ZoneId.of("UTC")
        val startDate = TimeTools.formattedDate(_uiState.value.startDate.time, utcZone)
        val endDate = TimeTools.formattedDate(_uiState.value.endDate.time, utcZone)
        _uiState.update { it.copy(displayedStartDate = startDate, displayedEndDate = endDate) }
        loadDataForDateRangeAndType()
    }

    /**
     * Returns the launched Job; the also block cancels the previous loadJob and records this one.
     * Cancellation is cooperative, so the isActive checks below decide whether an older load still
     * writes state.
     */
    private fun loadDataForDateRangeAndType() = viewModelScope.launch(
        Dispatchers.IO
    ) {
        // With no filter label there is nothing to query, so the screen goes Idle, previousIndex
        // resets, and no fetch happens.
        if (_uiState.value.selectedFilter.isEmpty()) {
            _uiState.update {
                it.copy(
                    screenType = SalesReportUIState.ScreenType.Idle,
                    previousIndex = 0
                )
            }
            return@launch
        }

        // Wait for any running sync to finish before fetching the selected date range
        if (!(Global.getInstance().demoMode || Global.isOfflineVersion())) {
            // Polls every 100 ms while a sync runs and stops early if this load was cancelled.
            // Demo and offline modes skip both the wait and the Loading state.
            while (synchronizer.isSyncing()) {
                if (!isActive) break
                Logger.w("Waiting for sync to finish")
                delay(100)
            }
            _uiState.update { it.copy(screenType = SalesReportUIState.ScreenType.Loading) }
        }

        // The remote request covers whole days, e.g. a range from the 1st to the 3rd becomes the
        // 1st at 00:00:00 through the 3rd at 23:59:59.
        val startDate = _uiState.value.startDate.toLocalDateTime().toLocalDate()
        val endDate = _uiState.value.endDate.toLocalDateTime().toLocalDate()

        // Fetch the documents from the remote source so the local data is up to date.
        docsRepo.getSalesDocuments(
            startDate = startDate.atStartOfDay(),
            endDate = endDate.atTime(23, 59, 59)
        ).onSuccess { docs ->
            docs.forEach { doc ->
                doc.sync = 0
                // Each fetched document is stored with sync = 0. A failed fetch only prints the
                // stack trace, and the local query still runs on whatever data is already stored.
                DbAdapterDocumentos.insertDocumento(doc)
            }
        }.onFailure { it.printStackTrace() }

        // Now, perform the local query against the newly synced data.
        val dbStart = _uiState.value.displayedStartDate
        // The local query uses the formatted display strings, not the Calendars used for the
        // remote fetch.
        val dbEnd = _uiState.value.displayedEndDate

        val sales = DbAdapterVendas.getSalesReport(
            startDate = dbStart,
            endDate = dbEnd,
            type = _uiState.value.currentType,
            customerNameOrDoc = _uiState.value.query,
            context = app
        )

        // No rows give Empty. Otherwise the totals sum every row, counting a null quantity as 0.
        val screenType = if (sales.isEmpty()) {
            SalesReportUIState.ScreenType.Empty
        } else {
            val totalValue = sales.sumOf { it.value }
            // totalQuantity is later truncated by toInt, e.g. 2.5 + 1.25 = 3.75 shows as 3.
            val totalQuantity = sales.sumOf { it.quantity ?: 0.0 }
            val currency = Global.getInstance().MOEDA
            val adapterItems = sales.toSaleItemList(currency)
            // The value total becomes a string rounded to CASAS_DECIMAIS places, while each item
            // is built with the currency read here.
            val roundedTotalValue =
                totalValue.roundToStr(Global.getInstance().CASAS_DECIMAIS)

            SalesReportUIState.ScreenType.Success(
                salesItems = adapterItems, totalValue = roundedTotalValue, totalQuantity.toInt()
            )
        }

        // A load cancelled by a newer one stops here, so its older result never overwrites the
        // newer screen state.
        if (!isActive) return@launch
        _uiState.update {
            it.copy(
                screenType = screenType, previousIndex = 0
            )
        }
    }.also { job ->
        loadJob?.cancel()
        loadJob = job
    }

    /**
     * Every user interaction the screen can report to onAction.
     */
    sealed interface SalesReportActions {
        /**
         * Both bounds are nullable millis; onDateSelected ignores the pick unless both are
         * present.
         */
        data class OnDateSelected(val startDate: Long?, val endDate: Long?) : SalesReportActions
        data object SwitchPressed : SalesReportActions
        data object OnClickPrint : SalesReportActions
        data object OnDismissSnackBar : SalesReportActions
        data class OnQueryChanged(val text: String) : SalesReportActions
        data object OnDismissDropdownClients : SalesReportActions
        /**
         * Carries one entry of filterItems: the SaleSearchType key and its display label.
         */
        data class OnFilterSelected(val selectedItem: Map.Entry<DbAdapterVendas.SaleSearchType, String>) :
            SalesReportActions

        data object OnDismissDialogDate : SalesReportActions
        data object OnClickDate : SalesReportActions
        data object OnDismissDialogPrint : SalesReportActions
        data object OnSelectDetailedPrint : SalesReportActions
        data object OnSelectResumedPrint : SalesReportActions
        data object OnBackPressed : SalesReportActions
    }

    /**
     * One-shot requests the screen handles outside the state flow.
     */
    sealed interface SalesReportEvents {
        data object NavigateBack : SalesReportEvents
        /**
         * isPeriodicType is true only for BY_PERIOD; startDate and endDate are the UTC-formatted
         * display strings.
         */
        data class Print(
            val detailed: Boolean,
            val isPeriodicType: Boolean,
            val startDate: String,
            val endDate: String,
            val type: DbAdapterVendas.SaleSearchType,
            val content: List<SalePrintItem> = emptyList(),
            val days: ArrayList<PeriodicDay> = arrayListOf()
        ) : SalesReportEvents
    }

    companion object {
        /**
         * Debounce delay for query changes, in seconds; converted with .seconds in
         * handleTextSearchChanged.
         */
        private const val DEBOUNCE_TIME_SEC = 2
    }
}
