/*
 * Draws one grid cell by picking the profile at the given index and passing the shared action
 * handler and master flag into its card.
 */
package pt.dorririx.zsposmobile.activities.settings.profiles

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

class ProfileListItemContent(
    private val items: List<PrefProfile>,
    private val action: (SavePrefsProfileAction) -> Unit,
    private val uiState: SavePrefsProfileState,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        with(scope) {
            // An index outside the items list throws here.
            val item = items[index]
            ProfileCard(item, action, uiState.isMaster)
        }
    }
}
