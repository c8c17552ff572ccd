/*
 * JSON request that pairs the auth_hash with a SingleLastUpdateRequest under the "family" key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class FamiliesToDeleteRequest (

    @SerializedName( "auth_hash") val authHash: String,
    @SerializedName( "family") val condition: SingleLastUpdateRequest
)
