/*
 * Request body pairing auth_hash with a CodeRequest sent under the "exemptionreason" key but
 * exposed in Kotlin as condition.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class SingleExemptionReasonRequest(
    @SerializedName("auth_hash")
    val authHash: String,

    @SerializedName("exemptionreason")
    val condition: pt.dorririx.zsposmobile.api.zapi.model.CodeRequest,
)
