/*
 * Renders a document report screen in Jetpack Compose that holds no state of its own: everything
 * shown is read from DocumentReportUIState, and user gestures go back to the caller as
 * DocumentReportActions values through onAction. ScreenDocumentReport builds a scaffold with a
 * collapsing top bar, a document-type drop-down and a date navigation row. It then picks one body
 * from screenType (empty, error, loading or success) and adds whatever dialogs the state asks for.
 * The success and empty bodies both shift sideways by offsetX and report horizontal drag deltas as
 * OnSwipe, so the swipe result is computed elsewhere and comes back through the state. The
 * previews build fixed states for each screen type.
 */
package pt.dorririx.zsposmobile.presentation.screens.documentReport

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MediumTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import kotlin.math.roundToInt
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.presentation.components.DialogDatePicker
import pt.dorririx.zsposmobile.presentation.components.DialogWithButtons
import pt.dorririx.zsposmobile.presentation.components.DropDownMenu
import pt.dorririx.zsposmobile.presentation.designSystem.theme.ZSPOSMobileTheme
import pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentReportViewModel.DocumentReportActions

/**
 * Entry composable for the screen, fed by a state object and a single action callback. The top bar
 * carries back navigation, a resumed-mode switch and a refresh button. A floating audit button
 * appears only while auditATVisible is true. Callers decide what each action does; this function
 * only emits them.
 */
@Suppress("ComplexCondition", "LongMethod")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScreenDocumentReport(
    uiState: DocumentReportUIState,
    onAction: (DocumentReportActions) -> Unit,
) {
    // The scroll behaviour is shared by the top bar and by the Scaffold's nestedScroll modifier
    // below; without that modifier the bar would get no scroll events and would stay expanded.
    // rememberTopAppBarState keeps the collapse position across recompositions.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(rememberTopAppBarState())

    // Wrapping the Scaffold in ZSPOSMobileTheme here means every MaterialTheme colour and
    // typography read below, including when rendered from the previews, comes from that theme.
    ZSPOSMobileTheme {
        Scaffold(
            topBar = {
                MediumTopAppBar(
                    title = { Text(text = stringResource(R.string.document_report)) },
                    navigationIcon = {
                        IconButton(
                            onClick = { onAction(DocumentReportActions.OnBackPressed) },
                        ) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null,
                            )
                        }
                    },
                    actions = {
                        Text(
                            text = stringResource(R.string.resumed),
                            modifier = Modifier.padding(end = 8.dp),
                        )
                        Switch(
                            checked = uiState.resumedEnabled,
                            onCheckedChange = { onAction(DocumentReportActions.OnCheckedChanged) },
                        )
                        IconButton(
                            onClick = { onAction(DocumentReportActions.OnRefresh) },
                        ) {
                            Icon(
                                imageVector = Icons.Filled.Refresh,
                                contentDescription = null,
                            )
                        }
                    },
                    colors =
                        TopAppBarDefaults.mediumTopAppBarColors().copy(
                            containerColor = Color.Black,
                            scrolledContainerColor = Color.Black,
                            navigationIconContentColor = Color.White,
                            titleContentColor = Color.White,
                            actionIconContentColor = Color.White,
                        ),
                    scrollBehavior = scrollBehavior,
                )
            },
            floatingActionButton = {
                AnimatedVisibility(visible = uiState.auditATVisible) {
                    // The button stays clickable while printing is in progress; only its content
                    // changes between the label and a spinner.
                    FloatingActionButton(
                        onClick = { onAction(DocumentReportActions.OnClickAudit) },
                        shape = FloatingActionButtonDefaults.extendedFabShape,
                        containerColor = Color.DarkGray,
                    ) {
                        // isPrintingLoading swaps the label for a progress indicator inside the
                        // same button, so the button keeps its place on screen while work runs.
                        if (uiState.isPrintingLoading) {
                            CircularProgressIndicator()
                        } else {
                            // The label is limited to two lines and ellipsized, so a long
                            // translation cannot grow the button past that height.
                            Text(
                                text = stringResource(R.string.audit_at),
                                modifier = Modifier.padding(horizontal = 8.dp),
                                color = Color.LightGray,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                }
            },
            modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
            contentWindowInsets = WindowInsets.safeDrawing,
        ) { innerPadding ->
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.background)
                        .padding(
                            start = innerPadding.calculateLeftPadding(LayoutDirection.Ltr),
                            top = innerPadding.calculateTopPadding(),
                            end = innerPadding.calculateRightPadding(LayoutDirection.Ltr),
                            bottom = 0.dp,
                        ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The drop-down is hidden while documentFilterList is empty. Its options map is
                // rebuilt on each recomposition by resolving every MessageResource value to text
                // with asString(), keeping the original keys. selectedValue is the resolved text
                // of the selectedDocumentType entry. The chosen key is sent back as
                // OnDocumentTypeSelected.
                AnimatedVisibility(visible = uiState.documentFilterList.isNotEmpty()) {
                    DropDownMenu(
                        selectedValue = uiState.selectedDocumentType.value.asString(),
                        options = uiState.documentFilterList.map { (t, u) -> t to u.asString() }.toMap(),
                        label = stringResource(R.string.document_type),
                        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp),
                        onValueChangedEvent = { onAction(DocumentReportActions.OnDocumentTypeSelected(documentType = it)) },
                    )
                }
                // The date row sits between the filter and the body, so it stays visible for every
                // screen type.
                DocumentRow(
                    uiState = uiState,
                    onAction = onAction,
                )
                // A fixed 8dp gap separates the date row from whichever body follows.
                Spacer(modifier = Modifier.height(8.dp))
                // The when covers the two objects and the two classes of ScreenType. Loading gets
                // weight(1f) to take the remaining column height, while Empty and Error use
                // fillMaxSize. The Column above sets its bottom padding to 0dp, so Success
                // receives innerPadding and applies the bottom inset as grid content padding; the
                // last items can then scroll clear of the system bar.
                when (val screenType = uiState.screenType) {
                    DocumentReportUIState.ScreenType.Empty -> ScreenEmpty(state = uiState, onAction = onAction)
                    is DocumentReportUIState.ScreenType.Error -> ScreenError(error = screenType)
                    DocumentReportUIState.ScreenType.Loading -> ScreenLoading(modifier = Modifier.weight(1f))
                    is DocumentReportUIState.ScreenType.Success -> ScreenSuccess(innerPadding, uiState, screenType, onAction)
                }
                // Dialogs are composed last, inside the Column, and open in their own windows, so
                // their place in the layout does not affect what they cover.
                Dialogs(state = uiState, onAction = onAction)
            }
        }
    }
}

/**
 * Date navigation bar. The left and right arrows send OnClickPreviousDate and OnClickNextDate.
 * Tapping the date text sends OnClickDate, which the caller can use to open the picker. The date
 * is shown exactly as displayedDate arrives, already formatted.
 */
@Composable
private fun DocumentRow(
    uiState: DocumentReportUIState,
    onAction: (DocumentReportActions) -> Unit,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.primaryContainer),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(
            onClick = { onAction(DocumentReportActions.OnClickPreviousDate) },
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                contentDescription = "",
                tint = MaterialTheme.colorScheme.onPrimary,
            )
        }
        // weight(1f) lets the date text take all width left between the two icon buttons, and
        // TextAlign.Center then centres it in that space.
        Text(
            text = uiState.displayedDate,
            modifier =
                Modifier
                    .weight(1f)
                    .clickable {
                        onAction(DocumentReportActions.OnClickDate)
                    },
            style = MaterialTheme.typography.titleLarge,
            textAlign = TextAlign.Center,
            color = MaterialTheme.colorScheme.onPrimary,
        )

        IconButton(
            onClick = { onAction(DocumentReportActions.OnClickNextDate) },
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = "",
                tint = MaterialTheme.colorScheme.onPrimary,
            )
        }
    }
}

/**
 * Shows the dialogs requested by the state. Both can be on screen at once, since each is checked
 * on its own.
 */
@Composable
private fun Dialogs(
    state: DocumentReportUIState,
    onAction: (DocumentReportActions) -> Unit,
) {
    // The duplicate-document dialog exists only while dialogDuplicateDocument is non-null, and all
    // four of its texts are string resource ids. Dismissing and pressing the negative button both
    // send the same dismissal action. The positive button sends the document stored in the dialog
    // state, so the caller receives the item that triggered the dialog.
    state.dialogDuplicateDocument?.let {
        DialogWithButtons(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(it.title),
            message = stringResource(it.message),
            positiveButtonText = stringResource(it.positiveButtonMessage),
            negativeButtonText = stringResource(it.negativeButtonMessage),
            onDismiss = { onAction(DocumentReportActions.OnDismissDialogDuplicateDocument) },
            onClickPositiveButton = { onAction(DocumentReportActions.OnConfirmDuplicateDocument(it.document)) },
            onClickNegativeButton = { onAction(DocumentReportActions.OnDismissDialogDuplicateDocument) },
        )
    }

    // The date picker is driven purely by isDatePickerVisible. Picking a date sends OnDateSelected
    // and dismissing sends OnDismissDatePicker; hiding the dialog is left to the caller through
    // the state. usePlatformDefaultWidth = false stops the platform's default dialog width from
    // limiting the picker.
    if (state.isDatePickerVisible) {
        DialogDatePicker(
            onDateSelected = { onAction(DocumentReportActions.OnDateSelected(it)) },
            properties = DialogProperties(usePlatformDefaultWidth = false),
            onDismiss = { onAction(DocumentReportActions.OnDismissDatePicker) },
        )
    }
}

/**
 * Document grid for the success state. GridCells.Adaptive(400.dp) fits as many columns as allow at
 * least 400dp each. On the 1180dp preview, about 1148dp remain after the 16dp side padding, and
 * with 8dp spacing that gives two columns of roughly 570dp.
 */
@Suppress("LongMethod")
@Composable
private fun ScreenSuccess(
    innerPadding: PaddingValues,
    uiState: DocumentReportUIState,
    success: DocumentReportUIState.ScreenType.Success,
    onAction: (DocumentReportActions) -> Unit,
) {
    // The offset lambda reads offsetX at layout time and rounds it to whole pixels. Each
    // horizontal drag delta is sent as OnSwipe, so the grid moves only when the caller feeds a new
    // offsetX back through the state.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(400.dp),
        modifier =
            Modifier
                .fillMaxWidth()
                .offset { IntOffset(uiState.offsetX.roundToInt(), 0) }
                .draggable(
                    state =
                        rememberDraggableState { delta ->
                            onAction(DocumentReportActions.OnSwipe(delta))
                        },
                    orientation = Orientation.Horizontal,
                ),
        contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = innerPadding.calculateBottomPadding()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Lazy grid keys must be unique, so the total, date and document strings joined together
        // have to differ for each item. The first preview item yields "158,96 EUR01/07/2024
        // 15:59FS 23R2TA241/221". The second yields the same text without " 15:59", so the two
        // keys differ only by date.
        items(
            count = success.documents.size,
            key = { success.documents[it].total + success.documents[it].date + success.documents[it].document },
        ) { index ->
            ScreenDocumentItem(success.documents, uiState, onAction, index)
        }
    }
}

/**
 * Loading body, a spinner over a message. It takes a modifier so the caller can give it a weight
 * inside the parent Column.
 */
@Composable
private fun ScreenLoading(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator()

        Text(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 16.dp),
            text = stringResource(R.string.DocsLoading),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Error body. The message comes from the Error screen type as a MessageResource and is resolved to
 * text with asString(), so it can be a raw string or a resource.
 */
@Composable
private fun ScreenError(error: DocumentReportUIState.ScreenType.Error) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val message = error.errorMessage.asString()
        Text(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            text = message,
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Empty body. It uses the same offset and drag handling as the success grid, so swiping still
 * sends OnSwipe when there are no documents to show.
 */
@Composable
private fun ScreenEmpty(
    state: DocumentReportUIState,
    onAction: (DocumentReportActions) -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .offset { IntOffset(state.offsetX.roundToInt(), 0) }
                .draggable(
                    state =
                        rememberDraggableState { delta ->
                            onAction(DocumentReportActions.OnSwipe(delta))
                        },
                    orientation = Orientation.Horizontal,
                ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val message = stringResource(R.string.DocsEmpty)
        Text(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            text = message,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Loading-state preview at tablet width. The filter map and the selected entry are both built from
 * the single ALL type; selectedDocumentType is a Map.Entry, taken here with entries.first().
 */
@Composable
@Preview(showBackground = true, showSystemUi = false, widthDp = 1180)
private fun Preview1() {
    val state =
        DocumentReportUIState(
            screenType = DocumentReportUIState.ScreenType.Loading,
            documentFilterList = mapOf(DocType.ALL to MessageResource.ResourceString(DocType.ALL.descriptionStringRes)),
            selectedDocumentType =
                mapOf(DocType.ALL to MessageResource.ResourceString(DocType.ALL.descriptionStringRes)).entries.first(),
            displayedDate = "24-05-31",
        )
    ScreenDocumentReport(
        uiState = state,
        onAction = {},
    )
}

/**
 * Error-state preview; its message is a plain StandardString rather than a string resource.
 */
@Composable
@Preview(showBackground = true, showSystemUi = false, widthDp = 1180)
private fun Preview2() {
    val state =
        DocumentReportUIState(
            screenType = DocumentReportUIState.ScreenType.Error(MessageResource.StandardString("Error Message")),
            documentFilterList = mapOf(DocType.ALL to MessageResource.ResourceString(DocType.ALL.descriptionStringRes)),
            selectedDocumentType =
                mapOf(DocType.ALL to MessageResource.ResourceString(DocType.ALL.descriptionStringRes)).entries.first(),
            displayedDate = "24-05-31",
        )
    ScreenDocumentReport(
        uiState = state,
        onAction = {},
    )
}

/**
 * Empty-state preview with the same single-filter setup as the other previews.
 */
@Composable
@Preview(showBackground = true, showSystemUi = false, widthDp = 1180)
private fun Preview3() {
    val state =
        DocumentReportUIState(
            screenType = DocumentReportUIState.ScreenType.Empty,
            documentFilterList = mapOf(DocType.ALL to MessageResource.ResourceString(DocType.ALL.descriptionStringRes)),
            selectedDocumentType =
                mapOf(DocType.ALL to MessageResource.ResourceString(DocType.ALL.descriptionStringRes)).entries.first(),
            displayedDate = "24-05-31",
        )
    ScreenDocumentReport(
        uiState = state,
        onAction = {},
    )
}

/**
 * Success-state preview with two documents: one synced to both targets and processed with the
 * green PDF icon, and one not synced to AT and cancelled with the red icon. Their dates differ,
 * which keeps their grid keys distinct.
 */
@Composable
@Preview(showBackground = true, showSystemUi = false, widthDp = 1180)
private fun Preview4() {
    val list =
        listOf(
            DocumentModelView(
                syncedAPI = true,
                syncedAT = true,
                showSyncAT = true,
                document = "FS 23R2TA241/221",
                total = "158,96 EUR",
                date = "01/07/2024 15:59",
                costumer = "Cliente final",
                pdfSign = MessageResource.StandardString("PDF assinado"),
                textECStatus = MessageResource.StandardString("Encomenda por processar"),
                pdfIcon = R.drawable.ic_pdf_green_48,
                docType = DocType.GT,
                serie = "",
                numero = 0,
                status = DocumentModelView.STATUS.PROCESSED,
            ),
            DocumentModelView(
                syncedAPI = true,
                syncedAT = false,
                showSyncAT = false,
                document = "FS 23R2TA241/221",
                total = "158,96 EUR",
                date = "01/07/2024",
                costumer = "Cliente final",
                pdfSign = MessageResource.StandardString("PDF não assinado"),
                textECStatus = MessageResource.StandardString("Encomenda por processar"),
                pdfIcon = R.drawable.ic_pdf_red_48,
                docType = DocType.GT,
                serie = "",
                numero = 0,
                status = DocumentModelView.STATUS.CANCELLED,
            ),
        )
    // auditATVisible is true and isPrintingLoading false, so this preview shows the audit button
    // with its text label rather than the spinner.
    val state =
        DocumentReportUIState(
            screenType = DocumentReportUIState.ScreenType.Success(list),
            documentFilterList = mapOf(DocType.ALL to MessageResource.ResourceString(DocType.ALL.descriptionStringRes)),
            selectedDocumentType =
                mapOf(DocType.ALL to MessageResource.ResourceString(DocType.ALL.descriptionStringRes)).entries.first(),
            displayedDate = "2024-05-31",
            auditATVisible = true,
            isPrintingLoading = false,
        )
    ScreenDocumentReport(
        uiState = state,
        onAction = {},
    )
}
