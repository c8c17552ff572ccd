/*
 * Pairs one input's text with its validation result.
 */
package pt.dorririx.zsposmobile.activities.licence

import android.os.Parcelable
import androidx.compose.runtime.Stable
import kotlinx.parcelize.Parcelize

import pt.dorririx.zsposmobile.common.MessageResource

/**
 * Nothing ties hasError to errorMessage, so either can be set without the other.
 */
@Parcelize
@Stable
data class TextFieldState(

    val value: String = "",
    val hasError: Boolean = false,
    val errorMessage: MessageResource? = null

): Parcelable
