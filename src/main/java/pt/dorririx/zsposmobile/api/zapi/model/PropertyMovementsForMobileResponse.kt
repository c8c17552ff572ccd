/*
 * Response wrapper that maps the "propertymovement" array to MovimentoPropriedade items and
 * defaults to an empty list.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.models.MovimentoPropriedade

data class PropertyMovementsForMobileResponse (@SerializedName("propertymovement") var propertyMovements: List<MovimentoPropriedade> = emptyList())
