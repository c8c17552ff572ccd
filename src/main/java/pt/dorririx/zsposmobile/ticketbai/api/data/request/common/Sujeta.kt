/*
 * Holds nullable exenta and noExenta parts; Gson drops null fields unless configured to serialize
 * nulls.
 */
package pt.dorririx.zsposmobile.ticketbai.api.data.request.common

import com.google.gson.annotations.SerializedName

data class Sujeta(
    @SerializedName("exenta")
    val exenta: Exenta?,
    @SerializedName("noExenta")
    val noExenta: NoExenta?
)
