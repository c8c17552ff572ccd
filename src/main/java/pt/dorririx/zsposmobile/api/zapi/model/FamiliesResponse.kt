/*
 * JSON response whose "family" array Gson deserializes into a list of Familia.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.Familia

data class FamiliesResponse (
    @SerializedName( "family") val families: List<Familia>
)
