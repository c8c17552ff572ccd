/*
 * Renders one document entry as a compact card: a row with the document number and total, a row
 * with the date and the deve amount, and a row of two buttons. Nothing is remembered here; every
 * value shown is read from the DocumentModel passed in, and both buttons only hand that same model
 * back through their callbacks. The add button's enabled state follows the model's selected flag,
 * so the caller must supply an updated model for the button to change. A preview at the end
 * renders it with sample data.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.presentation.components.DefaultButton
import pt.dorririx.zsposmobile.presentation.screens.globalAccount.DocumentModel
import pt.dorririx.zsposmobile.tools.asCurrency

/**
 * All input arrives through parameters and all output leaves through onClickPay and
 * onClickSelectDoc, so the item recomposes differently only when the caller passes a new or
 * changed model.
 */
@Composable
fun StoreDropdownItem(
    docModel: DocumentModel, modifier: Modifier = Modifier, onClickPay: (DocumentModel) -> Unit,
    onClickSelectDoc: (DocumentModel) -> Unit,
) {
    // The caller's modifier is applied to this outer Column only; the rows and buttons inside each
    // start from a fresh Modifier, so size or padding passed in shapes the whole block rather than
    // its children.
    Column(
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        // The first line puts the document number label and value at the start and the total at
        // the end; labels come from string resources, values from docModel.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = stringResource(id = R.string.DocDetailNum),
                modifier = Modifier.padding(end = 8.dp), // Adds padding after this text
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = docModel.docSerieNum,
                modifier = Modifier.testTag("customer_name_field"),
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )

            Spacer(Modifier.weight(1f)) // Pushes the next text to the end of the Row

            Text(
                text = stringResource(id = R.string.DocDetailTotal),
                modifier = Modifier.padding(end = 8.dp), // Adds padding after this text
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = docModel.total.asCurrency(),
                modifier = Modifier.testTag("customer_name_field"),
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        // The second line repeats the first line's layout for the date and the deve amount, so its
        // labels line up under those of the row above.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = stringResource(id = R.string.date_time),
                modifier = Modifier.padding(end = 8.dp), // Adds padding after this text
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = docModel.date,
                modifier = Modifier.testTag("customer_name_field"),
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )

            Spacer(Modifier.weight(1f)) // Pushes the next text to the end of the Row

            Text(
                text = stringResource(id = R.string.DocDeve),
                modifier = Modifier.padding(end = 8.dp), // Adds padding after this text
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = docModel.deve.asCurrency(),
                modifier = Modifier.testTag("customer_name_field"),
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        // This row has no padding of its own; the buttons carry it: start 8 and end 4 on the
        // first, start 4 and end 8 on the second. That gives 8 dp outer edges, matching the rows
        // above, and an 8 dp gap between the buttons.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Both buttons take weight 1f, so they split the width evenly. The lambda passes back
            // the model rendered in this composition.
            DefaultButton(
                text = stringResource(R.string.btnDocsLiquidar),
                onClick = { onClickPay(docModel) },
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp, top = 4.dp, end = 4.dp),
            )
            // enabled is the inverse of docModel.selected, so once the caller marks the document
            // selected, this button is disabled. The pay button has no such condition and stays
            // enabled.
            DefaultButton(
                text = stringResource(R.string.bt_menu_add),
                onClick = { onClickSelectDoc(docModel) },
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 4.dp, top = 4.dp, end = 8.dp),
                enabled = !docModel.selected,
                iconResId = R.drawable.ic_double_arrow_right
            )
        }
    }
}

@Preview
@Composable
private fun Preview() {

    // The values are passed by position, so which field each one fills follows DocumentModel's
    // parameter order. The callbacks below do nothing; they exist only so the preview can render.
    val model = DocumentModel("Loja 1", "FA 23R0TA251/25", "2024-08-30 07:30:40", 7.30, 7.30)
    StoreDropdownItem(
        docModel = model,
        modifier = Modifier.fillMaxWidth(),
        onClickPay = {},
        onClickSelectDoc = {})
}
