/*
 * Request body pairing auth_hash, held in the property hash, with a CodeRequest under "product".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class SingleProductRequest(
    @SerializedName("auth_hash")
    val hash: String,

    @SerializedName("product")
    val code: CodeRequest
)
