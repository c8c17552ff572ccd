/*
 * Signals for the new-licence screen, either a toast message or a transition: exit with fail or
 * success, or open the country picker.
 */
package pt.dorririx.zsposmobile.activities.licence

import pt.dorririx.zsposmobile.common.MessageResource

sealed interface NewLicenceEvent {

    /* Toasts */

    data class Toast(
        val message: MessageResource,
    ) : NewLicenceEvent

    /* Transitions */

    data object ExitWithFail : NewLicenceEvent

    data object ExitWithSuccess : NewLicenceEvent

    data object OpenCountryPicker : NewLicenceEvent
}
