/*
 * Response wrapper that maps the "propertymovement" array to DocMovimentosPropriedades and
 * defaults to an empty list.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class PropertyMovementsResponse (@SerializedName("propertymovement") var propertyMovements: List<DocMovimentosPropriedades> = emptyList(),)
