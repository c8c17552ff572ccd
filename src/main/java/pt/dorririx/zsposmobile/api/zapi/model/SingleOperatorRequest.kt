/*
 * Request body pairing auth_hash with a CodeRequest nested under the "operator" JSON key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class SingleOperatorRequest(
    @SerializedName("auth_hash")
    val authHash: String,

    @SerializedName("operator")
    val code: CodeRequest
)
