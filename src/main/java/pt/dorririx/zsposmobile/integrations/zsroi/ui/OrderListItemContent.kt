package pt.dorririx.zsposmobile.integrations.zsroi.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

class OrderListItemContent(
    private val items: List<ZSRoiUIOrder>,
    private val selectRoiOrder: (ZSRoiUIOrder) -> Unit
)
{
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        // Hands the order at index and the selection callback to OrderItem; index must be within
        // items.
        OrderItem(scope,items[index], selectRoiOrder)
    }
}
