/*
 * Gson maps the JSON "tax" array onto a list of TaxaIva entries.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.models.TaxaIva

data class TaxasIvaResponse(
    @SerializedName("tax")
    val taxes: List<TaxaIva> = emptyList()
)
