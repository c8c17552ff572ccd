/*
 * Gson maps the JSON "technicalcard" array onto a list of TechnicalCard items.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.models.TechnicalCard

data class TechnicalCardsResponse(
    @SerializedName("technicalcard")
    val technicalcards: List<TechnicalCard> = emptyList()
)
