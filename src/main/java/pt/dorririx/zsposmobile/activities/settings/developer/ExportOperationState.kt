/*
 * Lists the export screen's possible states, from idle through loading, dialogs and errors to
 * cleanup completion.
 */
package pt.dorririx.zsposmobile.activities.settings.developer

import pt.dorririx.zsposmobile.common.MessageResource

interface ExportOperationState {
    data object Idle : ExportOperationState

    data class Loading(val message: MessageResource) : ExportOperationState

    /**
     * okAction defaults to SetIdle, so an error built without one pairs its OK with SetIdle.
     */
    data class Error(
        val message: MessageResource,
        val okAction: ExportDbActions = ExportDbActions.SetIdle
    ) : ExportOperationState

    data object SelectBackupFolder : ExportOperationState

    data object AskForBackupPassword : ExportOperationState

    /**
     * okAction is the action dispatched when the user confirms this alert.
     */
    data class ConfirmAlert(
        val title: MessageResource,
        val text: MessageResource,
        val okAction: ExportDbActions
    ) : ExportOperationState

    data object ClearDemoDataCompleted : ExportOperationState
}
