/*
 * Emisor data that Gson writes as JSON under each SerializedName key; autonomo stays false unless
 * the caller sets it.
 */
package pt.dorririx.zsposmobile.ticketbai.api.data.request.common

import com.google.gson.annotations.SerializedName

data class Emisor(
    @SerializedName("apellidosNombreRazonSocial")
    val apellidosNombreRazonSocial: String,
    @SerializedName("nif")
    val nif: String,
    @SerializedName("autonomo")
    val autonomo : Boolean = false
)
