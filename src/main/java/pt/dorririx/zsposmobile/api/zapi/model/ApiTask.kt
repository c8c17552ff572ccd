package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields by reflection and skips Kotlin null checks, so a missing "products" key leaves
 * products null despite its non-null type.
 */
data class ApiTask(
    @SerializedName("id")
    val id: Int?,

    @SerializedName("descricao")
    val descricao: String?,

    @SerializedName("campo")
    val campo: String?,

    @SerializedName("datahora")
    val dataHora: String?,

    @SerializedName("estado")
    val estado: Int?,

    @SerializedName("ivaincluido")
    val ivaIncluido: String?,

    @SerializedName("lastupdate")
    val lastUpdate: String?,

    @SerializedName("loja")
    val loja: Int?,

    @SerializedName("novovalor")
    val novoValor: Double?,

    @SerializedName("products")
    val products: List<Int>,

    @SerializedName("tabela")
    val tabela: String?,

    @SerializedName("updateprecos")
    val updatePrecos: Boolean?

)
