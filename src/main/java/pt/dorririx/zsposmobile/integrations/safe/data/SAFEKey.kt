/*
 * Five Gson-mapped strings that SAFEAccountsRequest nests as its key object, so each appears
 * inside that JSON object.
 */
package pt.dorririx.zsposmobile.integrations.safe.data

import com.google.gson.annotations.SerializedName

data class SAFEKey(
    @SerializedName("serial") val serial: String,
    @SerializedName("storeId") val storeId: String,
    @SerializedName("email") val email: String,
    @SerializedName("software") val software: String,
    @SerializedName("nif") val nif: String
)
