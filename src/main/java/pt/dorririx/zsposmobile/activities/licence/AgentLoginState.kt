/*
 * Closed set of states for an agent login flow: idle, loading, success carrying an auth hash,
 * errors and dialogs. It is sealed, so a when over it can be exhaustive.
 */
package pt.dorririx.zsposmobile.activities.licence

import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.models.LicenceInfo

sealed interface AgentLoginState {
    data object Idle : AgentLoginState
    data object Loading : AgentLoginState
    data object DismissDialog : AgentLoginState
    data object DismissDialogWithSuccess : AgentLoginState
    data class LoginSuccess(
        val authHash: String,
        val licence: LicenceInfo?,
    ) : AgentLoginState
    data class Error(val error: MessageResource) : AgentLoginState
    /**
     * Dialog states carry the AgentLoginAction to run on OK or confirm.
     */
    data class InformationDialog(val title: MessageResource, val message: List<MessageResource>, val okAction: AgentLoginAction) : AgentLoginState
    data class ConfirmDialog(val title: MessageResource, val message: List<MessageResource>, val confirmAction: AgentLoginAction) : AgentLoginState
}
