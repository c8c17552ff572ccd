/*
 * Holds a Gson-mapped document-series record with its counter and status flags. Its two date
 * getters hide all-zero dates so that callers get either a real date or an empty string.
 */
package pt.dorririx.zsposmobile.models

import com.google.gson.annotations.SerializedName

/**
 * Gson skips docName because it is transient, so it is never read from or written to JSON. Sigla
 * travels under the "doc" key.
 */
data class AtcudDataClass(
    @JvmField var id: Int = 0,
    @JvmField @SerializedName("doc") var sigla: String? = null,
    @Transient var docName: String? = null,
    @JvmField var serie: String? = null,
    @JvmField var ano: String? = null,
    @JvmField var atcud: String = "0",
    @JvmField var sync: Int = -1,
    @JvmField @SerializedName("lastupdate") var lastUpdate: String? = null,
    @JvmField var comStatus: String? = null,
    @JvmField var communicated: Boolean = false,
    @JvmField var finalized: Boolean = false,
    @JvmField var canceled: Boolean = false,
    @JvmField var ativo: Int= 0,
    @JvmField @SerializedName("data_inicio") var dataInicio: String="",
    @JvmField @SerializedName("data_registo") var dataRegisto: String="",
) {
    // Zero dates are reported as empty
    fun getDataInicio(): String {
        // Both the date-only and the date-time zero forms are matched, so "0000-00-00 00:00:00"
        // returns "". Any other value, including an empty one, is returned as it is.
        if (dataInicio != "0000-00-00" && dataInicio != "0000-00-00 00:00:00") {
            return dataInicio
        }
        return ""
    }

    fun getDataRegisto(): String {
        if (dataRegisto != "0000-00-00" && dataRegisto != "0000-00-00 00:00:00") {
            return dataRegisto
        }
        return ""
    }
}
