/*
 * Gives every session product index the three-column content type, which matches the row drawn by
 * sessaoProdutoRowItem.
 */
package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

import pt.dorririx.zsposmobile.models.caixa.CaixaSessao.ProdutosCaixa

fun sessaoProdutoType(
    items: List<ProdutosCaixa>
): (index: Int) -> Any { return { index ->
            items[index]
            RowType.ThreeColumn
        } }
