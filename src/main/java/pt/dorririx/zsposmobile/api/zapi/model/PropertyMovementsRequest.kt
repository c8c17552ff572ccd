/*
 * Request body that pairs the auth hash with a ConditionsRequest under the "propertymovement" key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class PropertyMovementsRequest(@SerializedName("auth_hash") val authHash: String,
                             @SerializedName("propertymovement") val condition: ConditionsRequest)
