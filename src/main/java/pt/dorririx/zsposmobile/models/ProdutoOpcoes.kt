package pt.dorririx.zsposmobile.models

import com.google.gson.annotations.SerializedName

/**
 * Esta classe contem as Opçoes para Produtos
 */
data class ProdutoOpcoes(
    @SerializedName("codigo")
    val codigo: Int = 0,
    @SerializedName("loja")
    val loja: Int = 0,
    @SerializedName("opcao")
    val opcao : String? = "",
    @SerializedName("valor")
    val valor : String? = ""
)
