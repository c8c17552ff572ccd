/*
 * Top-level request body that combines a nullable list of Destinatario, one Emisor and one
 * TBaiFactura, each under its own JSON key.
 */
package pt.dorririx.zsposmobile.ticketbai.api.data.request.common

import com.google.gson.annotations.SerializedName

data class DetailsTBaiRequest(@SerializedName("destinatarios") val destinatarios: List<Destinatario>?,
                              @SerializedName("emisor") val emisor: Emisor,
                              @SerializedName("factura") val factura: TBaiFactura)
