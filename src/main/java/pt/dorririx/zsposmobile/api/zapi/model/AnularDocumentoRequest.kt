/*
 * Request body that pairs an auth hash with a DocAnulado sent under the JSON key "document".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class AnularDocumentoRequest (
    @SerializedName("auth_hash")
    val authHash : String,

    @SerializedName("document")
    val doc: DocAnulado
    ){
}
