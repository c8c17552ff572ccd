/*
 * JSON request that sends the auth_hash and a ConditionsRequest under the "family" key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class FamiliesRequest(
    @SerializedName( "auth_hash") val authHash: String,
    @SerializedName( "family") val condition: ConditionsRequest
)
