/*
 * Request body that sends the auth hash with conditions under the "cancellation" key, not
 * "ofertas".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class OfertasRequest (
    @SerializedName("auth_hash")

    val authHash : String,

    @SerializedName("cancellation")
    val condition : ConditionsRequest,
)
