/*
 * Response wrapper that maps the "property" array to Property models and defaults to an empty
 * list.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.models.Property

data class PropertyResponse (@SerializedName("property") var properties: List<Property> = emptyList())
