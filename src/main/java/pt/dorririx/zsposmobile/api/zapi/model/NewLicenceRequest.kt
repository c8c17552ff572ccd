package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

/**
 * The locality goes out under JSON key "cp3", not "localidade". The defaults for pais, softCode,
 * sync and numPostos apply only when the Kotlin caller omits them.
 */
data class NewLicenceRequest(

    @SerializedName("pais")
    val pais: String = "PT",

    @SerializedName("contribuinte")
    val contribuinte: String,

    @SerializedName("empresa")
    val empresa: String,

    @SerializedName("morada")
    val morada: String,

    @SerializedName("porta")
    val porta:String,

    @SerializedName("cp1")
    val cp1: String,

    @SerializedName("cp2")
    val cp2: String,

    @SerializedName("cp3")
    val localidade: String,

    @SerializedName("email")
    val email: String,

    @SerializedName("obs")
    val obs: String,

    @SerializedName("soft_code")
    val softCode: Int = 11,

    @SerializedName("tipo_lic")
    val tipoLic: Int,

    @SerializedName("sync")
    val sync: Int = 0,

    @SerializedName("num_postos")
    val numPostos: Int = 1
)
