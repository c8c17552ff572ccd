/*
 * Backs a client search and selection screen with four field states (NIF, name, phone, email),
 * each holding its text, matching clients, a loading flag and an error. UI actions enter through
 * onAction on viewModelScope. Typing updates a field, recomputes the OK/Save label and starts a
 * debounced IO search that fills that field's clientList. Choosing a client copies it into every
 * field, and handleOk then resolves the NIF to an existing client, creates a new one or saves
 * edits before emitting ClientSelected on screenEvents. The selectedClient field is the state
 * shared across these steps: selection sets it, a differing NIF clears it, and it decides which
 * branch handleOk takes.
 */
package pt.dorririx.zsposmobile.activities.searchclient

import android.text.TextUtils
import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlin.math.exp
import kotlin.time.Duration.Companion.milliseconds
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.integrations.display.ExternalDisplayModel
import pt.dorririx.zsposmobile.integrations.display.SecondaryLayoutType
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.rules.AngolaRules
import pt.dorririx.zsposmobile.rules.PortugalRules
import pt.dorririx.zsposmobile.rules.SpainRules
import pt.dorririx.zsposmobile.tools.TimeTools

class SearchClientViewmodel: ViewModel() {
    private val _uiStateNIF = MutableStateFlow(SearchClientFieldState())
    val uiStateNIF: StateFlow<SearchClientFieldState> = _uiStateNIF.asStateFlow()

    private val _uiStateName = MutableStateFlow(SearchClientFieldState())
    val uiStateName: StateFlow<SearchClientFieldState> = _uiStateName.asStateFlow()

    private val _uiStatePhone = MutableStateFlow(SearchClientFieldState())
    val uiStatePhone: StateFlow<SearchClientFieldState> = _uiStatePhone.asStateFlow()

    private val _uiStateEmail = MutableStateFlow(SearchClientFieldState())
    val uiStateEmail: StateFlow<SearchClientFieldState> = _uiStateEmail.asStateFlow()

    /**
     * Only set when a client is selected, from that client's debt; it is not reset when the
     * selection is dropped.
     */
    private val _uiStateDebt = MutableStateFlow(0.0)
    val uiStateDebt = _uiStateDebt.asStateFlow()

    /**
     * Holds a string resource id that flips between ok and save, depending on whether an existing
     * selected client has edited fields.
     */
    private val _saveButtonText = MutableStateFlow(R.string.ok)
    val saveButtonText: StateFlow<Int> = _saveButtonText.asStateFlow()

    /**
     * There is no replay, so events emitted while nothing collects are lost. The extra buffer of 2
     * lets up to two events queue for a slow collector before emit suspends.
     */
    private val _screenEvent = MutableSharedFlow<SearchClientScreenEvent>(extraBufferCapacity = 2)
    val screenEvents: SharedFlow<SearchClientScreenEvent> = _screenEvent.asSharedFlow()

    /**
     * Only the latest debounced search is kept; each text change cancels the previous one.
     */
    private var searchJob: Job? = null
    private var selectedClient: UiClient? = null
    /**
     * Read once when the view model is built; falls back to "PT" when there is no store or its
     * country is null.
     */
    private val cc = DbAdapterStore.getStore()?.pais ?: "PT"
    private val _selectedCountryCode = MutableStateFlow(cc)
    val selectedCountryCode = _selectedCountryCode.asStateFlow()

    private val _selectedClientObs = MutableStateFlow("")
    val selectedClientObs = _selectedClientObs.asStateFlow()

    /**
     * Both are set from outside. docType decides whether OK needs a name and whether a NIF typed
     * on the secondary display confirms at once.
     */
    var lcdModel:ExternalDisplayModel = ExternalDisplayModel.Off
    var docType:DocType = DocType.FaturaSimplificada

    /**
     * Returns the launched Job so a caller can wait for an action or cancel it.
     */
    fun onAction(action: SearchClientAction): Job = viewModelScope.launch {
        when (action) {
            is SearchClientAction.FieldTextChanged -> handleTextChanged(action)
            is SearchClientAction.OnClientSelected -> handleClientSelected(action.client)
            SearchClientAction.OnOK -> handleOk()
            SearchClientAction.OnCanceled -> handleCanceled()
            SearchClientAction.NewClientClick -> handleNewClientClick()
            is SearchClientAction.OnNewClientCreated -> handleNewClientCreated(action.clientCode)
            SearchClientAction.OnCountryCodeClick -> _screenEvent.emit(SearchClientScreenEvent.ShowCountryPickerDialog)
            is SearchClientAction.CountryCodeSelected -> {
                _selectedCountryCode.value = action.countryCode
            }
            is SearchClientAction.OnNifFieldTouch -> {
                if (action.focused) {
                    _screenEvent.emit(SearchClientScreenEvent.ShowClientExternalDisplay)
                } else {
                    _screenEvent.emit(SearchClientScreenEvent.ShowDefaultExternalDisplay)
                }
            }
            is SearchClientAction.OnNifFromSecondaryDisplay -> {
                // An empty NIF from the secondary display is ignored rather than clearing the
                // field.
                if (action.nif.isEmpty()) return@launch
                handleTextChanged(SearchClientAction.FieldTextChanged(SearchClientField.NIF, action.nif))
                // Only simplified invoices auto-confirm; other document types leave the filled NIF
                // for the user to confirm.
                if (docType == DocType.FaturaSimplificada) {
                    handleOk()
                }
            }
        }
    }

    /**
     * Runs on the caller's thread, including the clientWithNifExists database check below; only
     * the search itself moves to IO.
     */
    fun handleTextChanged(action: SearchClientAction.FieldTextChanged){
        val targetFlow = when(action.field){
            SearchClientField.NIF -> {
                _saveButtonText.value = R.string.ok
                // A NIF that differs from the selected client's drops that selection.
                if (action.text != selectedClient?.nif) selectedClient = null
                _uiStateNIF
            }
            SearchClientField.EMAIL -> _uiStateEmail
            SearchClientField.NOME -> _uiStateName
            SearchClientField.TELEFONE -> _uiStatePhone
        }

        // Clearing a field also clears its matches. Only the phone field gets its error recomputed
        // here; other fields keep whatever error they had.
        targetFlow.update { currentState ->
            currentState.copy(
                fieldText = action.text,
                clientList = if(action.text.isEmpty()) {
                    emptyList()
                } else {
                    currentState.clientList
                },
                errorMessage = if(action.field == SearchClientField.TELEFONE) {
                    if (TextUtils.isDigitsOnly(action.text)) {
                        null
                    } else {
                        MessageResource.ResourceString(R.string.invalid_number)
                    }
                } else {
                    currentState.errorMessage
                }
            )
        }
        if (action.field == SearchClientField.NIF) {
            if (lcdModel.usesTouchControl()) {
                Global.getSecondaryPresentationViewModel().setLayoutType(SecondaryLayoutType.ClientNIF)
                Global.getSecondaryPresentationViewModel().setClientInfoIn(action.text)
            }
            // The name field is locked exactly while the NIF text equals 999999990 and unlocked
            // for any other text.
            _uiStateName.update { it.copy(isLocked = action.text == "999999990") }
        }

        // Checks the NIF field's current text, not action.text, so an edit to name, phone or email
        // is still judged against the typed NIF.
        val clientWithNifExists = DbAdapterClientes.clientWithNifExists(_uiStateNIF.value.fieldText)
        // Save shows only when the NIF exists in the database and a selected client's name, phone
        // or email differs from the fields.
        if (clientWithNifExists && hasClientDataChanged()) {
            _saveButtonText.value = R.string.save
        } else {
            _saveButtonText.value = R.string.ok
        }

        // Cancels before the early returns, so clearing a field or reaching an existing NIF also
        // drops any search still waiting in its delay.
        searchJob?.cancel()
        // no empty text to search
        if (action.text.isEmpty()) return
        // a client was already found and the save/ok button will do the job
        if (clientWithNifExists) return
        // debounce delay because user keeps typing
        val searchRatio = action.text.length + 0.9
        // The delay shrinks as the text grows: 1 character gives 4000·e^(-0.95) ≈ 1546 ms, 3
        // characters ≈ 569 ms, 5 characters ≈ 209 ms.
        val delayTime = (4L * 1000 * exp(-0.5 * searchRatio)).toLong()
        // The search functions update the state flows from this IO thread after the delay.
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            delay(delayTime.milliseconds)
            when (action.field) {
                // Only the NIF search receives the rfid flag; the other fields always hide
                // RFID-controlled clients.
                SearchClientField.NIF -> searchByNIF(action.text, action.rfid)
                SearchClientField.EMAIL -> searchByEmail(action.text)
                SearchClientField.NOME -> searchByNome(action.text)
                SearchClientField.TELEFONE -> searchByTelefone(action.text)
            }
        }
    }

    /**
     * Replaces every field state wholesale, so match lists, loading flags and errors from earlier
     * searches are cleared.
     */
    fun handleClientSelected(selected: UiClient){
        selectedClient = selected
        _uiStateDebt.value = selected.divida
        _selectedCountryCode.value = selected.countryCode
        _selectedClientObs.value = selected.observacoes
        _uiStateNIF.value = SearchClientFieldState(fieldText = selected.nif)
        _uiStateName.value = SearchClientFieldState(
            fieldText = selected.nome,
            isLocked = selected.nif == "999999990" || selected.nif.isEmpty()
        )
        _uiStatePhone.value = SearchClientFieldState(fieldText = selected.telefone)
        _uiStateEmail.value = SearchClientFieldState(fieldText = selected.email)
        _saveButtonText.value = R.string.ok
    }

    /**
     * Loads the client just created on another screen by its code and selects it as if picked from
     * a list.
     */
    suspend fun handleNewClientCreated(clientCode: Int){
        withContext(Dispatchers.IO) {
            val selectionByCode = DbAdapterClientes.getClienteFromCodigo(clientCode)
            if (selectionByCode != null) {
                handleClientSelected(
                    selectionByCode.toUiClient()
                )
            } else {
                _screenEvent.emit(SearchClientScreenEvent.Toast(R.string.invalid_client_code))
            }
        }
    }

    suspend fun handleNewClientClick(){
        _screenEvent.emit(SearchClientScreenEvent.CreateNewClient)
    }

    suspend fun handleCanceled() {
        _screenEvent.emit(SearchClientScreenEvent.Canceled)
    }

    suspend fun handleOk(){
        withContext(Dispatchers.IO) {
            // With no selection, the typed NIF must be resolved: no match creates a client, one
            // match selects it, and several matches ask the user to choose.
            if (selectedClient == null) {
                val text = _uiStateNIF.value.fieldText
                if (text.isEmpty()) {
                    _screenEvent.emit(SearchClientScreenEvent.Toast(R.string.invalidNIF))
                    return@withContext
                }
                val clients = DbAdapterClientes.getClientesFromNif(text, false)
                if (clients.isEmpty()) {
                    saveNewClient()
                } else if (clients.size == 1) {
                    handleClientSelected(clients.first().toUiClient())
                    // Runs again with selectedClient now set, so it takes the else branch. The
                    // fields were just copied from that client, so nothing counts as changed and
                    // it goes straight to the docType check.
                    handleOk()
                } else {
                    // more than one client with same NIF. User must choose which one
                    _screenEvent.emit(SearchClientScreenEvent.Toast(R.string.select_client))
                    // Shows all clients sharing the NIF in the NIF field's list, each with its
                    // debt, so the user can pick one.
                    _uiStateNIF.update { current ->
                        current.copy(
                            clientList = clients.map {
                                it.setDivida(DbAdapterClientes.getDividaCliente(it.codigo))
                                it.toUiClient()
                            }
                        )
                    }
                }
            } else {
                // With a selection, any edits are validated in the order email, phone, name. The
                // first failure sets that field's error and stops without saving or emitting.
                val clientName = _uiStateName.value.fieldText
                //check for client changes
                if (hasClientDataChanged()) {
                    // check for email format and phone numbers issues
                    val newEmail = _uiStateEmail.value.fieldText
                    if (newEmail.isNotEmpty() && !validateEmail(newEmail)) {
                        _uiStateEmail.update { current ->
                            current.copy(errorMessage = MessageResource.ResourceString(R.string.invalid_email))
                        }
                        return@withContext
                    }
                    val newTelefone = _uiStatePhone.value.fieldText
                    if (newTelefone.isNotEmpty() && !TextUtils.isDigitsOnly(newTelefone)) {
                        _uiStatePhone.update { current ->
                            current.copy(errorMessage = MessageResource.ResourceString(R.string.invalid_number))
                        }
                        return@withContext
                    }
                    if (clientName.isEmpty()) {
                        _uiStateName.update { current ->
                            current.copy(errorMessage = MessageResource.ResourceString(R.string.cant_empty))
                        }

                        return@withContext
                    }
                    // Stores the selected client's own NIF; since a differing NIF text clears the
                    // selection, it matches the field.
                    DbAdapterClientes.updateClientByCodigo(
                        selectedClient!!.codigo,
                        selectedClient!!.nif,
                        clientName,
                        newTelefone,
                        newEmail
                    )
                }
                // Simplified invoices accept an empty name; every other document type requires one
                // before the client is emitted.
                if (docType == DocType.FaturaSimplificada) {
                    _screenEvent.emit(SearchClientScreenEvent.ClientSelected(selectedClient!!.codigo))
                } else {
                    if (clientName.isEmpty()) {
                        _uiStateName.update { current ->
                            current.copy(errorMessage = MessageResource.ResourceString(R.string.cant_empty))
                        }
                    } else {
                        _screenEvent.emit(SearchClientScreenEvent.ClientSelected(selectedClient!!.codigo))
                    }
                }
            }
        }
    }

    private fun hasClientDataChanged(): Boolean {
        return selectedClient?.let {
            // && binds tighter than ||, so a name change counts only when the NIF is not
            // 999999990. A client with that NIF whose name alone was edited returns false. With no
            // selection the result is always false.
            return it.nome != _uiStateName.value.fieldText && it.nif != "999999990" ||
                    it.telefone != _uiStatePhone.value.fieldText ||
                    it.email != _uiStateEmail.value.fieldText
        } ?: false
    }

    /**
     * Validates NIF, then email, then phone, stopping at the first failure. Only on success does
     * it insert the client and emit its code.
     */
    private suspend fun saveNewClient() {
        withContext(Dispatchers.IO) {
            val nif = _uiStateNIF.value.fieldText
            val name = _uiStateName.value.fieldText
            val phone = _uiStatePhone.value.fieldText
            val email = _uiStateEmail.value.fieldText

            // Clears earlier NIF and email errors before validating; a phone error is only set
            // here, never cleared.
            _uiStateNIF.update { it.copy(errorMessage = null) }
            _uiStateEmail.update { it.copy(errorMessage = null) }

            if (!isValidNif(nif)) {
                _uiStateNIF.update { current ->
                    current.copy(errorMessage = MessageResource.ResourceString(R.string.invalidNIF))
                }
                return@withContext
            }

            if (email.isNotEmpty() && !validateEmail(email)) {
                _uiStateEmail.update { current ->
                    current.copy(errorMessage = MessageResource.ResourceString(R.string.invalid_email))
                }
                return@withContext
            }
            if (phone.isNotEmpty() && !TextUtils.isDigitsOnly(phone)) {
                _uiStatePhone.update { current ->
                    current.copy(errorMessage = MessageResource.ResourceString(R.string.invalid_number))
                }
                return@withContext
            }
            // Without a store, code 0 is used both to allocate the new client code and for the
            // insert.
            val codigoLojaAtual = DbAdapterStore.getStore()?.codigo ?: 0
            val cliente = Cliente().apply {
                setSync(1)
                setCodigo(DbAdapterClientes.getNewCodigoCliente(codigoLojaAtual))
                setNif(nif)
                // A blank name is replaced by "@Cliente " followed by the NIF, e.g. "@Cliente
                // 123456789".
                setNome(name.trim().ifEmpty { "@Cliente $nif" })
                setTelefone(phone)
                setEmail(email)
                // Sets impressao to 1 only when an email was given.
                impressao = if (email.isNotEmpty()) 1 else 0
                datacriacao = TimeTools.currentDateTime()
            }
            DbAdapterClientes.insertCliente(cliente, codigoLojaAtual)
            _screenEvent.emit(SearchClientScreenEvent.ClientSelected(cliente.codigo))
        }
    }

    private fun isValidNif(nif: String): Boolean {
        // Countries without their own rules accept any NIF longer than 6 characters, so a
        // 7-character string passes.
        return when (_selectedCountryCode.value) {
            "PT" -> PortugalRules().isValidNIF(nif)
            "ES" -> SpainRules().isValidNIF(nif)
            "AO" -> AngolaRules().isValidNIF(nif)
            else -> nif.length > 6
        }
    }

    private fun validateEmail(email:String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun searchByNIF(text:String, rfid:Boolean) {
        _uiStateNIF.update { it.copy(isLoading = true) }
        val clients = DbAdapterClientes.getClientesFromNif(text, false)
        // For an RFID read with no NIF match, the text is tried as a client code. Non-numeric text
        // becomes 0 and looks up code 0; negative numbers skip the lookup.
        if (rfid && clients.isEmpty()) {
            val ic = text.toIntOrNull() ?: 0
            if (ic >= 0) {
                DbAdapterClientes.getClienteFromCodigo(ic)?.let { clients.add(it) }
            }
        }
        // Switches the label to save after every NIF search, even when it found nothing.
        _saveButtonText.value = R.string.save
        updateFieldState(_uiStateNIF, clients, rfid)
    }

    fun searchByEmail(text:String) {
        _uiStateEmail.update { it.copy(isLoading = true) }
        val clients = DbAdapterClientes.getClientesFromEmail(text, false)
        updateFieldState(_uiStateEmail, clients)
    }

    fun searchByNome(text:String) {
        _uiStateName.update { it.copy(isLoading = true) }
        val clients = DbAdapterClientes.getClientsByNameOrContactName(text, false)
        updateFieldState(_uiStateName, clients)
    }

    fun searchByTelefone(text:String) {
        _uiStatePhone.update { it.copy(isLoading = true) }
        val clients = DbAdapterClientes.getClientesFromTelefone(text, false)
        updateFieldState(_uiStatePhone, clients)
    }

    private fun updateFieldState(
        flow: MutableStateFlow<SearchClientFieldState>,
        clients: List<Cliente>,
        rfid: Boolean = false
    ) {
        // RFID-controlled clients appear only in RFID NIF searches and are filtered out of every
        // other result list.
        val list = if (rfid) clients else clients.filter {!it.isRfidcontrol}
        flow.update {
            it.copy(
                clientList = list.map { client ->
                    client.setDivida(DbAdapterClientes.getDividaCliente(client.codigo))
                    client.toUiClient()
                },
                isLoading = false,
                errorMessage = null
            )
        }
    }

}
