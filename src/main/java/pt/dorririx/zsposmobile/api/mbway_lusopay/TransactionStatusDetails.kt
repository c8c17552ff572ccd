/*
 * Gson fills both nullable status strings from the same-named JSON keys; an absent key leaves
 * null.
 */
package pt.dorririx.zsposmobile.api.mbway_lusopay

import com.google.gson.annotations.SerializedName

data class TransactionStatusDetails(
    @SerializedName("codigoEstado") val codigoEstado: String?,
    @SerializedName("paymentStatus") val paymentStatus: String?
)
