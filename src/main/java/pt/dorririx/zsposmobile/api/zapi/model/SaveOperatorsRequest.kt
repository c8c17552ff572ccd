/*
 * Gson request body carrying auth_hash and a list of Operator objects under the JSON key
 * "operator".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.Operator

data class SaveOperatorsRequest(
    @SerializedName("auth_hash") val authHash: String,
    @SerializedName("operator") val operators: List<Operator>
)
