/*
 * Gson response that maps the operator JSON array onto a nullable list of Operator.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.Operator

data class OperatorsResponse(
    @SerializedName("operator")
    val operators: List<Operator>?
)
