/*
 * Holds the login fields under lowercase JSON keys, with deviceID written as deviceId.
 * UserLoginRequest fills posto, type and versao itself and wraps this object under the user key.
 */
package pt.dorririx.zsposmobile.api.zapi.model.login

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("deviceId") val deviceID: String?,
    @SerializedName("loja") val loja: Int,
    @SerializedName("nif") val nif: String?,
    @SerializedName("nome") val nome: String?,
    @SerializedName("password") val password: String?,
    @SerializedName("posto") val posto: Int,
    @SerializedName("type") val type: Int,
    @SerializedName("versao") val versao: Int
)
