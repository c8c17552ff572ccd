/*
 * Dojo payment screen state: status text, error flag and which of three dialogs shows.
 */
package pt.dorririx.zsposmobile.integrations.dojo.payments

data class DojoPaymentsUIState(
    val status: String = "",
    val isNifExempt: Boolean = false,
    val isError: Boolean = false,
    val isDialogSignatureVisible: Boolean = false,
    val isDialogTimeOutVisible: Boolean = false,
    val isDialogExitVisible: Boolean = false
)
