/*
 * Gson maps the JSON "unit" array onto a list of Unidade items.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.models.Unidade

data class UnitsResponse(
    @SerializedName("unit")
    val units: List<Unidade>
)
