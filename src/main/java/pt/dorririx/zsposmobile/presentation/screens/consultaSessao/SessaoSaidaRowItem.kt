/*
 * Builds the lazy-list row content for SaidasCaixa entries, drawing each one with MovementRow and
 * a background chosen by its index.
 */
package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import pt.dorririx.zsposmobile.models.caixa.SaidasCaixa

fun sessaoSaidaRowItem(
    items: List<SaidasCaixa>
): @Composable LazyItemScope.(index: Int) -> Unit { return { index -> MovementRow(items[index], rowColor(index)) } }
