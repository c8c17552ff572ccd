/*
 * Builds the sales report screen in Jetpack Compose from a single SalesReportUIState and reports
 * every user gesture back as a SalesReportViewModel.SalesReportActions value through onAction, so
 * the screen holds no report data of its own. ScreenSalesReport lays out the app bar, the optional
 * filter inputs, the clickable date range row and one body chosen by uiState.screenType. Dialogs
 * shows the date range picker and the print choice whenever their visibility flags are set in the
 * state. EventConsumer turns a non-null errorMessage into a snackbar and then sends
 * OnDismissSnackBar.
 */
package pt.dorririx.zsposmobile.presentation.screens.salesReport

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MaterialTheme.typography
import androidx.compose.material3.MediumTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.db.tables.DbAdapterVendas
import pt.dorririx.zsposmobile.presentation.components.DialogDateRangePicker
import pt.dorririx.zsposmobile.presentation.components.DialogWithButtons
import pt.dorririx.zsposmobile.presentation.components.DropDownMenu
import pt.dorririx.zsposmobile.presentation.components.InputOutlined
import pt.dorririx.zsposmobile.presentation.designSystem.theme.ZSPOSMobileTheme

/**
 * Draws the whole report screen from uiState and calls onAction for back, the filter switch,
 * print, date selection, filter changes and dialog choices. Every visible value is read from the
 * state on each recomposition, so a change only shows once the caller passes a new uiState.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScreenSalesReport(
    uiState: SalesReportUIState, onAction: (SalesReportViewModel.SalesReportActions) -> Unit
) {

    // Remembered so the same host survives recomposition; EventConsumer shows messages through
    // this instance and the snackbarHost slot below displays them.
    val snackbarHostState = remember { SnackbarHostState() }
    // Set up a TopAppBarScrollBehavior
    val topAppBarScrollBehavior =
        TopAppBarDefaults.exitUntilCollapsedScrollBehavior(rememberTopAppBarState())

    ZSPOSMobileTheme {
        // The nestedScroll connection passes scroll events from the body, such as the sales
        // LazyColumn, to the exitUntilCollapsed behaviour, so the medium app bar collapses as the
        // list scrolls up and expands again only at the top.
        Scaffold(
            modifier = Modifier.nestedScroll(topAppBarScrollBehavior.nestedScrollConnection),
            topBar = {
                MediumTopAppBar(
                    colors = TopAppBarDefaults.mediumTopAppBarColors().copy(
                        containerColor = Color.Black,
                        scrolledContainerColor = Color.Black,
                        navigationIconContentColor = Color.White,
                        titleContentColor = Color.White,
                        actionIconContentColor = Color.White,
                    ),
                    title = {
                        Text(
                            text = stringResource(R.string.TituloApp),
                        )
                    },
                    modifier = Modifier.testTag("toolbar"),
                    navigationIcon = {
                        IconButton(
                            onClick = { onAction(SalesReportViewModel.SalesReportActions.OnBackPressed) },
                        ) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Default.ArrowBack,
                                contentDescription = "Back button"
                            )
                        }
                    },
                    actions = {
                        Text(
                            modifier = Modifier.padding(end = 8.dp),
                            text = stringResource(R.string.display_filters),
                            style = MaterialTheme.typography.bodySmall,
                        )
                        Switch(
                            checked = uiState.displayInputs,
                            onCheckedChange = { onAction(SalesReportViewModel.SalesReportActions.SwitchPressed) },
                        )
                        IconButton(
                            onClick = {
                                onAction(SalesReportViewModel.SalesReportActions.OnClickPrint)
                            },
                        ) {
                            // Tapping this icon sends OnClickPrint; the report type dialog below
                            // appears only when the caller then sets isDialogPrintVisible in the
                            // state.
                            Icon(
                                imageVector = Icons.Default.Print,
                                contentDescription = "print switch",
                            )
                        }
                    },
                    scrollBehavior = topAppBarScrollBehavior
                )
            },
            snackbarHost = {
                SnackbarHost(hostState = snackbarHostState, modifier = Modifier.padding(8.dp)) {
                    // The custom content ignores the snackbar's own message and reads
                    // uiState.errorMessage, so the shown text follows the state rather than the
                    // string passed to showSnackbar.
                    Snackbar(containerColor = MaterialTheme.colorScheme.errorContainer,) {
                        // Forces left-to-right layout inside the snackbar, so the text stays
                        // start-aligned on the left even when the device uses a right-to-left
                        // locale.
                        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                            Row(
                                modifier = Modifier.padding(8.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Falls back to an empty string while errorMessage is null, for
                                // example if the state is cleared while the snackbar is still on
                                // screen.
                                Text(
                                    modifier = Modifier,
                                    text = uiState.errorMessage?:"",
                                    color = MaterialTheme.colorScheme.onErrorContainer,
                                    style = typography.bodyLarge,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                        }
                    }
                }
            },
            contentWindowInsets = WindowInsets.safeDrawing
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)
                    .padding(innerPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The customer search and category inputs enter and leave with the default
                // AnimatedVisibility animation whenever the app bar switch flips displayInputs.
                AnimatedVisibility(visible = uiState.displayInputs) {
                    Inputs(uiState, onAction, modifier = Modifier.fillMaxWidth())
                }
                // Tapping anywhere on this row sends OnClickDate; the date texts are already
                // formatted strings from the state, and heightIn keeps the row at least 4dp tall
                // even when both are empty.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.primaryContainer)
                        .heightIn(min = 4.dp)
                        .clickable {
                            onAction(SalesReportViewModel.SalesReportActions.OnClickDate)
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        modifier = Modifier.testTag("start_date"),
                        text = uiState.displayedStartDate,
                        style = typography.titleLarge,
                        color = MaterialTheme.colorScheme.onPrimary,
                        textAlign = TextAlign.Center
                    )
                    Text(
                        text = "-",
                        style = typography.titleLarge,
                        color = MaterialTheme.colorScheme.onPrimary,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )
                    Text(
                        modifier = Modifier.testTag("end_date"),
                        text = uiState.displayedEndDate,
                        style = typography.titleLarge,
                        color = MaterialTheme.colorScheme.onPrimary,
                        textAlign = TextAlign.Center
                    )
                }
                HorizontalDivider()
                // Exactly one body is drawn for the current screen type; Error and Success are
                // matched with is, so Kotlin smart-casts uiState.screenType and their data can be
                // passed on.
                when (uiState.screenType) {
                    SalesReportUIState.ScreenType.Empty -> {
                        ScreenEmpty(modifier = Modifier)
                    }

                    is SalesReportUIState.ScreenType.Error -> {
                        // Receives the smart-cast Error value so the body can read its
                        // errorMessage.
                        ScreenError(uiState.screenType)
                    }

                    SalesReportUIState.ScreenType.Loading -> {
                        ScreenLoading(modifier = Modifier)
                    }

                    is SalesReportUIState.ScreenType.Success -> {
                        // Success needs both the full state, for currency and currentType, and the
                        // Success value, for the items and totals.
                        ScreenSuccess(uiState, uiState.screenType, onAction)
                    }

                    SalesReportUIState.ScreenType.Idle -> {
                        // Idle shows a prompt to choose a category.
                        ScreenIdle(modifier = Modifier)
                    }
                }
            }
            // Dialogs and EventConsumer are called inside the Scaffold content, so they recompose
            // with every new uiState and open or close as its flags change.
            Dialogs(uiState, onAction)
            EventConsumer(uiState, snackbarHostState, onAction)
        }

    }

}

/**
 * Draws the customer search field with its suggestion dropdown, followed by the category dropdown.
 * Typing, clearing, picking a customer and picking a category each become an action, and the field
 * text and dropdown contents come only from state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun Inputs(
    state: SalesReportUIState,
    onAction: (SalesReportViewModel.SalesReportActions) -> Unit,
    modifier: Modifier
) {
    // The ExposedDropdownMenuBox is given an empty onExpandedChange, so tapping the field does not
    // open or close the suggestions; only state.isDropdownClientsExpanded decides whether the
    // client list is shown.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Dropdown menu for selecting a customer
        ExposedDropdownMenuBox(
            expanded = state.isDropdownClientsExpanded, onExpandedChange = {},
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp)
        ) {
            // menuAnchor ties the dropdown position and width to this field; each keystroke is
            // sent as OnQueryChanged, and the field shows state.query only once the caller updates
            // it.
            InputOutlined(value = state.query,
                onValueChange = {
                    onAction(
                        SalesReportViewModel.SalesReportActions.OnQueryChanged(
                            it
                        )
                    )
                },
                modifier = Modifier
                    .menuAnchor()
                    .fillMaxWidth()
                    .testTag("input_search"),
                label = stringResource(id = R.string.filter_by_customer),
                trailingIcon = {
                    AnimatedVisibility(
                        visible = state.query.isNotBlank(),
                        enter = fadeIn(),
                        exit = fadeOut(),
                    ) {
                        // Clearing sends OnQueryChanged with an empty string, the same path as
                        // typing, and the icon fades away once the query is blank.
                        IconButton(onClick = {
                            onAction(
                                SalesReportViewModel.SalesReportActions.OnQueryChanged("")
                            )
                        }) {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = "Clear text exam field icon",
                            )
                        }
                    }
                })

            // Tapping outside the list or pressing back calls onDismissRequest, which sends
            // OnDismissDropdownClients.
            ExposedDropdownMenu(
                expanded = state.isDropdownClientsExpanded,
                onDismissRequest = {
                    onAction(
                        SalesReportViewModel.SalesReportActions.OnDismissDropdownClients
                    )
                },
                modifier = Modifier
                    .fillMaxWidth(),
            ) {
                // Adds one item per entry of state.clients in list order; an empty list draws an
                // empty menu.
                for (client in state.clients) {
                    // On a tap the client's doc becomes the search query before the dropdown is
                    // dismissed, so the field shows the document value rather than the name; for
                    // example, choosing a client whose doc is 123 and name is Ana sends
                    // OnQueryChanged("123") and then OnDismissDropdownClients.
                    DropdownMenuItem(text = {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Blank doc or name lines are skipped, so an item can show only the
                            // name, only the doc or just the divider.
                            if (client.doc.isNotBlank()) {
                                Text(
                                    text = client.doc,
                                    style = typography.titleSmall,
                                )
                            }
                            if (client.name.isNotBlank()) {
                                Text(
                                    text = client.name,
                                    style = typography.bodyMedium,
                                )
                            }
                            HorizontalDivider(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 8.dp),
                            )
                        }
                    }, onClick = {
                        onAction(
                            SalesReportViewModel.SalesReportActions.OnQueryChanged(
                                client.doc
                            )
                        )
                        onAction(
                            SalesReportViewModel.SalesReportActions.OnDismissDropdownClients
                        )
                    })
                }
            }
        }
        // Category dropdown
        DropDownMenu(
            state.selectedFilter,
            options = state.filterItems,
            label = stringResource(id = R.string.category),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .testTag("dropdown"),
            onValueChangedEvent = { selectedItem ->
                onAction(
                    SalesReportViewModel.SalesReportActions.OnFilterSelected(
                        selectedItem
                    )
                )
            }
        )
    }
}

/**
 * Shows state.errorMessage in the snackbar and, once it disappears, sends OnDismissSnackBar; it
 * draws no layout of its own.
 */
@Composable
private fun EventConsumer(
    state: SalesReportUIState,
    snackbarHostState: SnackbarHostState,
    onAction: (SalesReportViewModel.SalesReportActions) -> Unit
) {
    // The effect restarts only when errorMessage changes, which cancels a snackbar still showing
    // for an older message; setting the same text again does not show it a second time.
    LaunchedEffect(key1 = state.errorMessage) {
        state.errorMessage?.let { message ->
            this.launch {
                // showSnackbar suspends until the snackbar is dismissed or times out, so the
                // action below runs only after the message has left the screen.
                snackbarHostState.showSnackbar(message)
                // Not reached if the effect is cancelled first, for example when errorMessage
                // changes or the screen leaves composition while the snackbar is visible.
                onAction(SalesReportViewModel.SalesReportActions.OnDismissSnackBar)
            }
        }
    }


}

/**
 * Shows the date range picker and the print report type dialog, each only while its flag in the
 * state is true, and turns their buttons into actions. Neither closes itself; the caller must
 * clear the flag in response to the action.
 */
@Composable
private fun Dialogs(
    state: SalesReportUIState,
    onAction: (SalesReportViewModel.SalesReportActions) -> Unit
) {

    // DateRangePicker

    if (state.isDatePickerVisible) {
        // Tapping outside and pressing back are both disabled, so the picker closes only through
        // its own buttons; the chosen range arrives as a pair whose first value becomes startDate
        // and second becomes endDate.
        DialogDateRangePicker(
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
                dismissOnClickOutside = false,
                dismissOnBackPress = false
            ),
            onDateRangeSelected = { startAndEndDate ->
                onAction(
                    SalesReportViewModel.SalesReportActions.OnDateSelected(
                        startDate = startAndEndDate.first,
                        endDate = startAndEndDate.second
                    )
                )
            },
            onDismiss = {
                onAction(SalesReportViewModel.SalesReportActions.OnDismissDialogDate)
            }
        )
    }

    // Dialog Print
    if (state.isDialogPrintVisible) {
        // The confirm button sends OnSelectDetailedPrint, the dismiss button sends
        // OnSelectResumedPrint, and onDismiss sends OnDismissDialogPrint, so the two buttons
        // choose the report type rather than cancel.
        DialogWithButtons(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(id = R.string.reportTypeTitle),
            message = stringResource(id = R.string.reportTypeMsg),
            confirmButtonText = stringResource(id = R.string.reportTypeOption1),
            dismissButtonText = stringResource(id = R.string.reportTypeOption2),
            onDismiss = { onAction(SalesReportViewModel.SalesReportActions.OnDismissDialogPrint) },
            onConfirmation = {
                onAction(SalesReportViewModel.SalesReportActions.OnSelectDetailedPrint)
            },
            onDismissAction = {
                onAction(SalesReportViewModel.SalesReportActions.OnSelectResumedPrint)
            }
        )

    }

}

/**
 * Fills the body with the Error type's errorMessage, converted to text by asString, centred in the
 * error colour.
 */
@Composable
private fun ScreenError(e: SalesReportUIState.ScreenType.Error) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .testTag("error_state"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Error: display the error message.
        Text(
            text = e.errorMessage.asString(),
            style = typography.titleLarge,
            color = MaterialTheme.colorScheme.error,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        )
    }
}

/**
 * Body shown when the screen type is Empty.
 */
@Composable
private fun ScreenEmpty(modifier: Modifier) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .testTag("empty_state"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Empty: Indicate that the search completed successfully but returned no results.
        Text(
            text = stringResource(id = R.string.DocsEmpty),
            style = typography.titleLarge,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        )
    }
}

/**
 * Body shown when the screen type is Idle.
 */
@Composable
private fun ScreenIdle(modifier: Modifier) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .testTag("idle_state"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Idle: ask the user to select a category.
        Text(
            text = stringResource(id = R.string.select_a_category),
            style = typography.titleLarge,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        )
    }
}


/**
 * Body shown while the screen type is Loading, with a spinner above the download message.
 */
@Composable
private fun ScreenLoading(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .testTag("loading_state"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Display a loading indicator
        CircularProgressIndicator()
        Text(
            text = stringResource(id = R.string.DownloadingDocMsg),
            style = typography.titleLarge,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
        )
    }
}

/**
 * Draws the report table: a header row, a scrolling list of sale items and a footer with the
 * totals and currency.
 */
@Composable
private fun ScreenSuccess(
    state: SalesReportUIState,
    success: SalesReportUIState.ScreenType.Success,
    onAction: (SalesReportViewModel.SalesReportActions) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.tertiaryContainer)
                .padding(horizontal = 8.dp, vertical = 16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The quantity header appears only when the first item has a quantity; with an empty
            // list firstOrNull returns null, so the column title is hidden.
            if (success.salesItems.firstOrNull()?.quantity != null) {
                Text(
                    text = stringResource(id = R.string.docQtdN),
                    color = MaterialTheme.colorScheme.onTertiaryContainer,
                    style = typography.titleMedium
                )
            }
            Text(
                text = stringResource(R.string.description),
                color = MaterialTheme.colorScheme.onTertiaryContainer,
                style = typography.titleMedium
            )
            Text(
                text = stringResource(R.string.Value),
                color = MaterialTheme.colorScheme.onTertiaryContainer,
                style = typography.titleMedium
            )
        }

        // weight(1f) lets the list take only the height left between the header and the footer, so
        // the totals row stays visible at the bottom while the items scroll.
        LazyColumn(
            modifier = Modifier.weight(1f),
        ) {
            // Items are created by index, and SaleItemContent receives the index together with the
            // whole list to draw that one row.
            items(success.salesItems.size) { index ->
                SaleItemContent(index, success.salesItems)
            }
        }

        // The footer shows the optional total quantity, the total label taking all free width
        // through weight(1f), the total value and the currency symbol.
        Row(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.outline)
                .padding(horizontal = 8.dp, vertical = 16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The total quantity is shown only when it is above zero and the current search is
            // BY_PRODUCT; for example, a total of 15 with another search type shows no number.
            if (success.totalQuantity > 0 && state.currentType == DbAdapterVendas.SaleSearchType.BY_PRODUCT) {
                Text(
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .testTag("total_field"),
                    text = success.totalQuantity.toString(),
                    color = MaterialTheme.colorScheme.onTertiaryContainer,
                    style = typography.titleMedium
                )
            }
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.totalValor),
                color = MaterialTheme.colorScheme.onTertiaryContainer,
                style = typography.titleMedium
            )
            // totalValue is already a formatted string, so it is shown unchanged, with
            // state.currency placed after it.
            Text(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .testTag("total_value"),

                text = success.totalValue,
                color = MaterialTheme.colorScheme.onTertiaryContainer,
                style = typography.titleMedium
            )
            Text(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .testTag("currency_symbol"),
                text = state.currency,
                color = MaterialTheme.colorScheme.onTertiaryContainer,
                style = typography.titleMedium
            )
        }
    }
}


// Previews
@Preview(showBackground = true, showSystemUi = true, locale = "pt-rPT")
@Composable
private fun Preview1() {
    // Preview with only the two dates set and every other field at its default value.
    val state = SalesReportUIState(
        displayedStartDate = "01/02/2024",
        displayedEndDate = "03/05/2024",
    )
    ScreenSalesReport(
        uiState = state,
        onAction = {}
    )
}

@Preview(showBackground = true, showSystemUi = true, locale = "pt-rPT")
@Composable
private fun Preview3() {
    // Preview of the Empty body with the filter inputs open.
    val state = SalesReportUIState(
        screenType = SalesReportUIState.ScreenType.Empty,
        displayedStartDate = "01/02/2024",
        displayedEndDate = "03/05/2024",
        displayInputs = true,
    )
    ScreenSalesReport(
        uiState = state,
        onAction = {}
    )
}

@Preview(showBackground = true, showSystemUi = true, locale = "pt-rPT")
@Composable
private fun Preview2() {
    // Preview of the Success body with nine items whose first quantity is not null, so the
    // quantity header column is drawn, and the footer shows 539,36 followed by the € currency.
    val success = SalesReportUIState.ScreenType.Success(
        salesItems = listOf(
            SaleItemList("1", 1, "Item 1", "2,00 €", 0.0),
            SaleItemList("2", 2, "Item 2", "27,00 €", 0.0),
            SaleItemList("3", 5, "Item 3", "296,00 €", 0.0),
            SaleItemList("4", 4, "Item 4", "2,00 €", 0.0),
            SaleItemList("5", 7, "Item 5", "27,00 €", 0.0),
            SaleItemList("6", 9, "Item 6", "296,00 €", 0.0),
            SaleItemList("7", 1, "Item 7", "2,00 €", 0.0),
            SaleItemList("8", 2, "Item 8", "27,00 €", 0.0),
            SaleItemList("9", 5, "Item 9", "296,00 €", 0.0),
        ),
        totalValue = "539,36",
        totalQuantity = 15
    )

    val state = SalesReportUIState(
        screenType = success,
        displayedStartDate = "01/02/2024",
        displayedEndDate = "03/05/2024",
        currency = "€",
    )
    ScreenSalesReport(
        uiState = state,
        onAction = {}
    )
}
