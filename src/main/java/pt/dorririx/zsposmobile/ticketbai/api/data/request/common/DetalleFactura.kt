/*
 * One invoice line with cantidad, descripcion, importeTotal and importeUnitario, where
 * importeTotal is stored as passed in and is not computed from the other amounts.
 */
package pt.dorririx.zsposmobile.ticketbai.api.data.request.common

import com.google.gson.annotations.SerializedName

data class DetalleFactura(@SerializedName("cantidad") val cantidad: Double,
                          @SerializedName("descripcion") val descripcion: String,
                          @SerializedName("importeTotal") val importeTotal: Double,
                          @SerializedName("importeUnitario") val importeUnitario: Double)
