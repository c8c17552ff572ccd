/*
 * Draws one session product row in three columns: description, quantity and total.
 */
package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import kotlin.math.abs

import pt.dorririx.zsposmobile.models.caixa.CaixaSessao.ProdutosCaixa

fun sessaoProdutoRowItem(
    items: List<ProdutosCaixa>
): @Composable LazyItemScope.(index: Int) -> Unit { return { index ->
            val produto = items[index]
            // Quantity and total are shown as absolute values with two decimals, so -3 and 3 both
            // show as 3.00. A null description becomes empty text, and the row index picks the
            // background colour.
            ThreeColumnRow(
                c1 = produto.descricao ?: "",
                c2 = String.format("%.2f", abs(produto.qtd)),
                c3 = String.format("%.2f", abs(produto.total)),
                background = rowColor(index)
            )
        } }
