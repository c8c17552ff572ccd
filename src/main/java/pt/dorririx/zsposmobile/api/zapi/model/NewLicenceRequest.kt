package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

/**
 * The locality goes out under JSON key "cp3", not "localidade". The defaults for pais, softCode,
 * sync and numPostos apply when the caller omits them; the Java screens fill a blank request
 * through the setters.
 */
data class NewLicenceRequest(

    @SerializedName("pais")
    var pais: String = "PT",

    @SerializedName("contribuinte")
    var contribuinte: String = "",

    @SerializedName("empresa")
    var empresa: String = "",

    @SerializedName("morada")
    var morada: String = "",

    @SerializedName("porta")
    var porta:String = "",

    @SerializedName("cp1")
    var cp1: String = "",

    @SerializedName("cp2")
    var cp2: String = "",

    @SerializedName("cp3")
    var localidade: String = "",

    @SerializedName("email")
    var email: String = "",

    @SerializedName("obs")
    var obs: String = "",

    @SerializedName("soft_code")
    var softCode: Int = 11,

    @SerializedName("tipo_lic")
    var tipoLic: Int = 0,

    @SerializedName("sync")
    var sync: Int = 0,

    @SerializedName("num_postos")
    var numPostos: Int = 1
)
