/*
 * Request body pairing auth_hash with a CodeRequest sent under the "family" key, named condition
 * in Kotlin.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class SingleFamilyRequest(
    @SerializedName("auth_hash")
    val authHash: String,

    @SerializedName("family")
    val condition: pt.dorririx.zsposmobile.api.zapi.model.CodeRequest,
)
