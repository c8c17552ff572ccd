/*
 * Holds the editable PayGuru company id and request source for a settings screen, loading both
 * from preferences on creation and exposing them read-only through uiState. The screen reports
 * everything through onAction. Text edits pass through removeSpaces and then recompute
 * isConfirmEnabled, which is true only while both values are non-empty. Save writes both values
 * back to preferences, but only while that flag is set. Back always emits Finish through the
 * delegated event flow, and a successful save does too.
 */
package pt.dorririx.zsposmobile.integrations.payGuru.config

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.presentation.util.EventFlow
import pt.dorririx.zsposmobile.presentation.util.EventFlowImpl
import pt.dorririx.zsposmobile.tools.removeSpaces

class PayGuruConfigViewModel @Inject constructor(
    private val preferences: PreferencesDataSource
) : ViewModel(), EventFlow<PayGuruConfigViewModel.PayGuruConfigEvents> by EventFlowImpl() {

    private val _uiState = MutableStateFlow(PayGuruConfigUiState())
    val uiState: StateFlow<PayGuruConfigUiState> = _uiState.asStateFlow()


    init {
        _uiState.update {
            it.copy(
                compId = preferences.getPref(R.string.pref_key_payguru_comp_id, ""),
                reqSrc = preferences.getPref(R.string.pref_key_payguru_req_src, "")
            )
        }
        // The flag is derived in a separate update after loading, so it reads the stored values;
        // if either stored preference is empty, confirm starts disabled.
        _uiState.update { st ->
            st.copy(isConfirmEnabled = st.compId.isNotEmpty() && st.reqSrc.isNotEmpty())
        }
    }

    sealed interface PayGuruConfigEvents {
        data object Finish : PayGuruConfigEvents
    }

    fun onAction(action: PayGuruConfigActions) {
        Logger.log(TAG, action.toString())
        when (action) {
            is PayGuruConfigActions.OnBackPressed -> {
                viewModelScope.sendEvent(PayGuruConfigEvents.Finish)
            }

            is PayGuruConfigActions.OnClickSave -> {
                handleSave()
            }

            is PayGuruConfigActions.OnTextChanged -> handleTextChange(action)
        }
    }

    sealed interface PayGuruConfigActions {
        data object OnClickSave : PayGuruConfigActions
        data object OnBackPressed : PayGuruConfigActions
        data class OnTextChanged(val input: Input) : PayGuruConfigActions
    }

    companion object {
        private const val TAG = "PayGuruConfigViewModel"
    }

    private fun handleSave() {
        // This guard repeats the UI rule, so a save action that arrives while a field is empty
        // writes nothing and sends no Finish, leaving the screen open.
        if (!_uiState.value.isConfirmEnabled) {
            return
        }
        preferences.setPref(R.string.pref_key_payguru_comp_id, _uiState.value.compId)
        preferences.setPref(R.string.pref_key_payguru_req_src, _uiState.value.reqSrc)
        // Finish is sent only after both preferences have been written.
        viewModelScope.sendEvent(PayGuruConfigEvents.Finish)
    }


    private fun handleTextChange(action: PayGuruConfigActions.OnTextChanged) {
        when (val input = action.input) {
            is Input.CompId -> {
                // The edited text goes through removeSpaces before it is stored in state, so the
                // value that is saved later is the processed one.
                _uiState.update {
                    it.copy(compId = input.text.removeSpaces())
                }
            }

            is Input.ReqSrc -> {
                _uiState.update {
                    it.copy(reqSrc = input.text.removeSpaces())
                }
            }
        }
        // The flag is recomputed after every edit from the current state. For example, clearing
        // compId to an empty string turns confirm off even when reqSrc is filled.
        _uiState.update { st ->
            st.copy(isConfirmEnabled = st.compId.isNotEmpty() && st.reqSrc.isNotEmpty())
        }
    }

    sealed interface Input {
        data class CompId(val text: String) : Input
        data class ReqSrc(val text: String) : Input
    }

}
