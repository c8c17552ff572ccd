/*
 * Gson request body sending an auth_hash and a TaxaIva list under the singular JSON key "tax".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.TaxaIva

data class SaveTaxesRequest(
    @SerializedName("auth_hash")
    val authHash: String,

    @SerializedName("tax")
    val taxes: List<TaxaIva>
)
