package pt.dorririx.zsposmobile.integrations.dojo.config

/**
 * terminalList maps each terminal id to the text shown for it; the dropdown appears once the
 * account's terminals are known.
 */
data class ConfigDojoUIState(
    val accountName: String = "",
    val apiKey: String = "",
    val accountNameError: Boolean = false,
    val apiKeyError: Boolean = false,
    val dropdownVisible: Boolean = false,
    val selectedTerminal: String = "",
    val terminalList: Map<String, String> = emptyMap(),
    val selectedTerminalError: Boolean = false,
    val isConfirmEnabled: Boolean = false
)
