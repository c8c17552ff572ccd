package pt.dorririx.zsposmobile.integrations.display

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SecondaryPresentationViewModel(val app: Application) :
    ViewModel() {
    /**
     * Both lines start empty and not centered.
     */
    private val line1Mutable = MutableStateFlow<LCDLine>(LCDLine("", false))
    private val line2Mutable = MutableStateFlow<LCDLine>(LCDLine("", false))
    /**
     * Collectors should react to changes in this value rather than to true or false, because
     * reloadLogo only flips it.
     */
    private val logoMutable = MutableStateFlow<Boolean>(true)

    val line1: StateFlow<LCDLine> = line1Mutable.asStateFlow()
    val line2: StateFlow<LCDLine> = line2Mutable.asStateFlow()
    val logo: StateFlow<Boolean> = logoMutable.asStateFlow()

    /**
     * True asks for the display to be hidden and false for it to be shown; only hideDisplay and
     * showDisplay set it.
     */
    private val _hideEvent = MutableStateFlow(false)
    val hideEvent: StateFlow<Boolean> = _hideEvent.asStateFlow()

    // --- Layout (estado partilhado) ---
    private val _layoutType = MutableStateFlow(SecondaryLayoutType.Default)
    val layoutType: StateFlow<SecondaryLayoutType> = _layoutType.asStateFlow()

    // --- DADOS DO CLIENTE ---
    private val _clientInfoOut = MutableStateFlow("")
    val clientInfoOut: StateFlow<String> = _clientInfoOut.asStateFlow()

    private val _clientInfoIn = MutableStateFlow("")
    val clientInfoIn: StateFlow<String> = _clientInfoIn.asStateFlow()

    companion object {
        fun factory(application: Application) = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Passes when modelClass is this class or one of its supertypes, such as
                // ViewModel; any other class throws IllegalArgumentException.
                if (modelClass.isAssignableFrom(SecondaryPresentationViewModel::class.java)) {
                    return SecondaryPresentationViewModel(application) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }

    fun setClientInfoIn(info: String) {
        _clientInfoIn.value = info
    }

    fun setLayoutType(type: SecondaryLayoutType) {
        _layoutType.value = type
    }

    /**
     * Resets the layout to Default but leaves clientInfoIn untouched, unlike setDefaultLayout.
     */
    fun setClientInfoOutAndDefaultLayout(info: String) {
        _clientInfoOut.value = info

        _layoutType.value = SecondaryLayoutType.Default
    }

    /**
     * Returns everything to the starting state by clearing both client strings along with the
     * layout.
     */
    fun setDefaultLayout() {
        _layoutType.value = SecondaryLayoutType.Default
        _clientInfoIn.value = ""
        _clientInfoOut.value = ""
    }

    fun sendTextToDisplay(text: String, line: Int, center: Boolean) {
        when (line) {
            1 -> {
                line1Mutable.update { LCDLine(text, center) }
            }

            2 -> {
                line2Mutable.update { LCDLine(text, center) }
            }

            else -> {
                line1Mutable.update { LCDLine("", false) }
                line2Mutable.update { LCDLine("", false) }
            }
        }
    }

    fun reloadLogo() {
        viewModelScope.launch(Dispatchers.IO) {
            // StateFlow ignores a value equal to the current one, so flipping makes every call
            // emit. The update runs asynchronously in viewModelScope and is skipped if that scope
            // is already cancelled.
            logoMutable.update { !it }
        }
    }

    fun hideDisplay() {
        viewModelScope.launch(Dispatchers.IO) {
            // Setting true while already hidden emits nothing new, so repeated calls are harmless.
            _hideEvent.value = true
        }
    }

    fun showDisplay() {
        viewModelScope.launch(Dispatchers.IO) {
            _hideEvent.value = false
        }
    }
}
