/*
 * Gson request body that sends the auth hash and a list of ControloPonto records; the Kotlin name
 * differs from the JSON key "timeregister".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.ControloPonto

data class SaveControloPontoRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("timeregister")
    val controlosPonto: List<ControloPonto>
)
