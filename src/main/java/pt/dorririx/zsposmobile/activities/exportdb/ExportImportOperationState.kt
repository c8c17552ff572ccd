/*
 * Models each UI state of the database export/import flow as one variant of a sealed interface, so
 * a consumer can handle every case exhaustively. Each variant carries only what that state needs:
 * a message, dialog texts and actions, a chosen file, or a password check.
 */
package pt.dorririx.zsposmobile.activities.exportdb

import androidx.compose.runtime.Immutable
import androidx.documentfile.provider.DocumentFile
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.helpers.DialogType

@Immutable
sealed interface ExportImportOperationState {
    @Immutable
    data object Idle : ExportImportOperationState

    @Immutable
    data class Loading(
        val message: MessageResource
    ) : ExportImportOperationState

    /**
     * cancelText and cancelAction have defaults, so callers usually supply only the confirming
     * side of the dialog.
     */
    @Immutable
    data class ShowAlert(
        val type: DialogType,
        val title: MessageResource,
        val text: MessageResource,
        val okAction: ExportImportDbActions,
        val okText:MessageResource,
        val cancelText: MessageResource = MessageResource.ResourceString(R.string.cancel),
        val cancelAction: ExportImportDbActions = ExportImportDbActions.OnDialogCancel
    ) : ExportImportOperationState

    /**
     * The password field starts empty.
     */
    @Immutable
    data class ImportDataAlert(
        val file: DocumentFile,
        val itemName: String,
        val importDB: Boolean,
        val importSettings: Boolean,
        val dbAvailable: Boolean,
        val settingsAvailable: Boolean,
        val password: String = "",
    ) : ExportImportOperationState

    /**
     * Holds a function, so equality between two instances depends on the lambda's identity.
     */
    @Immutable
    data class ExportDataAlert(
        val passwordValidator: (String) -> Boolean
    ) : ExportImportOperationState


    @Immutable
    data class ExportComplete(
        val file: DocumentFile
    ) : ExportImportOperationState

    data object ShowAutobackupPasswordDialog : ExportImportOperationState

    /**
     * By default, confirming an error dispatches the same OnDialogCancel action used for
     * cancelling alerts.
     */
    @Immutable
    data class Error(
        val message: MessageResource,
        val okAction: ExportImportDbActions = ExportImportDbActions.OnDialogCancel
    ) : ExportImportOperationState
}
