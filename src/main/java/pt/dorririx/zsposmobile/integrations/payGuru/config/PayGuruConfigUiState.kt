/*
 * Immutable screen state whose two text values start empty and confirm starts disabled.
 */
package pt.dorririx.zsposmobile.integrations.payGuru.config

data class PayGuruConfigUiState(
    val compId: String = "",
    val reqSrc: String = "",
    val isConfirmEnabled: Boolean = false,
)
