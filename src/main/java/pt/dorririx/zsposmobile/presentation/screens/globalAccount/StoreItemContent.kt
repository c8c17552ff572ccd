/*
 * Renders one store row of a lazy list as a StoreDropdown, formatting the store's total and deve
 * as currency. Pay, document-select and header clicks go through handler objects that turn them
 * into GlobalAccountActions for onAction.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import pt.dorririx.zsposmobile.presentation.screens.globalAccount.components.StoreDropdown
import pt.dorririx.zsposmobile.tools.asCurrency

internal class StoreItemContent(
    private val items: List<StoreModel>,
    private val onAction: (GlobalAccountViewModel.GlobalAccountActions) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Throws if index falls outside items, so the lazy list's item count must match
        // items.size.
        val model = items[index]
        // Each handler is remembered with onAction as key, so recompositions reuse one instance
        // until onAction changes; every row gets the same test tag.
        StoreDropdown(
            isExpanded = model.isExpanded,
            storeNumber = model.storeNumber,
            subTotal = model.total.asCurrency(),
            own = model.deve.asCurrency(),
            documents = model.documents,
            modifier = Modifier.Companion
                .fillMaxWidth()
                .testTag("tag_list_items"),
            onClickPay = remember(onAction) { ClickToPayHandler(onAction) },
            onClickSelectDoc = remember(onAction) { ClickSelectDocHandler(onAction) },
            onClickHeader = remember(onAction) { ClickHeaderHandler(onAction) },
        )
    }
}
