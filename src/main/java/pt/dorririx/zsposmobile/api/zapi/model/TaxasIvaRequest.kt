/*
 * Request body that sends auth_hash and filter conditions under the tax key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class TaxasIvaRequest(
    @SerializedName("auth_hash")
    val authHash: String,

    @SerializedName("tax")
    val condition: ConditionsRequest
)
