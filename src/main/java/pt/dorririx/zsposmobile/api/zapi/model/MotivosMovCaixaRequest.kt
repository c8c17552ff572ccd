/*
 * Request body that pairs the auth hash with cash-flow motive conditions under the
 * "cashflowmotive" key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class MotivosMovCaixaRequest(

    @SerializedName("auth_hash")

    val authHash : String,

    @SerializedName("cashflowmotive")
    val condition: ConditionsRequest,
)
