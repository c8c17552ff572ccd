package pt.dorririx.zsposmobile.ticketbai.api.data.request.common

import com.google.gson.annotations.SerializedName

/** A VAT regime key of the invoice (TicketBAI ClaveRegimenIvaOpTrascendencia, e.g. "01"). */
data class Clave(
    @SerializedName("clave") val clave: String
)
