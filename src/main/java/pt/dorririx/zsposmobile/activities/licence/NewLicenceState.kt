/*
 * Immutable, parcelable form state for a new licence: eight of its fields are TextFieldState
 * values, each carrying its own text and error, kept beside a country, a loading flag and the
 * current dialog.
 */
package pt.dorririx.zsposmobile.activities.licence

import android.os.Parcelable
import androidx.compose.runtime.Stable
import kotlinx.parcelize.Parcelize

/**
 * The defaults describe an empty, idle form with the dialog dismissed.
 */
@Stable
@Parcelize
data class NewLicenceState(

    val authHash: String = "",
    val isLoading: Boolean = false,
    val empresa: TextFieldState = TextFieldState(),
    val nif: TextFieldState = TextFieldState(),
    val morada: TextFieldState = TextFieldState(),
    val numPorta: TextFieldState = TextFieldState(),
    val cp1: TextFieldState = TextFieldState(),
    val cp2: TextFieldState = TextFieldState(),
    val localidade: TextFieldState = TextFieldState(),
    val country: UiCountry = UiCountry(),
    val email: TextFieldState = TextFieldState(),
    val obs: String = "",
    val dialogState: NewLicenceDialogState = NewLicenceDialogState.Dismissed

): Parcelable
