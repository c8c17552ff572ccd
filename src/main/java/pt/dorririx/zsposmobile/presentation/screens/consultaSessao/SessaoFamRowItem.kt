/*
 * Draws one row of the family list as three columns: description, absolute quantity and absolute
 * total, with the background from rowColor for that index.
 */
package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import kotlin.math.abs
import pt.dorririx.zsposmobile.models.caixa.FamSubFamCaixa

private class SessaoFamRowItem(
    private val items: List<FamSubFamCaixa>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        val item = items[index]
        // Sub-families are indented under their family
        val prefix = if (item.subfamilia > 0) "   " else ""
        // Signs are dropped before formatting, so a quantity of -3.5 shows as 3.50. A null
        // descricao leaves only the indent prefix.
        ThreeColumnRow(
            c1 = prefix + (item.descricao ?: ""),
            c2 = "%.2f".format(abs(item.qtd)),
            c3 = "%.2f".format(abs(item.total)),
            background = rowColor(index)
        )
    }
}
