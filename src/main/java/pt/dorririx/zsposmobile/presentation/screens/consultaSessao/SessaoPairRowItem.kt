/*
 * Draws one row per document type as two columns. The first holds the type's description and its
 * document count from the success state, and the second holds the amount.
 */
package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import pt.dorririx.zsposmobile.models.DocType

private class SessaoPairRowItem(
    private val items: List<Pair<DocType, Double>>,
    private val context: Context,
    private val state: ConsultaSessaoUIState.Success
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        val (type, value) = items[index]
        // A type with no entry in docCounts shows a count of 0, as in "desc (0)".
        val desc = type.getDescricao(context) + " (${state.docCounts[type] ?: 0})"
        TwoColumnRow(desc, "%.2f".format(value), rowColor(index))
    }
}
