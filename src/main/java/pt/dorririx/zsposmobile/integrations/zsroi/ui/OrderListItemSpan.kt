package pt.dorririx.zsposmobile.integrations.zsroi.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class OrderListItemSpan(
    private val span: LazyGridItemSpanScope.(ZSRoiUIOrder) -> GridItemSpan,
    private val items: List<ZSRoiUIOrder>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan
{
    // Calls span as an extension on the grid's scope, so it can read that scope when sizing the
    // order at index.
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, items[index])
    }
}
