/*
 * Runs the new-licence request form: the whole form lives in one saved-state entry exposed as a
 * StateFlow, and one-shot navigation and toast events go out on a separate SharedFlow. The UI
 * sends everything through onAction, which either replaces fields in the state or emits an event.
 * Submission happens in two steps: ConfirmRequestLicence only opens a confirm dialog whose confirm
 * action is RequestLicence. requestLicence then validates, sends the trimmed fields to the
 * repository, rebuilds local data from the server's answer and shows a success dialog whose OK
 * action leads to ExitWithSuccess.
 */
package pt.dorririx.zsposmobile.activities.licence

import android.app.Application
import android.util.Patterns
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.NewLicenceRequest
import pt.dorririx.zsposmobile.api.zapi.model.agent.NewLicenceRequestWrapper
import pt.dorririx.zsposmobile.api.zapi.repository.LicenceApiRepoInterface
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.common.ZSExceptionInterface
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.db.DemoDataBuilder
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import pt.dorririx.zsposmobile.models.LicenceInfo
import pt.dorririx.zsposmobile.models.LicenceType
import pt.dorririx.zsposmobile.models.Store

@HiltViewModel
class NewLicenceViewmodel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val repo: LicenceApiRepoInterface,
    private val app: Application,
    private val prefs: PreferencesDataSource,
    ) : ViewModel() {

        companion object {
            /**
             * The same key is used by getStateFlow and by the setter below, so a write through the
             * handle is what uiState emits and what survives process death.
             */
            private const val UI_STATE_KEY = "ui_state_new_licence"
        }

        /**
         * When nothing is saved under the key, the form starts from a default NewLicenceState().
         */
        val uiState: StateFlow<NewLicenceState> =
            savedStateHandle.getStateFlow(UI_STATE_KEY, NewLicenceState())

        /**
         * There is no replay, so an event emitted while nothing collects is lost; the single extra
         * buffer slot lets an emit finish without waiting for a slow collector.
         */
        private val _uiEvents = MutableSharedFlow<NewLicenceEvent>(extraBufferCapacity = 1)
        val uiEvents: SharedFlow<NewLicenceEvent> = _uiEvents.asSharedFlow()

        // This property handles both getting and setting the state.
        private var currentUiState: NewLicenceState
            get() = uiState.value
            set(newState) {
                // Reads come from uiState and writes go to the handle, so a read straight after a
                // write sees the new value.
                savedStateHandle[UI_STATE_KEY] = newState
            }

        private fun updateUIState(updater: NewLicenceState.() -> NewLicenceState) {
            // Each update reads the current state, applies the copy lambda and writes the whole
            // result back as one replacement.
            currentUiState = currentUiState.updater()
        }

        fun onAction(action: NewLicenceAction) {
            when (action) {
                is NewLicenceAction.SetAuthHash -> {
                    updateUIState { copy(authHash = action.hash) }
                }

                is NewLicenceAction.SetEmpresa -> {
                    // Each text setter keeps the raw input, including spaces, and flags an error
                    // only when the trimmed input is empty, so "  " is stored as typed but marked
                    // as an error.
                    updateUIState { copy(empresa = TextFieldState(action.empresa, action.empresa.trim().isEmpty())) }
                }

                is NewLicenceAction.SetNif -> {
                    updateUIState { copy(nif = TextFieldState(action.nif, action.nif.trim().isEmpty())) }
                }

                is NewLicenceAction.SetMorada -> {
                    updateUIState { copy(morada = TextFieldState(action.morada, action.morada.trim().isEmpty())) }
                }

                is NewLicenceAction.SetNumPorta -> {
                    updateUIState { copy(numPorta = TextFieldState(action.numporta, action.numporta.trim().isEmpty())) }
                }

                is NewLicenceAction.SetCP1 -> {
                    updateUIState { copy(cp1 = TextFieldState(action.cp1, action.cp1.trim().isEmpty())) }
                }

                is NewLicenceAction.SetCP2 -> {
                    updateUIState { copy(cp2 = TextFieldState(action.cp2, action.cp2.trim().isEmpty())) }
                }

                is NewLicenceAction.SetLocalidade -> {
                    updateUIState { copy(localidade = TextFieldState(action.localidade, action.localidade.trim().isEmpty())) }
                }

                is NewLicenceAction.SetCountry -> {
                    updateUIState { copy(country = UiCountry(action.code, action.name, action.flagResID)) }
                }

                is NewLicenceAction.SetEmail -> {
                    // Email is the only field whose setter also checks the format and attaches a
                    // message.
                    validateEmail(action)
                }

                is NewLicenceAction.SetObs -> {
                    updateUIState { copy(obs = action.obs) }
                }

                is NewLicenceAction.SetDialogState -> {
                    updateUIState { copy(dialogState = action.dialogState) }
                }

                // Nothing is sent here; the request starts only when the dialog hands back its
                // confirmAction.
                NewLicenceAction.ConfirmRequestLicence -> {
                    updateUIState {
                        copy(
                            dialogState = NewLicenceDialogState.ConfirmDialog(
                                title = MessageResource.ResourceString(R.string.confirm),
                                message = MessageResource.ResourceString(R.string.confirm_licence_request),
                                confirmAction = NewLicenceAction.RequestLicence
                            )
                        )
                    }
                }

                NewLicenceAction.RequestLicence -> {
                    requestLicence()
                }

                NewLicenceAction.FinishWithSuccess -> {
                    // The UI reacts to the event; this class does not clear any state before
                    // exiting.
                    viewModelScope.launch(Dispatchers.IO) {
                        _uiEvents.emit(NewLicenceEvent.ExitWithSuccess)
                    }
                }

                NewLicenceAction.GoBack -> {
                    viewModelScope.launch(Dispatchers.IO) {
                        // While a request is in flight, back is ignored, so the screen cannot be
                        // left halfway through the licence setup.
                        if (currentUiState.isLoading) {
                            return@launch
                        }
                        _uiEvents.emit(NewLicenceEvent.ExitWithFail)
                    }
                }

                NewLicenceAction.SelectCountry -> {
                    viewModelScope.launch(Dispatchers.IO) {
                        _uiEvents.emit(NewLicenceEvent.OpenCountryPicker)
                    }
                }
            }
        }

        private fun validateEmail(action: NewLicenceAction.SetEmail) {
            // The check runs on the untrimmed text, unlike validateData, which trims first; "abc"
            // fails the pattern, so it is flagged with the invalid_email message.
            val isError = action.email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(action.email).matches()
            updateUIState {
                copy(
                    email = TextFieldState(
                        action.email,
                        isError,
                        if (isError) MessageResource.ResourceString(R.string.invalid_email) else null
                    )
                )
            }
        }

        /**
         * All work runs on the IO dispatcher, including the database rebuild in
         * updateWithNewLicence.
         */
        private fun requestLicence(): Job = viewModelScope.launch(Dispatchers.IO) {
            // validateData also dismisses the open dialog and marks every failing field, so a
            // failed submit shows all errors at once plus a toast.
            val isValid = validateData()
            if (!isValid) {
                _uiEvents.emit(NewLicenceEvent.Toast(MessageResource.ResourceString(R.string.fill_all_fields)))
                return@launch
            }

            // isLoading is set before the network call, which is what makes GoBack ignore presses
            // during the request.
            updateUIState { copy(isLoading = true, dialogState = NewLicenceDialogState.Dismissed) }

            // Values are read after validation and sent trimmed, so surrounding spaces never reach
            // the server.
            val empresa = currentUiState.empresa.value.trim()
            val nif = currentUiState.nif.value.trim()
            val morada = currentUiState.morada.value.trim()
            val porta = currentUiState.numPorta.value.trim()
            val cp1 = currentUiState.cp1.value.trim()
            val cp2 = currentUiState.cp2.value.trim()
            val localidade = currentUiState.localidade.value.trim()
            val pais = currentUiState.country.code.trim()
            val email = currentUiState.email.value.trim()
            val obs = currentUiState.obs.trim()

            // The licence type and the sync value sent are fixed here and do not depend on the
            // form.
            val typeCode = LicenceType.VERSION_EASY_LOCAL.typeCode
            val ts = 0
            val payload = NewLicenceRequest(
                pais,
                nif,
                empresa,
                morada,
                porta,
                cp1,
                cp2,
                localidade,
                email,
                obs,
                tipoLic = typeCode,
                sync = ts
            )
            val resultRequest = repo.newLicence(
                NewLicenceRequestWrapper(
                    authHash = currentUiState.authHash,
                    licence = payload
                )
            )
            if (resultRequest.isFailure) {
                val error = resultRequest.exceptionOrNull()
                // An error that implements ZSExceptionInterface supplies its own message; any
                // other error is shown as the generic error string plus its message, or an empty
                // text when it has none.
                val errorResource = if (error is ZSExceptionInterface) {
                    error.messageResource
                } else {
                    MessageResource.ResourceStringWithMessage(R.string.error, error?.message ?: "")
                }
                updateUIState {
                    copy(
                        isLoading = false,
                        dialogState = NewLicenceDialogState.Error(
                            error = errorResource
                        )
                    )
                }
                return@launch
            }
            // This point is reached only after the failure branch returned, so getOrThrow yields
            // the licence.
            val newLicence = resultRequest.getOrThrow()
            // Local data is rebuilt before the success dialog appears, so the user only confirms
            // once the store data is in place.
            updateWithNewLicence(newLicence, payload)
            updateUIState {
                copy(
                    isLoading = false,
                    dialogState = NewLicenceDialogState.InformationDialog(
                        title = MessageResource.ResourceString(R.string.success),
                        message = MessageResource.ResourceString(R.string.lic_created_sucess),
                        okAction = NewLicenceAction.FinishWithSuccess
                    )
                )
            }
        }

        /**
         * The sync value of the returned licence picks the setup: 1 turns on demo mode, wipes the
         * database, loads demo data for the chosen country and deletes the session; 0 turns demo
         * mode off, wipes the database and builds offline data around a store made from the
         * request. Any other value skips both branches, but the reloads at the end still run.
         */
        private fun updateWithNewLicence(newLicence: LicenceInfo, licenceReq: NewLicenceRequest) {
            if (newLicence.sync == 1) {
                Global.getInstance().setDemoMode(true, app)
                DbAdapter.getInstance(app).deleteDatabase(app)

                DemoDataBuilder.createDemoData(app, licenceReq.pais)
                DbAdapterSessao.deleteSession()
            } else if (newLicence.sync == 0) {
                Global.getInstance().setDemoMode(false, app)
                DbAdapter.getInstance(app).deleteDatabase(app)

                val oLoja = Store()

                // Only the store code comes from the server response; the remaining store fields
                // are copied from what the user submitted.
                oLoja.codigo = newLicence.loja

                oLoja.contribuinte = licenceReq.contribuinte
                oLoja.descricao = licenceReq.empresa
                oLoja.designacao = licenceReq.empresa
                oLoja.localidade = licenceReq.localidade
                oLoja.morada = licenceReq.morada
                // The two postal-code parts are joined with a hyphen, for example "1000" and "100"
                // give "1000-100".
                oLoja.cod_postal = licenceReq.cp1 + "-" + licenceReq.cp2
                oLoja.numero_porta = licenceReq.porta
                oLoja.pais = licenceReq.pais
                oLoja.cashVATScheme=0

                DemoDataBuilder.createOfflineData(oLoja, newLicence, app)
            }
            // These resets run for every sync value, so cached consumption and day data are
            // reloaded after the database change.
            Global.reloadConsumoAdapter()
            GlobalCaixa.reloadDia()
            // The stored document counter starts again from 0 under the new licence.
            prefs.setPref("DocCount", 0)
            Global.getInstance().isWarningVisible = false
        }

        /**
         * Every error flag is cleared first, so a field fixed since the last attempt loses its
         * error. Each check then runs without stopping early, so every invalid field is flagged in
         * the same pass, and the method returns false if any check failed.
         */
        private fun validateData(): Boolean {
            updateUIState {
                copy(
                    empresa = empresa.copy(hasError = false),
                    nif = nif.copy(hasError = false),
                    morada = morada.copy(hasError = false),
                    numPorta = numPorta.copy(hasError = false),
                    cp1 = cp1.copy(hasError = false),
                    cp2 = cp2.copy(hasError = false),
                    localidade = localidade.copy(hasError = false),
                    email = email.copy(hasError = false),
                    dialogState = NewLicenceDialogState.Dismissed
                )
            }
            var valid = true

            if (currentUiState.empresa.value.trim().isBlank()) {
                updateUIState { copy(empresa = empresa.copy(hasError = true)) }
                valid = false
            }
            if (currentUiState.nif.value.trim().isBlank())  {
                updateUIState { copy(nif = nif.copy(hasError = true)) }
                valid = false
            }
            if (currentUiState.morada.value.trim().isBlank())  {
                updateUIState { copy(morada = morada.copy(hasError = true)) }
                valid = false
            }
            if (currentUiState.numPorta.value.trim().isBlank())  {
                updateUIState { copy(numPorta = numPorta.copy(hasError = true)) }
                valid = false
            }
            // A postal-code part fails when it is blank or its trimmed length is 11 or more; a
            // 10-character part still passes.
            if (currentUiState.cp1.value.trim().isBlank() || currentUiState.cp1.value.trim().length >= 11) {
                updateUIState { copy(cp1 = cp1.copy(hasError = true)) }
                valid = false
            }
            if (currentUiState.cp2.value.trim().isBlank()  || currentUiState.cp2.value.trim().length >= 11) {
                updateUIState { copy(cp2 = cp2.copy(hasError = true)) }
                valid = false
            }
            if (currentUiState.localidade.value.trim().isBlank()) {
                updateUIState { copy(localidade = localidade.copy(hasError = true)) }
                valid = false
            }
            if (currentUiState.email.value.trim().isBlank() || !android.util.Patterns.EMAIL_ADDRESS
                    .matcher(currentUiState.email.value.trim()).matches()
            ) {
                // The positional copy keeps the typed value, sets the error flag and restores the
                // invalid_email message that the field's error display uses.
                updateUIState { copy(email = email.copy(email.value, true, MessageResource.ResourceString(R.string.invalid_email))) }
                valid = false
            }
            return valid
        }
    }
