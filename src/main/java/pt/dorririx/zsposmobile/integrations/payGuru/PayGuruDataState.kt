/*
 * Parcelable screen state holding QR code text and amount, defaulting to empty and 0.0.
 */
package pt.dorririx.zsposmobile.integrations.payGuru

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PayGuruDataState(
    val qrCodeText: String = "",
    val amount: Double = 0.0,
) : Parcelable
