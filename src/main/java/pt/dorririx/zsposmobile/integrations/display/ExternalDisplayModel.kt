package pt.dorririx.zsposmobile.integrations.display

import android.content.SharedPreferences

/**
 * modelCode is the value kept in preferences and read back by fromCode. defaultCharsPerLine is
 * used whenever no valid user value applies.
 */
enum class ExternalDisplayModel(
    val modelCode: String,
    val defaultCharsPerLine: Int,
    private val hasTouchControl: Boolean
)
{
    Off("-1",1,false),
    GenericEPSON("0",20,false),
    Sam4sSAP4800("1",20,false),
    SunmiT1Mini("3",15,false),
    IminFalcon1("4",20,false),
    ElandaA100("5",32,false),
    SUNMI_D3_MINI("6",26,true),
    SUNMI_D3_MINI_LCD("7",7,false)
    ;


    // Active character count from preferences
    fun getCharsPerLine(prefs: SharedPreferences): Int {
        // These models always use their default
        if (this == SunmiT1Mini || this == Off) {
            return defaultCharsPerLine
        }
        // Read the user's chosen value, falling back to this model's default when missing, invalid or below 1
        val line = prefs.getString("prefVFDMaxCharsLine", defaultCharsPerLine.toString())
        val intValue = line?.toIntOrNull() ?: defaultCharsPerLine
        return if (intValue < 1) defaultCharsPerLine else intValue
    }

    fun usesAndroidAPI(): Boolean {
        return this == ElandaA100 || this == SUNMI_D3_MINI
    }

    fun usesTouchControl(): Boolean {
        return this.hasTouchControl
    }

    companion object {
        // Helper to find model from the stored preference code
        fun fromCode(code: String): ExternalDisplayModel {
            // An unknown or unset code resolves to Off rather than failing.
            return entries.find { it.modelCode == code } ?: Off
        }
    }
}
