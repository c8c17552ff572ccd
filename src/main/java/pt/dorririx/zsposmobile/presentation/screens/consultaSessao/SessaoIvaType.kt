/*
 * Gives the lazy list content type for IvasCaixa rows. Every index maps to RowType.FourColumn.
 */
package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

import pt.dorririx.zsposmobile.models.caixa.IvasCaixa

private class SessaoIvaType(
    private val items: List<IvasCaixa>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val iva = items[index]
        return RowType.FourColumn
    }
}
