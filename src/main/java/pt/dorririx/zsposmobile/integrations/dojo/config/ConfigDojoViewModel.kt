/*
 * Holds the Dojo settings form and turns user actions into state updates and one-shot events. The
 * state starts from the repository's saved values. Every change passes through validated(), which
 * recomputes the error flags and whether saving is allowed. Editing the account name or key clears
 * the chosen terminal and restarts a delayed terminal fetch, while picking a terminal only
 * revalidates. Saving writes the trimmed values, then emits a toast and Finish.
 */
package pt.dorririx.zsposmobile.integrations.dojo.config

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.dojo.repository.DojoRepository
import pt.dorririx.zsposmobile.presentation.util.EventFlow
import pt.dorririx.zsposmobile.presentation.util.EventFlowImpl

/**
 * Dojo account, API key and terminal. The account's terminals are fetched once both the account
 * name and the key are filled in; saving needs all three.
 */
@HiltViewModel
class ConfigDojoViewModel @Inject constructor(
    private val repository: DojoRepository,
    private val resources: Resources
) : ViewModel(), EventFlow<ConfigDojoViewModel.ConfigDojoEvents> by EventFlowImpl() {

    /**
     * validated() runs on the saved values too, so blank saved fields show their errors before any
     * typing.
     */
    private val _uiState = MutableStateFlow(
        ConfigDojoUIState(
            accountName = repository.getSavedAccountName(),
            apiKey = repository.getSavedApiKey(),
            selectedTerminal = repository.getSavedTerminalId()
        ).validated()
    )
    val uiState = _uiState.asStateFlow()

    private var terminalsJob: Job? = null

    init {
        // The terminal fetch for the saved credentials starts at once, so an account that was
        // already set up shows its dropdown after the delay without any edit.
        loadTerminals()
    }

    fun onAction(action: ConfigDojoActions) {
        when (action) {
            ConfigDojoActions.OnClickBack -> viewModelScope.sendEvent(ConfigDojoEvents.Finish)
            ConfigDojoActions.OnClickSave -> save()
            is ConfigDojoActions.OnTextChanged -> when (val input = action.input) {
                is Input.AccountName -> {
                    // The old terminal belonged to the previous credentials, so it is cleared and
                    // saving stays disabled until a new one is picked.
                    _uiState.update { it.copy(accountName = input.text, selectedTerminal = "").validated() }
                    loadTerminals()
                }
                is Input.APIKey -> {
                    _uiState.update { it.copy(apiKey = input.text, selectedTerminal = "").validated() }
                    loadTerminals()
                }
                is Input.Terminal -> _uiState.update { it.copy(selectedTerminal = input.text).validated() }
            }
        }
    }

    private fun ConfigDojoUIState.validated() = copy(
        accountNameError = accountName.isBlank(),
        apiKeyError = apiKey.isBlank(),
        selectedTerminalError = selectedTerminal.isBlank(),
        isConfirmEnabled = accountName.isNotBlank() && apiKey.isNotBlank() && selectedTerminal.isNotBlank()
    )

    /** The account and key are saved first, since the terminal list is read with them. */
    private fun loadTerminals() {
        // Each edit cancels the pending fetch, so only the last edit in an 800 ms pause reaches
        // the repository.
        terminalsJob?.cancel()
        // The values are read once, before the delay. A later edit cancels this job rather than
        // changing what it sends.
        val state = _uiState.value
        // With either field blank there is nothing to query, so the dropdown is hidden and its
        // list emptied.
        if (state.accountName.isBlank() || state.apiKey.isBlank()) {
            _uiState.update { it.copy(dropdownVisible = false, terminalList = emptyMap()) }
            return
        }
        terminalsJob = viewModelScope.launch {
            delay(TYPING_DELAY_MS)
            // The repository gets trimmed values, while the form state keeps the text exactly as
            // typed.
            repository.saveConfig(state.accountName.trim(), state.apiKey.trim(), state.selectedTerminal)
            repository.getTerminals()
                .onSuccess { terminals ->
                    _uiState.update {
                        // Each terminal id is both the key and the shown text, so repeated ids
                        // collapse into one entry.
                        it.copy(dropdownVisible = true, terminalList = terminals.associate { t -> t.tid to t.tid })
                    }
                }
                .onFailure { e ->
                    _uiState.update { it.copy(dropdownVisible = false, terminalList = emptyMap()) }
                    // The exception's toString() is used when it carries no message.
                    sendEvent(ConfigDojoEvents.DisplayToast(e.message ?: e.toString()))
                }
        }
    }

    private fun save() {
        val state = _uiState.value
        // A save action with any of the three fields blank does nothing.
        if (!state.isConfirmEnabled) return
        repository.saveConfig(state.accountName.trim(), state.apiKey.trim(), state.selectedTerminal)
        viewModelScope.sendEvent(ConfigDojoEvents.DisplayToast(resources.getString(R.string.credentials_saved)))
        viewModelScope.sendEvent(ConfigDojoEvents.Finish)
    }

    sealed interface Input {
        data class AccountName(val text: String) : Input
        data class APIKey(val text: String) : Input
        data class Terminal(val text: String) : Input
    }

    sealed interface ConfigDojoActions {
        data object OnClickBack : ConfigDojoActions
        data object OnClickSave : ConfigDojoActions
        data class OnTextChanged(val input: Input) : ConfigDojoActions
    }

    sealed interface ConfigDojoEvents {
        data object Finish : ConfigDojoEvents
        data class DisplayToast(val message: String) : ConfigDojoEvents
    }

    private companion object {
        const val TYPING_DELAY_MS = 800L
    }
}
