/*
 * Gson body that identifies one document by its doc type, serie and numero, all three required.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class DocSerieNumRequest (
    @SerializedName("doc")
    val doc: String,
    @SerializedName("serie")
    val serie: String,
    @SerializedName("numero")
    val numero: Int
)
