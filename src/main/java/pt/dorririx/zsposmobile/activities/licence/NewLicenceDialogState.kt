/*
 * Models which dialog, if any, the new-licence screen shows; every variant uses @Parcelize, so the
 * whole state can be written to a Parcel and restored.
 */
package pt.dorririx.zsposmobile.activities.licence

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import pt.dorririx.zsposmobile.common.MessageResource

sealed interface NewLicenceDialogState : Parcelable {

    @Parcelize
    data object Dismissed : NewLicenceDialogState

    @Parcelize
    data class InformationDialog(
        val title: MessageResource,
        val message: MessageResource,
        val okAction: NewLicenceAction,
    ) : NewLicenceDialogState

    @Parcelize
    data class ConfirmDialog(
        val title: MessageResource,
        val message: MessageResource,
        val confirmAction: NewLicenceAction,
    ) : NewLicenceDialogState

    @Parcelize
    data class Error(
        val error: MessageResource,
    ) : NewLicenceDialogState
}
