/*
 * JSON request that pairs the auth_hash with a SingleLastUpdateRequest sent under the
 * "exemptionreason" key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class ExemptionReasonsToDeleteRequest (

    @SerializedName( "auth_hash") val authHash: String,
    @SerializedName( "exemptionreason") val condition: SingleLastUpdateRequest
)
