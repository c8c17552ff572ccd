/*
 * Maps a stored taximeter code to a device entry and its label resource; a null or unknown code
 * falls back to DISABLED.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import androidx.annotation.StringRes
import pt.dorririx.zsposmobile.R

enum class Taximeter(val code: String, @StringRes val brandResId: Int) {
    DISABLED("-1", R.string.disabled),
    GARDARIA_F4_SLIM("1", R.string.taximeter_gardaria_f4_slim),
    HALE_MICROTAX_06("2", R.string.taximeter_hale),
    TAXITRONIC("3", R.string.taximeter_taxitronic);

    /**
     * DISABLED is the only entry reported as not enabled.
     */
    val isEnabled: Boolean @JvmName("isEnabledProperty") get() = this != DISABLED
    /**
     * Function form of the property; renaming the getter through JvmName avoids a JVM signature
     * clash with this method.
     */
    fun isEnabled(): Boolean = isEnabled

    companion object {
        fun fromCode(code: String?): Taximeter {
            return entries.firstOrNull { it.code == code } ?: DISABLED
        }
    }
}
