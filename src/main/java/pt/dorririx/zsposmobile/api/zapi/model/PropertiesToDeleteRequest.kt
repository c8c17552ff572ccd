/*
 * Request body for property deletions, pairing the auth hash with a SingleLastUpdateRequest under
 * "property".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class PropertiesToDeleteRequest(@SerializedName("auth_hash") val authHash: String,
                                     @SerializedName("property") val condition: SingleLastUpdateRequest)
