/*
 * Draws a collapsible section for one store: a tappable header with a chevron, the store label and
 * number, and two right-aligned label/value pairs, then a divider and, only while expanded, one
 * row per document. The composable keeps no state of its own. Expansion comes from the caller
 * through isExpanded, and a header tap only reports storeNumber through onClickHeader, so the
 * caller must flip the flag for anything to change. The pay and select callbacks pass straight
 * through to each StoreDropdownItem, so taps return to the caller with the tapped DocumentModel.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.presentation.designSystem.theme.ZSPOSMobileTheme
import pt.dorririx.zsposmobile.presentation.screens.globalAccount.DocumentModel

/**
 * The caller owns all state: subTotal and own are shown exactly as given, with no formatting or
 * parsing here.
 */
@Composable
fun StoreDropdown(isExpanded: Boolean,
                  storeNumber: String,
                  subTotal: String,
                  own: String,
                  documents:List<DocumentModel>,
                  modifier: Modifier = Modifier,
                  onClickPay: (DocumentModel) -> Unit,
                  onClickSelectDoc: (DocumentModel) -> Unit,
                  onClickHeader: (String) -> Unit
                  ) {

    Column (
        modifier = modifier
    ) {

        // The whole header row is the tap target. It sends storeNumber so that one handler can
        // serve several store sections and tell them apart.
        Row(modifier = Modifier
            .padding(vertical = 8.dp)
            .clickable { onClickHeader(storeNumber) },
            verticalAlignment = Alignment.CenterVertically,
            ) {

            // The target is a drawable id chosen from isExpanded, so flipping the flag swaps the
            // icon with the default content transition. The label only names the animation for
            // tooling.
            AnimatedContent(if (isExpanded) R.drawable.ic_chevron_up else R.drawable.ic_chevron_down,
            label = isExpanded.toString())
            {

                // The content description is the text "true" or "false", taken from isExpanded.
                Icon(painter = painterResource(it),
                    contentDescription = isExpanded.toString(),
                    modifier = Modifier
                        .padding(8.dp)
                        .size(24.dp),
                    tint = MaterialTheme.colorScheme.onSurface)
            }

            Text(text = stringResource(R.string.store),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium)

            Text(text = storeNumber,
                modifier = Modifier.padding(horizontal = 4.dp),
                color = MaterialTheme.colorScheme.onBackground)

            // weight(1f) gives this column all the width left after the chevron and the store
            // texts. Alignment.End then pushes both value rows to the right edge.
            Column(modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.End)
            {

                Row(modifier = Modifier.padding(horizontal = 8.dp),
                    verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start)
                {

                    // This label is a literal in the code, while the store label and the label for
                    // own come from string resources.
                    Text(
                        text = "Sub-total",
                        modifier = Modifier.padding(end = 8.dp),
                        color = MaterialTheme.colorScheme.onBackground,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleMedium)

                    Text(
                        text = subTotal,
                        modifier = Modifier.testTag("customer_name_field"),
                        color = MaterialTheme.colorScheme.onBackground,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium)

                }

                Row(modifier = Modifier.padding(horizontal = 8.dp),
                    verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start)
                {

                    Text(
                        text = stringResource(R.string.DocDeve),
                        modifier = Modifier.padding(end = 8.dp),
                        color = MaterialTheme.colorScheme.onBackground,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleMedium)

                    Text(
                        text = own,
                        modifier = Modifier.testTag("customer_name_field"),
                        color = MaterialTheme.colorScheme.onBackground,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium)

                }
            }
        }

        HorizontalDivider(color = MaterialTheme.colorScheme.onPrimaryContainer)

        // While isExpanded is false the document rows are hidden, and they leave composition once
        // the exit animation ends. The header and the divider stay visible.
        AnimatedVisibility(visible = isExpanded)
        {
            Column{
                // map is used only to emit one composable per document, and its result is ignored.
                // An empty documents list gives an empty column, so expanding shows nothing under
                // the divider.
                documents.map {
                    StoreDropdownItem(it,
                        Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surface)
                            .padding(vertical = 8.dp),
                        onClickPay = onClickPay,
                        onClickSelectDoc = onClickSelectDoc
                        )
                    // A divider follows every document, the last one included.
                    HorizontalDivider()
                }
            }
        }

    }

}

// Preview component
@Preview
@Composable
private fun Preview() {
    ZSPOSMobileTheme {
        // isExpanded is false here, so the preview shows only the header with "Demo Store",
        // "25,45" and "1", and the three sample documents stay hidden.
        StoreDropdown(false,
            "Demo Store",
            "25,45", "1",
            listOf(DocumentModel("AD","2024-11-22","23-22",105.0,0.98,false),
                DocumentModel("PB","2024-11-22","H",101.0,68.9,false),
                DocumentModel("PB","2024-11-22","H",10120.0,0.98,false),
            ),
            onClickPay = { },
            onClickSelectDoc = { },
            onClickHeader = {})
    }
}
