/*
 * Holds a complementary product that Gson reads from JSON, with each annotated field bound to the
 * JSON key in its annotation. The companion helpers work on lists of these items. filterIncidencia
 * splits a list by its incidencia value, and toConsumo turns items into Consumo sale lines through
 * the member toConsumo, which prices each line as preco times selectedQtd. copy builds a separate
 * instance with the same values, so changing the new one leaves the source as it was.
 */
package pt.dorririx.zsposmobile.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlin.jvm.JvmStatic

class ProdutoComplementar : Serializable {
    companion object {
        /**
         * Assigns all 16 properties from the source into a new instance. Every property is a
         * number or a String, so the result shares no mutable state with the source. Any property
         * added to the class must also be added here, or the copy keeps its default value.
         */
        @JvmStatic
        fun copy(item: ProdutoComplementar): ProdutoComplementar {
            val produtoComplementar = ProdutoComplementar()
            produtoComplementar.codigo = item.codigo
            produtoComplementar.descricao = item.descricao
            produtoComplementar.fixedQtd = item.fixedQtd
            produtoComplementar.incidencia = item.incidencia
            produtoComplementar.maxQtd = item.maxQtd
            produtoComplementar.obrigatorio = item.obrigatorio
            produtoComplementar.preco = item.preco
            produtoComplementar.prodorigem = item.prodorigem
            produtoComplementar.selectedQtd = item.selectedQtd
            produtoComplementar.tipoQtd = item.tipoQtd
            produtoComplementar.idConsumo = item.idConsumo
            produtoComplementar.iva = item.iva
            produtoComplementar.precoProdOriginal = item.precoProdOriginal
            produtoComplementar.qtdStock = item.qtdStock
            produtoComplementar.unidade = item.unidade
            produtoComplementar.subcontaId = item.subcontaId

            return produtoComplementar
        }

        /**
         * Filtra a lista de produtos complementares , separando em
         * incidencia == 0, ou seja ter detalhe ou NÃO
         */
        @JvmStatic
        fun filterIncidencia(complementar: List<ProdutoComplementar>?): Pair<List<ProdutoComplementar>, List<ProdutoComplementar>> {
            // A null list gives two empty lists, so callers can destructure the Pair without a
            // null check.
            if (complementar != null) {
                val complementar0 = mutableListOf<ProdutoComplementar>()
                val complementarGt0 = mutableListOf<ProdutoComplementar>()

                for (prodComplementar in complementar) {
                    // Only an exact 0 goes to the first list, and every other value, including
                    // negatives, goes to the second. Input order is kept in each list. For
                    // example, incidencia values 0, 2, -1, 0 give ([0, 0], [2, -1]).
                    if (prodComplementar.incidencia == 0) {
                        complementar0.add(prodComplementar)
                    } else {
                        complementarGt0.add(prodComplementar)
                    }
                }

                return complementar0 to complementarGt0
            }

            return emptyList<ProdutoComplementar>() to emptyList<ProdutoComplementar>()
        }

        /**
         * Transforma a lista de produtos complementares (objetos desta classe)em produtos para consumo (Consumo objects)
         */
        @JvmStatic
        fun toConsumo(complementar: List<ProdutoComplementar>?): List<Consumo> {
            // A null list becomes an empty list. Otherwise each item is converted in input order.
            return complementar?.map { it.toConsumo() }.orEmpty()
        }
    }

    @SerializedName("codigo")
    var codigo = 0

    @SerializedName("descricao")
    var descricao: String? = null

    @SerializedName("fixed_qtd")
    var fixedQtd = 0.0

    @SerializedName("incidencia")
    var incidencia = 0

    @SerializedName("max_qtd")
    var maxQtd = 0.0

    @SerializedName("obrigatorio")
    var obrigatorio = 0

    @SerializedName("preco")
    var preco = 0.0

    @SerializedName("prodorigem")
    var prodorigem = 0

    @SerializedName("selectedQtd")
    var selectedQtd = 0.0

    /**
     * This property is bound to the JSON key "qtd", not to a key matching its own name.
     */
    @SerializedName("qtd")
    var tipoQtd = 0

    @SerializedName("id_consumo")
    var idConsumo = 0

    @SerializedName("iva")
    var iva = 0.0

    @SerializedName("precoProdOriginal")
    var precoProdOriginal = 0.0
    /**
     * These properties have no SerializedName, so Gson uses the property names themselves as JSON
     * keys.
     */
    var qtdStock = 0.0
    var unidade = 0

    /**
     * Ao ser usadona lista de produtos extras, possui o id do produto a que
     * este produto extra está associado na subconta
     */
    var subcontaId = 0

    /**
     * Carries only identity, price, VAT, quantity and subconta into the Consumo. Selection rules
     * such as incidencia, maxQtd, fixedQtd and obrigatorio are not copied.
     */
    fun toConsumo(): Consumo {
        val produtoParaSubconta = Consumo()
        produtoParaSubconta.id_Produto = codigo
        produtoParaSubconta.descricao = descricao
        produtoParaSubconta.preco = preco
        // valor is the line total and valorUn is the unit price. For example, preco 1.5 with
        // selectedQtd 2.0 gives valor 3.0, and a selectedQtd of 0 gives a zero total.
        produtoParaSubconta.valor = preco * selectedQtd

        produtoParaSubconta.valorUn = preco
        produtoParaSubconta.iva = iva
        produtoParaSubconta.qtd = selectedQtd
        produtoParaSubconta.subcontaId = subcontaId

        return produtoParaSubconta
    }
}
