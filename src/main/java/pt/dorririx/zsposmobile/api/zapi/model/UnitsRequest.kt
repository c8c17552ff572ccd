/*
 * Request body that sends an auth hash plus a set of conditions under the "unit" key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class UnitsRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("unit")
    val condtions: ConditionsRequest
)
