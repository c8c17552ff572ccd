/*
 * Gson reads a login reply into this class: the auth_hash token, operator details and an optional
 * permissoes list of Operator.Permissao.
 */
package pt.dorririx.zsposmobile.api.zapi.model.login

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.Operator

/**
 * errorMessage is read from the Message key. It is the only var and the only property with a
 * default, an empty string.
 */
data class LoginResponse(
    @SerializedName("armazem") val armazem: Int,
    @SerializedName("auth_hash") val authHash: String,
    @SerializedName("codigo") val codigo: Int,
    @SerializedName("isStationUnique") val isStationUnique: Int,
    @SerializedName("nome") val nome: String,
    @SerializedName("permissoes") val permissoes: List<Operator.Permissao>?,
    @SerializedName("serial") val serial: String,
    @SerializedName("Message") var errorMessage: String = ""
)
