/*
 * Response wrapper that maps the "salesday" array to a list of CaixaDia; this list has no empty
 * default.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.models.caixa.CaixaDia

data class SalesDayListResponse (@SerializedName("salesday") val salesDay: List<CaixaDia> )
