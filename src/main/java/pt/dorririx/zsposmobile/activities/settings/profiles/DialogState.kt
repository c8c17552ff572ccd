/*
 * Models which profile-screen dialog is shown, None meaning no dialog; the confirmation holds a
 * title, message and SavePrefsProfileAction, while error and message dialogs each hold one
 * MessageResource.
 */
package pt.dorririx.zsposmobile.activities.settings.profiles

import pt.dorririx.zsposmobile.common.MessageResource

sealed interface DialogState {
    data object None : DialogState
    data object ProfileNameDialog: DialogState
    data class ConfirmDialog( val title: MessageResource, val message: MessageResource, val okAction: SavePrefsProfileAction,  ): DialogState
    data class ErrorDialog(val message: MessageResource): DialogState
    data class MessageDialog(val message: MessageResource): DialogState
}
