/*
 * Appends extra consumption lines for items with a positive SDR value. Their product ids go to a
 * database lookup, and each product returned becomes a new line on the currently selected
 * subaccount, priced by the matching item's quantity.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import android.content.Context

import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutoOpcoes
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.toConsumo

object GetSDRConsumoUseCase {
    fun invoke(consumo: List<Consumo>, store: Store, user: User, context: Context): List<Consumo> {
        val filteredSDR = consumo.filter { it.valorSDR > 0.0 }
        val produtosId = filteredSDR.map { it.id_Produto }
        val produtosSDR = DbAdapterProdutoOpcoes.getAllSDRProducts(produtosId, store, user)
        // If several items share a product id, associateBy keeps the last one, so only that item's
        // quantity is used.
        val produtosByIdMap = filteredSDR.associateBy { it.id_Produto }

        val currentSubcontaIdSelected = DbAdapterConsumo.currentSubcontaIdSelected

        val sdrConsumo = produtosSDR.map {
            val produtoConsumo = it.value.toConsumo(context, store.isPortugal())
            produtoConsumo.subcontaId = currentSubcontaIdSelected
            val consumoProduto = produtosByIdMap[it.key]
            produtoConsumo.qtd = consumoProduto?.qtd ?: 0.0
            // A product with no matching item gets quantity 0 and value 0. Otherwise, for example,
            // quantity 3 at a unit value of 0.10 gives 0.30.
            produtoConsumo.valor = produtoConsumo.qtd * produtoConsumo.valorUn
            return@map produtoConsumo
        }

        return consumo + sdrConsumo
    }
}
