/*
 * A Parcelable loading dialog: a primary string resource, please_wait by default, and an optional
 * secondary one. Default holds both defaults.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import pt.dorririx.zsposmobile.R

@Parcelize
data class LoadingDialogDTO(
    val message: Int = R.string.please_wait,
    val secondaryMessage: Int? = null
): Parcelable {
    companion object {
        val Default = LoadingDialogDTO()
    }
}
