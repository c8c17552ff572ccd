/*
 * One product entry from a search reply, read by Gson, with each snake_case JSON key mapped to a
 * camelCase Kotlin property.
 */
package pt.dorririx.zsposmobile.api.zapi.model.productsearch

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so any key missing from the JSON stays null and callers must check
 * before using a value.
 */
data class ProductSearchValue(
    @SerializedName("codbarras")
    val codbarras: String?,
    @SerializedName("codbarras2")
    val codbarras2: String?,
    @SerializedName("codbarras_uid")
    val codbarrasUid: String?,
    @SerializedName("codigo")
    val codigo: Int?,
    @SerializedName("descricao_caracteristica")
    val descricaoCaracteristica: String?,
    @SerializedName("descricao_completa")
    val descricaoCompleta: String?,
    @SerializedName("descricao_produto")
    val descricaoProduto: String?,
    @SerializedName("referencia")
    val referencia: String?,
    @SerializedName("uid_caracteristica")
    val uidCaracteristica: Int?
)
