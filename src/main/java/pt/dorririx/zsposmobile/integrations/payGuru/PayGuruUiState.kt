/*
 * Immutable screen state whose defaults describe an empty, disabled scan screen with zero amount
 * and no cancel dialog.
 */
package pt.dorririx.zsposmobile.integrations.payGuru

import pt.dorririx.zsposmobile.common.MessageResource

data class PayGuruUiState(
    val qrCodeText: String = "",
    val isButtonEnabled: Boolean = false,
    val screenType: ScreenType = ScreenType.Scan,
    val amount: Double = 0.0,
    val isDialogCancelVisible: Boolean = false,
) {
    /**
     * Closed set of screen variants, where Error carries its message and Loading carries a
     * recovering flag.
     */
    sealed interface ScreenType {
        data object Scan : ScreenType
        data object Success : ScreenType
        data class Error(val message: MessageResource) : ScreenType
        data class Loading(val isRecovering: Boolean = false) : ScreenType
    }
}
