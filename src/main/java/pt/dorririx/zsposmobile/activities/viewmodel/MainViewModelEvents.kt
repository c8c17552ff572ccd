/*
 * Defines the one-off events the main screen's view model sends to its view: an alert dialog, a
 * toast built from a string resource, or a print request.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import androidx.annotation.StringRes
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Documento

sealed interface MainViewModelEvents {
    data class DialogAlert(val dialogType: DialogType, val title: MessageResource, val message: MessageResource) : MainViewModelEvents
    data class ToastMessage(@get:StringRes val message: Int) : MainViewModelEvents
    /**
     * Each document is paired with a client that may be null.
     */
    data class PrintDocuments(val data: List<Pair<Cliente?, Documento>>) : MainViewModelEvents
}
