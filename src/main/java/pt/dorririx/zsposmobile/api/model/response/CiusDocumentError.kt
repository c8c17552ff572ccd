/*
 * One entry of a response's errors list; the JSON key property is read into propriedade.
 */
package pt.dorririx.zsposmobile.api.model.response

import com.google.gson.annotations.SerializedName

data class CiusDocumentError(
    @SerializedName("code")
    val code: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("property")
    val propriedade: String?
)
