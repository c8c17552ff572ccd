/*
 * Gson model of one annulled document record, with series, number and description fields. Gson
 * writes the private rawDoc field directly, and callers go through doc instead.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

class DocAnulado {
    @SerializedName("doc")
    private var rawDoc: String? = null

    /**
     * A null read or write becomes an empty string, and trimming drops characters up to space at
     * both ends, so " FT " reads as "FT".
     */
    var doc: String?
        get() = (rawDoc ?: "").trim { it <= ' ' }
        set(value) {
            rawDoc = (value ?: "").trim { it <= ' ' }
        }

    @SerializedName("serie")
    var serie: String? = null

    @SerializedName("numero")
    var numero = 0

    @SerializedName("empanulado")
    var empanulado = 0

    @SerializedName("data_alteracao")
    var dataAlteracao: String? = null

    @SerializedName("descanulado")
    var descanulado: String? = null
}
