/*
 * Keeps the pending-orders screen state in a SavedStateHandle and handles each UI action in a
 * coroutine on the IO dispatcher. Every change goes through updateUIState, which stores a new copy
 * in the handle so uiStateFlow emits it. One-off navigation goes out through a separate event
 * flow. Choosing dates queries the database and keeps an unfiltered copy, so the client filter can
 * be applied or cleared without another query.
 */
package pt.dorririx.zsposmobile.activities.painelbordo.encomendas

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.tools.toLocalDateUTC

class EncomendasActivityViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle
): ViewModel() {

    companion object {
        private const val UI_STATE_KEY = "ui_state"
    }

    /**
     * Uses the same key that _uiState writes, so each update appears here; the default state is
     * used only when the handle has no saved entry.
     */
    val uiStateFlow = savedStateHandle.getStateFlow(UI_STATE_KEY, EncomendaActivityState())

    /**
     * The setter writes to the handle rather than to a field, and that is what updates
     * uiStateFlow.
     */
    private var _uiState: EncomendaActivityState
        get() = uiStateFlow.value
        set(value) {
            savedStateHandle[UI_STATE_KEY] = value
        }

    /**
     * With no replay or buffer, an event emitted while no collector is active is lost.
     */
    private val _uiEvents = MutableSharedFlow<EncomendasActivityEvent>()
    val uiEvents = _uiEvents.asSharedFlow()

    private fun updateUIState(updater: (EncomendaActivityState) -> EncomendaActivityState) {
        // onAction coroutines can run at the same time on IO threads, so the lock makes
        // read-modify-write atomic; without it, two updates could read the same old state and one
        // change would be lost.
        synchronized(this) {
            _uiState = updater(_uiState)
        }
    }

    fun onAction(action: EncomendasActivityAction) = viewModelScope.launch(Dispatchers.IO) {
        when(action) {
            is EncomendasActivityAction.DateSelected -> {
                updateUIState {
                    it.copy(
                        startDate = toLocalDateUTC(action.startDate ?: 0),
                        endDate = toLocalDateUTC(action.endDate ?: 0),
                        showDatePicker = false,
                    )
                }
                // The dates are read back from the state just stored, so the query uses this
                // selection unless a later one has already replaced it.
                getEncomendasFromDate(_uiState.startDateText, _uiState.endDateText)
            }
            EncomendasActivityAction.OpenDatePicker -> {
                updateUIState { it.copy(showDatePicker = true) }
            }
            EncomendasActivityAction.CloseDatePicker -> {
                updateUIState { it.copy(showDatePicker = false) }
            }
            EncomendasActivityAction.GoBack -> _uiEvents.emit(EncomendasActivityEvent.OnExit)
            is EncomendasActivityAction.ClientSelected -> onClientSelected(action.client)
            is EncomendasActivityAction.EncomendaClicked -> {
                // The full document is looked up by doc, serie and numero and then handed to the
                // UI inside the event.
                val document = DbAdapterDocumentos.getDocument(action.encomenda.doc, action.encomenda.serie, action.encomenda.numero)
                _uiEvents.emit(EncomendasActivityEvent.OnEncomendaClicked(document))
            }
            is EncomendasActivityAction.ResumeClicked -> {
                updateUIState { it.copy(resumed = action.resumed) }
            }
            EncomendasActivityAction.Reload -> {
                getEncomendasFromDate(_uiState.startDateText, _uiState.endDateText)
            }
        }
    }

    private fun onClientSelected(client: UIEncomendaClient?) {
        updateUIState {
            // Filtering starts from encomendasOriginal, so changing client, or passing null to
            // clear the filter, works on the full loaded list.
            val filteredList = if (client == null) it.encomendasOriginal else it.encomendasOriginal.filter { it.client.codigoCliente == client.codigoCliente }
            it.copy(
                encomendas = filteredList,
                selectedClientName = client?.nome
            )
        }
    }

    private fun getEncomendasFromDate(startDate: String, endDate: String) {
        // isLoading is cleared only by the final update, and only when the dates still match.
        updateUIState { it.copy(isLoading = true) }
        val encomendas = DbAdapterDocumentos.getAllEncomendasPendentes(startDate, endDate)
        // Example: orders from clients A, A and B give 2 distinct codes, so the filter is shown;
        // orders only from A give 1, so it stays hidden and the map stays empty.
        val hasMultipleClients = encomendas.distinctBy { it.client.codigoCliente }.size > 1
        var clients = mapOf<UIEncomendaClient, String>()
        if (hasMultipleClients) {
            clients = encomendas.associate {
                it.client to it.client.nome
            }
        }
        // Replacing encomendas drops any client filter, so selectedClientName is cleared too.
        // Results for dates that are no longer selected are discarded.
        updateUIState {
            if (it.startDateText != startDate || it.endDateText != endDate) return@updateUIState it
            it.copy(
                selectedClientName = null,
                encomendas = encomendas,
                encomendasOriginal = encomendas,
                uniqueClients = clients,
                isLoading = false,
                showClientFilter = hasMultipleClients
            )
        }
    }
}
