/*
 * Gives every SaidasCaixa index the Movement content type, so all these rows share one type.
 */
package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

import pt.dorririx.zsposmobile.models.caixa.SaidasCaixa

fun sessaoSaidaType(
    items: List<SaidasCaixa>
): (index: Int) -> Any { return { index ->
            items[index]
            RowType.Movement
        } }
