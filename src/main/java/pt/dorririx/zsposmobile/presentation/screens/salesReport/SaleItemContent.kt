/*
 * Renders the sale line at the given index as a report row with a divider beneath it.
 */
package pt.dorririx.zsposmobile.presentation.screens.salesReport

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.SaleItemContent(
    index : Int,
    items : List<SaleItemList>
) {
    // An index outside the list throws, so callers must pass a valid position.
    val item = items[index]
    SaleReportItem(
        quantity = item.quantity,
        description = item.description,
        value = item.value,
        currencySymbol = item.currency
    )
    HorizontalDivider()
}
