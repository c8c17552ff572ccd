/*
 * Gives the lazy list content type for family rows. Every index maps to RowType.ThreeColumn.
 */
package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

import pt.dorririx.zsposmobile.models.caixa.FamSubFamCaixa

private class SessaoFamType(
    private val items: List<FamSubFamCaixa>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return RowType.ThreeColumn
    }
}
