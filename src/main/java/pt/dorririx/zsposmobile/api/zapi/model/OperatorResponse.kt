/*
 * Gson response holding a single Operator under the key operator; the field is nullable.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.Operator

data class OperatorResponse(
    @SerializedName("operator")
    val operator: Operator?
)
