/*
 * Turns a key function over SaidasCaixa entries into a key lookup by index.
 */
package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

import pt.dorririx.zsposmobile.models.caixa.SaidasCaixa

fun sessaoSaidaKey(
    key: (index: Int, item: SaidasCaixa) -> Any,
    items: List<SaidasCaixa>
): (index: Int) -> Any { return { index -> key(index, items[index]) } }
