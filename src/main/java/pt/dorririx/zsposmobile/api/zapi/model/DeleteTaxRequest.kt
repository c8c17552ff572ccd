/*
 * Gson request body that pairs the auth hash with the tax code, sent under the "tax" key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class DeleteTaxRequest (
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("tax")
    val condition: CodeRequest
)
