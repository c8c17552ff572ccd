package pt.dorririx.zsposmobile.presentation.screens.salesReport

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * A composable function that displays a single item in the sales report.
 *
 * @param quantity The quantity of the item sold.
 * @param description The description of the item.
 * @param value The total value of the item sold.
 * @param modifier The modifier to be applied to the item.
 * @param currencySymbol The currency symbol to display next to the value.
 */
@Composable
fun SaleReportItem(
    quantity: Int?,
    description: String,
    value: String,
    modifier: Modifier = Modifier,
    currencySymbol: String? = null,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Rows without a quantity start with the description, so they won't line up with rows that
        // have one.
        if (quantity == null) {
            // If quantity is null, we don't display it.
        } else {
            Text(
                text = quantity.toString(),
                modifier = Modifier.padding(8.dp),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        // Only this cell has weight, so it takes whatever width is left after the value and symbol
        // are measured. Single-line ellipsis cuts long descriptions instead of pushing the value
        // off the row.
        Text(
            text = description,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 24.dp, vertical = 16.dp),
            color = MaterialTheme.colorScheme.onBackground,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium
        )
        // The value is shown exactly as passed in. No number formatting or currency placement
        // happens here.
        Text(
            text = value,
            modifier = Modifier.padding(8.dp),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyMedium
        )
        if (currencySymbol == null) {
            // If currencySymbol is null, we don't display it.
        } else {
            // Only end padding is used, so the symbol sits just after the value's own 8.dp
            // padding.
            Text(
                text = currencySymbol,
                modifier = Modifier.padding(end = 8.dp),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}


@Preview
@Composable
private fun Preview() {
    SaleReportItem(
        10,
        "Description",
        "123558.98",
        currencySymbol = "$"
    )
}

@Preview
@Composable
private fun Preview2() {
    SaleReportItem(
        10,
        "Description",
        "123558.98",
    )
}
