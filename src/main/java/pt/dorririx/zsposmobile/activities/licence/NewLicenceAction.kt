/*
 * Declares every message the new licence screen can send to its view model. The twelve data
 * classes whose names start with Set each carry new data: a text field's string, a country's code,
 * name and flag resource, or the dialog state to show. The five data objects carry nothing and
 * stand for a button or step, such as the send button's ConfirmRequestLicence or the back arrow's
 * GoBack.
 */
package pt.dorririx.zsposmobile.activities.licence

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the new licence screen sends to NewLicenceViewmodel. Parcelable because dialogs carry the
 * action their button sends and the dialog state is kept in the saved state.
 */
sealed interface NewLicenceAction : Parcelable {
    @Parcelize data class SetAuthHash(val hash: String) : NewLicenceAction
    @Parcelize data class SetEmpresa(val empresa: String) : NewLicenceAction
    @Parcelize data class SetNif(val nif: String) : NewLicenceAction
    @Parcelize data class SetMorada(val morada: String) : NewLicenceAction
    @Parcelize data class SetNumPorta(val numporta: String) : NewLicenceAction
    @Parcelize data class SetCP1(val cp1: String) : NewLicenceAction
    @Parcelize data class SetCP2(val cp2: String) : NewLicenceAction
    @Parcelize data class SetLocalidade(val localidade: String) : NewLicenceAction
    @Parcelize data class SetCountry(val code: String, val name: String, val flagResID: Int) : NewLicenceAction
    @Parcelize data class SetEmail(val email: String) : NewLicenceAction
    @Parcelize data class SetObs(val obs: String) : NewLicenceAction
    /**
     * Sending Dismissed through this action is how the screen closes any of its dialogs.
     */
    @Parcelize data class SetDialogState(val dialogState: NewLicenceDialogState) : NewLicenceAction
    @Parcelize data object ConfirmRequestLicence : NewLicenceAction
    @Parcelize data object RequestLicence : NewLicenceAction
    @Parcelize data object FinishWithSuccess : NewLicenceAction
    @Parcelize data object GoBack : NewLicenceAction
    @Parcelize data object SelectCountry : NewLicenceAction
}
