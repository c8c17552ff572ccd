/*
 * Gets the list key for a session product from its index, passing both the index and the product
 * to key.
 */
package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

import pt.dorririx.zsposmobile.models.caixa.CaixaSessao.ProdutosCaixa

fun sessaoProdutoKey(
    key: (index: Int, item: ProdutosCaixa) -> Any,
    items: List<ProdutosCaixa>
): (index: Int) -> Any { return { index -> key(index, items[index]) } }
