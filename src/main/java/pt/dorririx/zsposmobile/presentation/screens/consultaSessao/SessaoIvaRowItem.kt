/*
 * Draws one IvasCaixa row as four columns holding taxa, iva, incidencia and total, with the
 * background from rowColor for that index.
 */
package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import pt.dorririx.zsposmobile.models.caixa.IvasCaixa

private class SessaoIvaRowItem(
    private val items: List<IvasCaixa>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        val iva = items[index]
        // Every value uses two decimals in the default locale, so a taxa of 23.0 shows as 23.00.
        FourColumnRow(
            c1 = "%.2f".format(iva.taxa),
            c2 = "%.2f".format(iva.iva),
            c3 = "%.2f".format(iva.incidencia),
            c4 = "%.2f".format(iva.total),
            background = rowColor(index)
        )
    }
}
