/*
 * Response wrapper that maps a single "salesday" object, not a list, to CaixaDia.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.models.caixa.CaixaDia

data class SalesDayResponse(@SerializedName("salesday") val salesDay: CaixaDia)
