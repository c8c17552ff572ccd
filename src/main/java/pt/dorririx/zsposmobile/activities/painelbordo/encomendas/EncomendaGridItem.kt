/*
 * Draws the grid cell at a given index as an EncomendaCard, passing the shared resumed flag from
 * the state and turning a click into an EncomendaClicked action for that order, sent through
 * onAction.
 */
package pt.dorririx.zsposmobile.activities.painelbordo.encomendas

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

class EncomendaGridItem(
    private val items: List<UIEncomenda>,
    private val uiState: EncomendaActivityState,
    private val onAction: (EncomendasActivityAction) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // An index outside items throws IndexOutOfBoundsException.
        val encomenda = items[index]
        EncomendaCard(
            enc = encomenda,
            resumed = uiState.resumed,
            onClick = {
                onAction(
                    EncomendasActivityAction.EncomendaClicked(
                        encomenda
                    )
                )
            }
        )
    }
}
