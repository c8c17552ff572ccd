/*
 * Renders the global account screen from one GlobalAccountUIState and reports user interactions
 * upward as GlobalAccountActions values through onAction. ScreenGlobalAccount picks the layout
 * from the window width class. Compact widths put the document list and the selected documents on
 * two pages of a horizontal pager. Medium and expanded widths place them in two weighted columns.
 * The list side switches on screenType between loading, empty, error and success content, while
 * the selected side shows selectedDocumentModels with their totals. Dialogs draws the generic and
 * loading dialogs from nullable state fields, and the private preview functions build sample
 * states for each layout and screen type.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.schedule_tasks.vm.SelectedScreen
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.presentation.components.DefaultButton
import pt.dorririx.zsposmobile.presentation.components.LoadingDialog
import pt.dorririx.zsposmobile.presentation.components.NewGenericDialog
import pt.dorririx.zsposmobile.presentation.components.Toolbar
import pt.dorririx.zsposmobile.presentation.designSystem.theme.ZSPOSMobileTheme
import pt.dorririx.zsposmobile.presentation.screens.globalAccount.GlobalAccountUIState.ScreenType
import pt.dorririx.zsposmobile.tools.asCurrency

/**
 * Stateless entry point: nothing here modifies uiState, so the caller must supply a new state
 * after handling each action for the screen to change. The isTablet flag sent with OnClickLiquidar
 * is false from the pager layout and true from the side-by-side layout, so the handler can tell
 * which layout issued the click.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ScreenGlobalAccount(
    uiState: GlobalAccountUIState,
    onAction: (GlobalAccountViewModel.GlobalAccountActions) -> Unit,
    widthSizeClass: WindowWidthSizeClass
) {
    // The theme wraps only the Scaffold; Dialogs is composed after this block, outside it, so the
    // dialogs take whatever theme encloses this call.
    ZSPOSMobileTheme {
        // The toolbar arrow sends the same OnBackPressed as the Back button below, and the print
        // icon sends ClickPrint regardless of screenType.
        Scaffold(
            topBar = {
                Toolbar(
                    modifier = Modifier.testTag("tag_toolbar"),
                    title = R.string.title_activity_conta_corrente_global,
                    leftIcon = R.drawable.ic_arrow_back,
                    rightIcon = R.drawable.ic_print,
                    leftIconColor = Color.White,
                    rightIconColor = Color.White,
                    onClickLeft = { onAction(GlobalAccountViewModel.GlobalAccountActions.OnBackPressed) },
                    onClickRight = { onAction(GlobalAccountViewModel.GlobalAccountActions.ClickPrint) }
                )
            },
        ) {
            // padding(it) applies the Scaffold inner padding, so the content starts below the
            // toolbar rather than under it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)
                    .padding(it)
                    .padding(bottom = 4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                // Phones get a pager; medium and expanded widths show both lists side by side
                if (widthSizeClass != WindowWidthSizeClass.Medium && widthSizeClass != WindowWidthSizeClass.Expanded) {
                    // In the pager layout the client header sits above the pager, so it stays
                    // visible on both pages; it emits its rows straight into this Column.
                    ClientNifHeader(this, uiState)

                    // The when has no else branch, so it must cover every SelectedScreen value and
                    // a new value will not compile until mapped here. initialPage is read only
                    // when the state is first created, so later changes to selectedScreen do not
                    // move the pager through this call.
                    val pagerState = rememberPagerState(
                        initialPage = when (uiState.selectedScreen) {
                            SelectedScreen.SELECTION -> 0
                            SelectedScreen.SELECTED -> 1
                        }, pageCount = { 2 }
                    )

                    // pagerState is remembered and stays the same object, so this effect starts
                    // once when the pager enters composition. It runs PagerPageSync, which is
                    // handed both the pager state and onAction, inside the effect's coroutine
                    // scope, and that run is cancelled when the pager leaves composition.
                    LaunchedEffect(key1 = pagerState) {
                        PagerPageSync(pagerState, onAction).invoke(this)
                    }

                    // With snapPositionalThreshold 0.2f, a slow release snaps forward once the
                    // page has moved more than 20% of its width. On a 400dp page, a 90dp drag
                    // (22.5%) advances a page, while a 60dp drag (15%) springs back. Fast flings
                    // are decided by velocity instead.
                    val flingBehavior = PagerDefaults.flingBehavior(
                        state = pagerState, // PagerState
                        snapPositionalThreshold = 0.2f
                    )

                    // HorizontalPager to host the two screens
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.weight(1f),
                        verticalAlignment = Alignment.Top,
                        flingBehavior = flingBehavior
                    ) { page ->
                        if (page == 0) {
                            // Page 0 is always the document list and page 1 the selected
                            // documents, matching the SELECTION to 0 and SELECTED to 1 mapping
                            // above. With pageCount fixed at 2, no other index reaches this
                            // lambda.
                            DocumentListScreen(Modifier.weight(1f), uiState, onAction)
                        } else {
                            SelectedDocumentsScreen(Modifier.weight(1f), uiState, onAction)
                        }
                    }

                    // isTablet is false here because this branch is the pager layout.
                    ButtonsBackLiquidar(Modifier, onAction, uiState, false)

                    // Because this effect is keyed on selectedScreen, it restarts every time that
                    // value changes. Any previous run is cancelled, and PagerScrollToSelected is
                    // invoked with the current pager and ui state. This is what lets the state
                    // owner move the pager after creation.
                    LaunchedEffect(key1 = uiState.selectedScreen) {
                        PagerScrollToSelected(pagerState, uiState).invoke(this)
                    }
                } else {
                    // Both columns get weight 1f, so each takes half the width left over after the
                    // divider. The Row's own weight gives it all the height remaining in the outer
                    // Column.
                    Row(
                        modifier = Modifier
                            .weight(1f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Column(
                            modifier = Modifier.weight(1f),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // In the side-by-side layout the client header belongs only to the
                            // left column, above the document list.
                            ClientNifHeader(this, uiState)

                            DocumentListScreen(
                                modifier = Modifier.weight(1f),
                                state = uiState,
                                onAction = onAction
                            )
                        }

                        // The 1dp light gray divider with 4dp padding on each side is the only
                        // separation between the two columns.
                        VerticalDivider(
                            modifier = Modifier.padding(horizontal = 4.dp),
                            thickness = 1.dp,
                            color = Color.LightGray
                        )

                        Column(
                            modifier = Modifier.weight(1f),
                            horizontalAlignment = Alignment.Start
                        ) {
                            SelectedDocumentsScreen(
                                modifier = Modifier.weight(1f),
                                state = uiState,
                                onAction = onAction
                            )

                            // isTablet is true here because this branch is the side-by-side
                            // layout; the buttons sit under the selected documents only.
                            ButtonsBackLiquidar(
                                modifier = Modifier,
                                onAction = onAction,
                                state = uiState,
                                isTablet = true
                            )
                        }
                    }
                }

            }
        }
    }

    // Dialogs is composed after the Scaffold on every recomposition and shows whichever dialogs
    // are non-null in uiState.
    Dialogs(uiState, onAction)
}

/**
 * Shows a heading, a card whose body depends on screenType, and a totals box. The card's
 * weight(1f) gives it the height left after the heading and the totals box, so long lists scroll
 * inside the card while the totals stay below it.
 */
@Composable
private fun DocumentListScreen(
    modifier: Modifier,
    state: GlobalAccountUIState,
    onAction: (GlobalAccountViewModel.GlobalAccountActions) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = stringResource(id = R.string.DocsLiquidar),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center
        )

        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
                .padding(top = 8.dp)
                .weight(1f),
            shape = MaterialTheme.shapes.small,
        ) {
            // Binding screenType to a val lets Kotlin smart-cast it, so the Success and Error
            // instances reach their composables with their data.
            when (val screenType = state.screenType) {
                is GlobalAccountUIState.ScreenType.Empty -> ScreenEmpty()

                is GlobalAccountUIState.ScreenType.Loading -> ScreenLoading()

                is GlobalAccountUIState.ScreenType.Success -> ScreenSuccess(screenType, onAction)

                is GlobalAccountUIState.ScreenType.Error -> {
                    ScreenError(screenType)
                }
            }
        }

        // The totals box lies outside the card, so state.total and state.deve stay shown in every
        // screenType, including loading, empty and error.
        Box(
            modifier = Modifier
                .padding(8.dp)
                .fillMaxWidth()
                .background(
                    color = MaterialTheme.colorScheme.secondaryContainer,
                    shape = MaterialTheme.shapes.extraSmall
                )
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                horizontalAlignment = Alignment.End
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        modifier = Modifier.padding(end = 8.dp),
                        text = stringResource(R.string.DocDetailTotal),
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.titleMedium,
                        textAlign = TextAlign.Center
                    )

                    // SectionTotalSelected uses the same "tag_total" test tag, so in the
                    // side-by-side layout two nodes on screen carry it.
                    Text(
                        modifier = Modifier.testTag("tag_total"),
                        text = state.total.asCurrency(),
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Center
                    )
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        modifier = Modifier.padding(end = 8.dp),
                        text = stringResource(R.string.subtotaldeve),
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.titleMedium,
                        textAlign = TextAlign.Center
                    )

                    Text(
                        modifier = Modifier.testTag("tag_own"),
                        text = state.deve.asCurrency(),
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

/**
 * Takes the caller's ColumnScope so both Columns can call it the same way. with(scope) runs the
 * body with that scope as receiver, and the two Rows are emitted directly into the calling Column,
 * not into a wrapper of their own.
 */
@Composable
private fun ClientNifHeader(
    scope: ColumnScope,
    state: GlobalAccountUIState
) {
    with(scope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.padding(end = 8.dp),
                text = stringResource(R.string.DocDetailClient),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium,
                textAlign = TextAlign.Start
            )

            // customerName and customerNif are shown exactly as they arrive in the state, with no
            // formatting; tests find them by these two tags.
            Text(
                modifier = Modifier.testTag("tag_customer_name_field"),
                text = state.customerName,
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Start
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.padding(end = 8.dp),
                text = stringResource(R.string.NifCliente),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium,
                textAlign = TextAlign.Start
            )

            Text(
                modifier = Modifier.testTag("tag_customer_document_field"),
                text = state.customerNif,
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Start
            )
        }
    }
}

/**
 * Lays out two buttons, each with weight 1f, so they split the row width equally with an 8dp gap.
 * Back always dispatches OnBackPressed. The second button passes state.buttonLiquidarEnabled as
 * enabled and dispatches OnClickLiquidar with the isTablet value given by the caller.
 */
@Composable
private fun ButtonsBackLiquidar(
    modifier: Modifier,
    onAction: (GlobalAccountViewModel.GlobalAccountActions) -> Unit,
    state: GlobalAccountUIState,
    isTablet: Boolean
) {
    Row(
        modifier = modifier.padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        DefaultButton(
            text = stringResource(R.string.back),
            onClick = {
                onAction(
                    GlobalAccountViewModel.GlobalAccountActions.OnBackPressed
                )
            },
            modifier = Modifier
                .weight(1f)
                .testTag("tag_back_button"),
            textColor = MaterialTheme.colorScheme.onError,
            containerColor = MaterialTheme.colorScheme.error
        )

        DefaultButton(
            text = stringResource(R.string.btnDocsLiquidar),
            onClick = {
                onAction(
                    GlobalAccountViewModel.GlobalAccountActions.OnClickLiquidar(isTablet)
                )
            },
            modifier = Modifier
                .weight(1f)
                .testTag("tag_print_button"),
            textColor = MaterialTheme.colorScheme.onTertiary,
            containerColor = MaterialTheme.colorScheme.tertiary,
            enabled = state.buttonLiquidarEnabled
        )
    }
}

/**
 * Lists selectedDocumentModels above the selection totals. It never reads screenType, so the
 * selection stays on screen while the document list is loading, empty or in error.
 */
@Composable
private fun SelectedDocumentsScreen(
    modifier: Modifier,
    state: GlobalAccountUIState,
    onAction: (GlobalAccountViewModel.GlobalAccountActions) -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = stringResource(id = R.string.selected_docs),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center
        )

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The set is turned into a list in its iteration order so items() can use it. Each
            // model serves as its own key, which keeps keys unique because a set never holds two
            // equal elements. The same list is handed to every row along with its item.
            val list = state.selectedDocumentModels.toList()

            items(list, key = { it }) { item ->
                selectedDocumentItem(list, onAction, item)
            }
        }

        // The totals block sits outside the LazyColumn, so it stays fixed below the scrolling
        // selection. Both amounts are formatted with asCurrency before being passed in.
        SectionTotalSelected(state.totalToPay.asCurrency(), state.deve.asCurrency())
    }
}

/**
 * Takes amounts that are already formatted as strings. It draws the total-to-pay row inside the
 * same secondaryContainer box style used for the totals under the document list.
 */
@Composable
fun SectionTotalSelected(totalToPay: String, deve: String) {
    Box(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colorScheme.secondaryContainer,
                shape = MaterialTheme.shapes.extraSmall
            )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalAlignment = Alignment.End
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier.padding(end = 8.dp),
                    text = stringResource(R.string.total_a_pagar),
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.titleMedium,
                    textAlign = TextAlign.Center
                )

                Text(
                    modifier = Modifier.testTag("tag_total"),
                    text = totalToPay,
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Each dialog appears only while its state field is non-null, so closing one requires the state
 * owner to set that field back to null. Confirming always dispatches okAction. Cancel and the
 * close button dispatch only when cancelAction or dismissAction is set, so a dialog without them
 * ignores those clicks. Both dialogs can be shown at the same time if both fields are set.
 */
@Composable
private fun Dialogs(
    state: GlobalAccountUIState,
    onAction: (GlobalAccountViewModel.GlobalAccountActions) -> Unit
) {
    // * Generic Dialog
    state.genericDialog?.let { dialog ->
        NewGenericDialog(
            type = dialog.type,
            title = dialog.title.asString(),
            message = dialog.message.asString(),
            okText = dialog.okText.asString(),
            okClick = { onAction(dialog.okAction) },
            cancelText = dialog.cancelText?.asString(),
            cancelClick = { dialog.cancelAction?.let { onAction(it) } },
            showCloseButton = dialog.showTopCloseButton,
            onCloseClick = { dialog.dismissAction?.let { onAction(it) } }
        )
    }

    // * Loading Dialog
    state.loadingDialog?.let { dialog ->
        LoadingDialog(
            message = dialog.message,
            secondaryMessage = dialog.secondaryMessage
        )
    }
}

/**
 * Keys the rows by storeNumber. Lazy list keys must be unique, so two StoreModels with the same
 * storeNumber in state.items make Compose throw at runtime. Each row receives the full list as
 * well as its own item.
 */
@Composable
private fun ScreenSuccess(
    state: GlobalAccountUIState.ScreenType.Success,
    onAction: (GlobalAccountViewModel.GlobalAccountActions) -> Unit
) {
    // Tests locate the success list by "tag_screen_success"; the empty and error screens use the
    // "key_" prefix instead, so tag lookups must use these exact strings.
    LazyColumn(modifier = Modifier.testTag("tag_screen_success")) {
        val list = state.items
        items(
            list,
            key = { it.storeNumber }
        ) { item ->
            screenSuccessItem(list, onAction, item)
        }
    }
}

/**
 * Fills the card and centres a spinner above the loading text; it reads no state, so it looks the
 * same for every load.
 */
@Composable
private fun ScreenLoading() {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxSize()
            .testTag("tag_screen_loading")
    ) {
        CircularProgressIndicator()
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp),
            text = stringResource(id = R.string.DocsLoading),
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Public, unlike the other screen states, and takes no data: it only centres the DocsEmpty string
 * inside the card.
 */
@Composable
fun ScreenEmpty() {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxSize()
            .testTag("key_screen_empty")

    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            text = stringResource(id = R.string.DocsEmpty),
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Shows e.errorMessage as given, in the theme's error colour, centred in the card under the
 * "key_error_message" tag.
 */
@Composable
private fun ScreenError(e: GlobalAccountUIState.ScreenType.Error) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxSize()
            .testTag("key_screen_error")
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .testTag("key_error_message"),
            text = e.errorMessage,
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.error,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Compact sample with SELECTION, so the pager opens on page 0 showing three stores. Store numbers
 * 23, 24 and 25 are distinct, as the ScreenSuccess keys require, and store 24 has an empty
 * document list. No selectedDocumentModels are given, so the second page shows whatever default
 * the state declares.
 */
@Composable
private fun Preview() {
    val selectedScreen = SelectedScreen.SELECTION
    val success = ScreenType.Success(
        items = listOf(
            StoreModel(
                "23",
                18.75,
                17.75,
                true,
                listOf(
                    DocumentModel(loja = "123", docSerieNum = "FA 23R0TA241/10", date = "2024-09-04 07:46:40", total = 11.45, deve = 11.45),
                    DocumentModel(loja = "123y", docSerieNum = "FA 23R0TA241/10", date = "2024-09-04 07:46:40", total = 1.45, deve = 11.5),
                )
            ),
            StoreModel(
                "24",
                18.75,
                17.75,
                false,
                emptyList()
            ),
            StoreModel(
                "25",
                18.75,
                17.75,
                true,
                listOf(
                    DocumentModel(loja = "123", docSerieNum = "FA 23R0TA241/10", date = "2024-09-04 07:46:40", total = 11.45, deve = 11.45),
                    DocumentModel(loja = "12300", docSerieNum = "FA 23R0TA241/10", date = "2024-09-04 07:46:40", total = 11.456, deve = 11.4),
                )
            )
        )
    )

    val uiState = GlobalAccountUIState(
        customerNif = "999999990",
        customerName = "Customer test",
        total = 28.59,
        deve = 18.59,
        screenType = success,
        selectedScreen = selectedScreen
    )

    // Call the stateless composable function
    ScreenGlobalAccount(
        uiState = uiState,
        onAction = { }, // Dummy event handler
        widthSizeClass = WindowWidthSizeClass.Compact
    )
}

/**
 * Compact sample with SELECTED, so the pager opens on page 1 with the two selected documents
 * listed and their total below.
 */
@Composable
private fun Preview1_2() {

    val selectedScreen = SelectedScreen.SELECTED

    val success = ScreenType.Success(
        items = listOf(
            StoreModel(
                "23",
                18.75,
                17.75,
                true,
                listOf(
                    DocumentModel(loja = "123", docSerieNum = "FA 23R0TA241/10", date = "2024-09-04 07:46:40", total = 11.77, deve = 11.45),
                    DocumentModel(loja = "1232", docSerieNum = "FA 23R0TA241/10", date = "2024-09-04 07:46:40", total = 111.45, deve = 11.45),
                )
            ),
            StoreModel(
                "24",
                18.75,
                17.75,
                false,
                emptyList()
            ),
            StoreModel(
                "25",
                18.75,
                17.75,
                true,
                listOf(
                    DocumentModel(loja = "123", docSerieNum = "FA 23R0TA241/10", date = "2024-09-04 07:46:40", total = 11.45, deve = 11.45),
                    DocumentModel(loja = "12345", docSerieNum = "FA 23R0TA242/11", date = "2024-09-04 07:46:41", total = 12.5, deve = 1.45),
                )
            )
        )
    )

    // The two models differ only in docSerieNum (…/10 and …/11). As long as equality covers that
    // field, the set keeps both entries and their list keys stay distinct.
    val selectedDoiness = setOf(
        DocumentModel(loja = "123", docSerieNum = "FA 23R0TA241/10", date = "2024-09-04 07:46:40", total = 11.45, deve = 11.45),
        DocumentModel(loja = "123", docSerieNum = "FA 23R0TA241/11", date = "2024-09-04 07:46:40", total = 11.45, deve = 11.45),
    )

    val uiState = GlobalAccountUIState(
        customerNif = "999999990",
        customerName = "Customer test",
        total = 28.59,
        deve = 18.59,
        screenType = success,
        selectedDocumentModels = selectedDoiness,
        selectedScreen = selectedScreen
    )

    // Call the stateless composable function
    ScreenGlobalAccount(
        uiState = uiState,
        onAction = { }, // Dummy event handler
        widthSizeClass = WindowWidthSizeClass.Compact
    )
}

/**
 * Expanded width takes the side-by-side branch, so both lists and the header render at once. The
 * repeated identical DocumentModels within a store go to screenSuccessItem and are not used as
 * keys by ScreenSuccess.
 */
@Composable
private fun Preview1_1() {
    val success = ScreenType.Success(
        listOf(
            StoreModel(
                "23",
                18.75,
                17.75,
                true,
                listOf(
                    DocumentModel(loja = "123", docSerieNum = "FA 23R0TA241/10", date = "2024-09-04 07:46:40", total = 11.45, deve = 11.45),
                    DocumentModel(loja = "123", docSerieNum = "FA 23R0TA241/10", date = "2024-09-04 07:46:40", total = 11.45, deve = 11.45),
                )
            ),
            StoreModel(
                "24",
                18.75,
                17.75,
                false,
                emptyList()
            ),
            StoreModel(
                "25",
                18.75,
                17.75,
                true,
                listOf(
                    DocumentModel(loja = "123", docSerieNum = "FA 23R0TA241/10", date = "2024-09-04 07:46:40", total = 11.45, deve = 11.45),
                    DocumentModel(loja = "123", docSerieNum = "FA 23R0TA241/10", date = "2024-09-04 07:46:40", total = 11.45, deve = 11.45),
                )
            )
        )
    )

    val uiState = GlobalAccountUIState(
        customerNif = "999999990",
        customerName = "Customer test",
        total = 28.59,
        deve = 18.59,
        screenType = success
    )

    // Call the stateless composable function
    ScreenGlobalAccount(
        uiState = uiState,
        onAction = { }, // Dummy event handler
        widthSizeClass = WindowWidthSizeClass.Expanded
    )
}

/**
 * Medium width also takes the side-by-side branch. This sample shows the empty document list under
 * an ERROR generic dialog that sets only okAction, so its cancel and close clicks dispatch
 * nothing.
 */
@Composable
private fun Preview2() {
    val empty = ScreenType.Empty
    val dialogDto = DialogDTO<GlobalAccountViewModel.GlobalAccountActions>(
        type = DialogType.ERROR,
        title = MessageResource.ResourceString(R.string.title_zsroi),
        message = MessageResource.StandardString("ads\u00e7lkfdf"),
        okAction = GlobalAccountViewModel.GlobalAccountActions.DismissDialogs
    )
    val uiState = GlobalAccountUIState(
        genericDialog = dialogDto,
        customerNif = "999999990",
        customerName = "Customer test",
        total = 28.59,
        deve = 18.59,
        screenType = empty
    )
    // Call the stateless composable function
    ScreenGlobalAccount(
        uiState = uiState,
        onAction = { }, // Dummy event handler
        widthSizeClass = WindowWidthSizeClass.Medium
    )
}

/**
 * Compact sample in the Loading state: the spinner fills the document card while the client
 * header, totals and buttons still render.
 */
@Composable
private fun Preview3() {
    val loading = ScreenType.Loading
    val uiState = GlobalAccountUIState(
        customerNif = "999999990",
        customerName = "Customer test",
        total = 28.59,
        deve = 18.59,
        screenType = loading
    )

    // Call the stateless composable function
    ScreenGlobalAccount(
        uiState = uiState,
        onAction = { }, // Dummy event handler
        widthSizeClass = WindowWidthSizeClass.Compact
    )
}

/**
 * Compact sample in the Error state: the card shows the given message in the error colour, and the
 * totals and buttons stay visible.
 */
@Composable
private fun Preview4() {
    val error = ScreenType.Error("Error message")
    val uiState = GlobalAccountUIState(
        customerNif = "999999990",
        customerName = "Customer test",
        total = 28.59,
        deve = 18.59,
        screenType = error
    )

    // Call the stateless composable function
    ScreenGlobalAccount(
        uiState = uiState,
        onAction = { }, // Dummy event handler
        widthSizeClass = WindowWidthSizeClass.Compact
    )
}
