/*
 * Immutable, Parcelable amounts for the troco dialog, plus an optional valorFalta error text.
 * Every field has a default, so TrocoUIState() gives all zeros and no error.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import kotlinx.parcelize.Parcelize

@Immutable
@Stable
@Parcelize
data class TrocoUIState(
    val valorDoc: Double = 0.0,
    val valorEntregue: Double = 0.0,
    val valorFalta: Double = 0.0,
    val valorTroco: Double = 0.0,
    val valorfaltaError: String? = null,
): Parcelable
