/*
 * Groups the operation result and the series details that Content carries under service_data;
 * either may be null.
 */
package pt.dorririx.zsposmobile.api.atseries.model.response

import com.google.gson.annotations.SerializedName

data class ServiceData(
    @SerializedName("infoResultOper")
    val infoResultOper: InfoResultOper?,
    @SerializedName("infoSerie")
    val infoSerie: InfoSerie?
)
