/*
 * Draws the rows of the global account screen's lazy list. A store row passes its drawing to
 * StoreItemContent, which is built from the full store list and the action callback and told the
 * row's position. A selected-document row is laid out here as two label-and-value rows and a
 * remove button, whose click goes through a handler built from the same callback. That remembered
 * handler is the only state either function keeps.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.presentation.components.DefaultButton
import pt.dorririx.zsposmobile.tools.asCurrency

/**
 * One store group of the document list, drawn by StoreItemContent at the item's position in items.
 */
@Composable
internal fun LazyItemScope.screenSuccessItem(
    items: List<StoreModel>,
    onAction: (GlobalAccountViewModel.GlobalAccountActions) -> Unit,
    item: StoreModel
) {
    // A new StoreItemContent is built each time this row recomposes, from the whole list and the
    // callback. The with block only scopes the invoke call below.
    with(StoreItemContent(items, onAction)) {
        // indexOf scans the list and matches by data-class equality of every field. So if two
        // stores are equal, both rows pass the first one's index, e.g. 0 for both. A store not in
        // items gives -1.
        invoke(items.indexOf(item))
    }
}

/**
 * One document of the selected list: its number, date and amount owed, with a button that takes it
 * off the selection through ClickUnselectDocFromSelected.
 */
@Composable
internal fun LazyItemScope.selectedDocumentItem(
    items: List<DocumentModel>,
    onAction: (GlobalAccountViewModel.GlobalAccountActions) -> Unit,
    item: DocumentModel
) {
    // remember keys the handler on onAction, so it is built once and kept across recompositions.
    // It is rebuilt only when a different callback is passed.
    val onClickUnselect = remember(onAction) { ClickUnselectDocHandler(onAction) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .padding(vertical = 8.dp)
            .testTag("tag_selected_items"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.DocDetailNum),
                modifier = Modifier.padding(end = 8.dp),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = item.docSerieNum,
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyMedium
            )
            // The weighted spacer takes all the width left over, which pushes the owed label and
            // amount to the row's right end.
            Spacer(Modifier.weight(1f))
            Text(
                text = stringResource(id = R.string.DocDeve),
                modifier = Modifier.padding(end = 8.dp),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = item.deve.asCurrency(),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.date_time),
                modifier = Modifier.padding(end = 8.dp),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = item.date,
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        // The click passes this row's document to the remembered handler built from onAction.
        DefaultButton(
            text = stringResource(R.string.remove),
            onClick = { onClickUnselect(item) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, top = 4.dp, end = 8.dp)
        )
    }
}
