/*
 * Holds a product list, the selected screen and the action callback. It draws the product at a
 * given index as a ProductItem inside the caller's LazyItemScope.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import pt.dorririx.zsposmobile.activities.schedule_tasks.data.UISelectProduct
import pt.dorririx.zsposmobile.activities.schedule_tasks.vm.SelectedScreen
import pt.dorririx.zsposmobile.activities.schedule_tasks.vm.SelectProductsActions

private class ProductItemContent(
    private val items: List<UISelectProduct>,
    private val screen: SelectedScreen,
    private val onAction: (SelectProductsActions) -> Unit
) {

    @Composable
    operator fun invoke(parent: LazyItemScope, index: Int) {

        // items[index] throws when the index is outside the list.
        parent.ProductItem(
            items[index],
            screen,
            onAction
        )
    }
}
