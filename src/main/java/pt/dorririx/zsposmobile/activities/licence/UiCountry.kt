/*
 * Country shown in the form, as a code, a display name and a flag drawable id.
 */
package pt.dorririx.zsposmobile.activities.licence

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Stable
import kotlinx.parcelize.Parcelize

import com.hbb20.R

/**
 * Defaults to Portugal.
 */
@Parcelize
@Stable
data class UiCountry(

    val code: String = "PT",
    val name: String = "Portugal",
    @param:DrawableRes val flagResID: Int = R.drawable.flag_portugal

): Parcelable
