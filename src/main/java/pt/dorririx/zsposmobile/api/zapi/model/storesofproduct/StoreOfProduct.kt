/*
 * Describes one store linked to a product, with Gson reading the codigo, loja and loja_descricao
 * keys.
 */
package pt.dorririx.zsposmobile.api.zapi.model.storesofproduct

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.api.zapi.model.detailsofproduct.DetailsOfProduct

/**
 * The var fields carry no SerializedName and can be changed after parsing; they start false and
 * null.
 */
data class StoreOfProduct(
    // Código do artigo
    @SerializedName("codigo")
    val codigoProduto: Int,
    // Código da loja
    @SerializedName("loja")
    val codigoLoja: Int,
    // Descrição da loja
    @SerializedName("loja_descricao")
    val descricaoLoja: String,

    var isExpanded: Boolean = false,
    var isLoading: Boolean = false,
    var isError: Boolean = false,
    var detailsOfProduct: DetailsOfProduct? = null,
)
