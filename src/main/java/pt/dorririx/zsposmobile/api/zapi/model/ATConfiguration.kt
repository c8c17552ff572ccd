/*
 * Gson model of a store's configuration, with each JSON key mapped to a Kotlin property through
 * SerializedName. Every property is nullable, so a key missing from the payload leaves null rather
 * than failing. Only password and sync are var, so they are the only ones that can be reassigned
 * after parsing.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class ATConfiguration (
    @SerializedName("ATPass")
    var password : String?,

    @SerializedName("ATUser")
    val user : String?,

    @SerializedName("CashVATScheme")
    val cashVATScheme : Int?,

    @SerializedName("CashVATSchemeBegin")
    val cashVATSchemeBegin : String?,

    @SerializedName("CashVATSchemeEnd")
    val cashVATSchemeEnd : String?,

    @SerializedName("codigopostal")
    val codigoPostal : String?,

    @SerializedName("idLoja")
    val idLoja : Int?,

    @SerializedName("lastupdate")
    val lastUpdate : String?,

    @SerializedName("localidade")
    val localidade : String?,

    @SerializedName("morada")
    val morada : String?,

    @SerializedName("regime_iva")
    val regimeIva : String?,

    @SerializedName("sync")
    var sync : Int?
)
