/*
 * Gson-mapped reply body carrying a single unit under the "unit" key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.models.Unidade

data class SingleUnitResponse
    (@SerializedName("unit")
     val unit: Unidade)
