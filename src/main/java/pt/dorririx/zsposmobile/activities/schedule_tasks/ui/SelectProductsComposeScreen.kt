/*
 * Shows a product picker that draws everything from the SelectProductsState it is given and
 * reports every user gesture as a SelectProductsActions through onAction. The only state it keeps
 * itself is the filter panel's open flag and the pager position. On Medium or Expanded width the
 * selection page and the selected page sit side by side. On narrower widths a two-page pager is
 * kept in step with state.selectedScreen in both directions. Saving writes the codigo of each
 * selected product into the previous back stack entry's savedStateHandle under
 * "PRODUCTS_RESULT_KEY", then pops back.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.ui

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardDoubleArrowDown
import androidx.compose.material.icons.filled.KeyboardDoubleArrowUp
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.schedule_tasks.data.UIFamilia
import pt.dorririx.zsposmobile.activities.schedule_tasks.data.UISelectProduct
import pt.dorririx.zsposmobile.activities.schedule_tasks.data.UITaxaIva
import pt.dorririx.zsposmobile.activities.schedule_tasks.vm.SelectProductsActions
import pt.dorririx.zsposmobile.activities.schedule_tasks.vm.SelectProductsState
import pt.dorririx.zsposmobile.activities.schedule_tasks.vm.SelectedScreen
import pt.dorririx.zsposmobile.presentation.components.DropDownMenu
import pt.dorririx.zsposmobile.presentation.components.Toolbar
import pt.dorririx.zsposmobile.presentation.designSystem.theme.ZSPOSMobileTheme

/**
 * Screen entry point, hosted by a navigation graph. The back icon pops without a result. The save
 * icon returns the selected codes only when at least one product is selected. The widthSizeClass
 * argument picks the layout: a Row for Medium and Expanded, a HorizontalPager for any other class.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun SelectProductsComposeScreen(
    navController: NavHostController,
    state: SelectProductsState,
    onAction: (SelectProductsActions) -> Unit,
    widthSizeClass: WindowWidthSizeClass
) {
    ZSPOSMobileTheme {
        // safeDrawing keeps content clear of the status bar, the navigation bar and display
        // cutouts; the Scaffold folds these insets into innerPadding together with the toolbar
        // height.
        val windowInsets: WindowInsets = WindowInsets.safeDrawing
        Scaffold(
            contentWindowInsets = windowInsets,
            topBar = {

                val context = LocalContext.current
                Toolbar(
                    title = R.string.selecionar_produtos,
                    leftIcon = R.drawable.ic_arrow_back,
                    rightIcon = R.drawable.baseline_save_white_36,
                    onClickLeft = {
                        navController.popBackStack()
                    },
                    onClickRight = {
                        if (state.selectedProducts.isEmpty()) {
                            // With an empty selection the user only sees a short toast, and
                            // nothing is written to the previous entry.
                            Toast.makeText(context, R.string.no_products_selected, Toast.LENGTH_SHORT).show()
                            // Returns from the click lambda only, so the screen stays open and the
                            // back stack is untouched.
                            return@Toolbar
                        }
                        navController.previousBackStackEntry?.savedStateHandle?.set(
                            "PRODUCTS_RESULT_KEY",
                            state.selectedProducts.map { selectProduct: UISelectProduct -> selectProduct.codigo }
                        )
                        navController.popBackStack()
                    }
                )
            }

        ) { innerPadding ->
            val topPadding =  innerPadding.calculateTopPadding()
            // Left and right insets are resolved for a fixed left-to-right direction. Only the top
            // and side paddings are applied here; the bottom inset is passed down as content
            // padding for each list.
            val leftPadding =  innerPadding.calculateLeftPadding(LayoutDirection.Ltr)
            val rightPadding =  innerPadding.calculateRightPadding(LayoutDirection.Ltr)

            // The extra 8.dp horizontal padding is added on top of the inset padding, so content
            // never touches the screen edges.
            Column(
                modifier = Modifier
                    .padding(start = leftPadding, top = topPadding, end = rightPadding)
                    .padding(horizontal = 8.dp)
            ) {
                // Only the width class decides the layout. Height and orientation are not
                // consulted.
                when (widthSizeClass) {
                    // Medium and Expanded share one branch, so a Medium tablet in portrait gets
                    // the same split view as an Expanded one.
                    WindowWidthSizeClass.Expanded,
                    WindowWidthSizeClass.Medium -> {
                        // Both pages side by side
                        Row(
                            modifier = Modifier
                                .weight(1f)
                        ) {
                            // Both pages get weight 1f inside the Row, so they split the available
                            // width equally around the divider.
                            SelectProductsPage(
                                modifier = Modifier
                                    .weight(1f),
                                state = state,
                                onAction = onAction,
                                values = innerPadding
                            )
                            // A 1.dp divider plus 8.dp padding on each side takes 17.dp from the
                            // width before the two weighted halves are measured.
                            VerticalDivider(
                                modifier = Modifier
                                    .padding(horizontal = 8.dp),
                                thickness = 1.dp,
                                color = Color.LightGray
                            )
                            // The selected page receives the same innerPadding, so its list also
                            // reserves the bottom inset.
                            ProductsSelectedPage(
                                modifier = Modifier
                                    .weight(1f),
                                values = innerPadding,
                                state = state,
                                onAction = onAction
                            )
                        }

                    }
                    else -> {
                        // use a Pager
                        val pagerState = rememberPagerState(
                            initialPage = when (state.selectedScreen) {
                                // The pager starts on the page that matches state.selectedScreen,
                                // so SELECTED opens straight on page 1 with no animation. The
                                // trailing lambda fixes the page count at two.
                                SelectedScreen.SELECTION -> 0
                                SelectedScreen.SELECTED -> 1
                            }
                        ) { 2 }
                        // Keyed on pagerState, so the collector starts once for this pager and is
                        // not restarted on each recomposition.
                        LaunchedEffect(pagerState) {
                            // snapshotFlow emits the current page first and then each change. The
                            // view model is therefore told the starting page as well as every
                            // swipe.
                            snapshotFlow { pagerState.currentPage }.collect { page ->
                                when (page) {
                                    // Reports the enum's own pageIndex rather than the raw pager
                                    // index, so the mapping between pages and screens lives in
                                    // SelectedScreen.
                                    0 -> onAction(SelectProductsActions.PageChanged(SelectedScreen.SELECTION.pageIndex))
                                    1 -> onAction(SelectProductsActions.PageChanged(SelectedScreen.SELECTED.pageIndex))
                                }
                            }
                        }
                        // A snapPositionalThreshold of 0.2f makes a released drag settle on the
                        // next page once it has covered about a fifth of the page width, not half.
                        HorizontalPager(
                            state = pagerState,
                            modifier = Modifier
                                .weight(1f),
                            verticalAlignment = Alignment.Top,
                            flingBehavior = PagerDefaults.flingBehavior(
                                state = pagerState,
                                snapPositionalThreshold = 0.2f
                            )
                        ) { pageIndex ->
                            when (pageIndex) {
                                // Page 0 is the selection list. Since the page count is two, the
                                // else branch only ever handles page 1, the selected list.
                                0 -> {
                                    SelectProductsPage(
                                        state = state,
                                        onAction = onAction,
                                        values = innerPadding,
                                    )
                                }
                                else -> {
                                    ProductsSelectedPage(
                                        values = innerPadding,
                                        state = state,
                                        onAction = onAction,
                                    )
                                }
                            }
                        }
                        // Runs again whenever state.selectedScreen changes, so an action that
                        // switches screens also moves the pager.
                        LaunchedEffect(state.selectedScreen) {
                            val pageIndex = when (state.selectedScreen) {
                                SelectedScreen.SELECTION -> 0
                                SelectedScreen.SELECTED -> 1
                            }

                            // This check breaks the loop with the collector above. A swipe sends
                            // PageChanged, the state comes back with the new screen, and this
                            // effect then finds the pager already on that page and does not
                            // scroll.
                            if (pagerState.currentPage != pageIndex) {
                                // animateScrollToPage suspends until the animation ends. If
                                // selectedScreen changes again mid-animation, LaunchedEffect
                                // cancels this run and starts a new one.
                                pagerState.animateScrollToPage(pageIndex)
                            }
                        }
                    }
                }
            }
        }

    }
}

/**
 * Left-hand or first page: the search and filter panel, the bulk action buttons and the full
 * product list. Rows in this list are tagged SelectedScreen.SELECTION so a tap can be traced back
 * to this list.
 */
@Composable
private fun SelectProductsPage(
    modifier: Modifier = Modifier,
    state: SelectProductsState,
    onAction: (SelectProductsActions) -> Unit,
    values: PaddingValues
)  {
    // fillMaxWidth is chained onto the caller's modifier, so the weight given in the split layout
    // is kept.
    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        // Filters come first, so when the filter panel expands it pushes the buttons and the list
        // down instead of overlapping them.
        TopFilters(state = state, onAction = onAction)
        SelectionButtonsRow(state = state, onAction = onAction)
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 8.dp),
            thickness = 1.dp,
            color = Color.Gray
        )
        // Shows state.products, which is whatever list the view model produced after applying the
        // filters; no filtering happens in this composable.
        ProductsList(
            products = state.products,
            modifier = Modifier.fillMaxSize(),
            innerPadding = values,
            onAction = onAction,
            screen = SelectedScreen.SELECTION
        )
    }
}

/**
 * Right-hand or second page: a title, two bulk buttons and the list of already selected products.
 * Its rows are tagged SelectedScreen.SELECTED so a toggle here acts on the selected list.
 */
@Composable
private fun ProductsSelectedPage(
    modifier: Modifier = Modifier,
    values: PaddingValues,
    state: SelectProductsState,
    onAction: (SelectProductsActions) -> Unit
) {
    Column(modifier = modifier) {
        // The title spans the full width and is centred, so it stays centred in both the
        // half-width and the full-width layout.
        Text(
            text = stringResource(R.string.selected_products),
            modifier = Modifier
                .padding(8.dp)
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium
        )
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Sends SelectAllFromSelected, which is a separate action from the selection page's
            // SelectAllFromSelection, so the view model can tell which list the request came from.
            TextButton(
                onClick = { onAction(SelectProductsActions.SelectAllFromSelected) },
                modifier = Modifier
                    .weight(1f),
                shape = RoundedCornerShape(4.dp),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.secondary),
                content = {
                    Text(text = stringResource(R.string.select_all_alt), maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            )
            // Enabled only while state.buttonRemoveActive is true. The flag comes from the state
            // and is never derived here.
            TextButton(
                onClick = { onAction(SelectProductsActions.RemoveAllSelectedProducts) },
                modifier = Modifier
                    .weight(1f),
                enabled = state.buttonRemoveActive,
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.textButtonColors(
                    containerColor = colorResource(R.color.material_yellow)
                ),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.secondary),
                content = {
                    Text(text = stringResource(R.string.remove_all_alt), maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            )
        }
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 8.dp),
            thickness = 1.dp,
            color = Color.Gray
        )
        // Uses state.selectedProducts, the same list whose codes the save button returns.
        ProductsList(
            products = state.selectedProducts,
            modifier = Modifier.fillMaxSize(),
            innerPadding = values,
            onAction = onAction,
            screen = SelectedScreen.SELECTED
        )
    }
}

/**
 * Scrollable list shared by both pages. The screen argument is forwarded with every tap, so one
 * row layout serves both lists.
 */
@Composable
fun ProductsList(
    modifier: Modifier,
    innerPadding: PaddingValues,
    products: List<UISelectProduct>,
    onAction: (SelectProductsActions) -> Unit,
    screen: SelectedScreen
) {
    // The Box fills the space given by the caller and pins the list to the top-left, so a short
    // list does not get centred.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Only the bottom inset is used as content padding. This lets the last row scroll above
        // the navigation bar, while the top and side insets are already applied by the outer
        // Column.
        val padding = PaddingValues(bottom = innerPadding.calculateBottomPadding())
        // fillMaxWidth only; the height is bounded by the surrounding Box.
        LazyColumn(
            contentPadding = padding,
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // Rows are keyed by codigo, so each codigo must be unique within a list: LazyColumn
            // rejects duplicate keys at runtime. Stable keys also let animateItem animate rows
            // that are added, removed or moved.
            items(
                products,
                key = { item -> item.codigo }
            ) { item ->
                ProductItem(item, screen, onAction)
            }
        }
    }
}

/**
 * Declared on LazyItemScope because animateItem() is only available inside a lazy list item. The
 * highlight colour and the checkbox both read product.selected, so they change only when the state
 * changes.
 */
@Composable
fun LazyItemScope.ProductItem(
    product: UISelectProduct,
    screen: SelectedScreen,
    onAction: (SelectProductsActions) -> Unit
) {
    // clickable comes before background and padding, so the whole padded row, highlight included,
    // is the tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .animateItem()
            .clickable { onAction(SelectProductsActions.SelectUnselectProduct(product, screen)) }
            .background(
                color = if (product.selected) colorResource(R.color.selected_blue) else Color.Transparent
            )
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Sends the same toggle action as the row and ignores the boolean the checkbox offers. The
        // view model decides the new value, and the checkbox only reflects it on the next state.
        Checkbox(
            checked = product.selected,
            onCheckedChange = { onAction(SelectProductsActions.SelectUnselectProduct(product, screen)) },
        )
        // weight(1f) gives the text column all the width left after the checkbox, so long names
        // wrap instead of pushing the row wider.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = product.nome, modifier = Modifier.fillMaxWidth(), style = MaterialTheme.typography.bodyMedium)
            Row {
                Text(text = stringResource(R.string.price_pvp1), modifier = Modifier.padding(end = 8.dp), style = MaterialTheme.typography.bodySmall)
                // Shows the raw Double, so a price of 1.0 appears as "1.0", with no currency
                // formatting or rounding.
                Text(text = product.pvp.toString(), style = MaterialTheme.typography.bodySmall, modifier = Modifier.weight(1f))
            }
            Row {
                Text(text = stringResource(R.string.taxa_iva), modifier = Modifier.padding(end = 8.dp), style = MaterialTheme.typography.bodySmall)
                // iva is also shown as a raw Double, so 0.1 appears as "0.1" and not as a
                // percentage.
                Text(text = product.iva.toString(), style = MaterialTheme.typography.bodySmall, modifier = Modifier.fillMaxWidth())
            }
        }
    }
}

/**
 * Search field with a toggle that opens a collapsible panel of three dropdowns: family, subfamily
 * and tax rate. Each change is sent as an action, and the shown values come back from the state.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
private fun TopFilters(
    state: SelectProductsState,
    onAction: (SelectProductsActions) -> Unit
) {
    Column(
        modifier = Modifier
            .wrapContentHeight()
    ) {
        // Kept with remember and not in SelectProductsState, so it is never sent through onAction
        // and resets to collapsed whenever this composable leaves composition.
        var expanded by remember { mutableStateOf(false) } // Track expansion state
        Row(modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically) {

            // The field is fully controlled: it shows state.nameSearch, and each keystroke only
            // sends SetSearch. Typed text appears only after the view model writes it back into
            // the state.
            OutlinedTextField(
                value = state.nameSearch,
                onValueChange = { onAction(SelectProductsActions.SetSearch(it)) },
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 4.dp),
                label = { Text(text = stringResource(R.string.pref_products)) },
                trailingIcon = {
                    IconButton(onClick = { onAction(SelectProductsActions.SetSearch("")) }) {
                        // The clear icon sends SetSearch("") rather than editing the field
                        // directly, so clearing goes through the same path as typing.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_cancel),
                            contentDescription = "button_descricao_cancelar"
                        )
                    }
                },
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = colorResource(id = R.color.selected_blue),
                    unfocusedBorderColor = colorResource(id = R.color.white)
                )
            )

            // Toggle Button
            IconButton(
                modifier = Modifier,
                onClick = { expanded = !expanded } // Toggle visibility
            ) {
                // The icon and its description follow expanded, so they always match whether the
                // panel is open or closed.
                Icon(
                    imageVector = if (expanded) Icons.Filled.KeyboardDoubleArrowUp else Icons.Filled.KeyboardDoubleArrowDown,
                    contentDescription = if (expanded) "Collapse" else "Expand"
                )
            }
        }

        // Rest of the content with Animation
        AnimatedVisibility(
            modifier = Modifier,
            visible = expanded,
            enter = expandVertically(
                expandFrom = Alignment.Top
            ) + fadeIn(initialAlpha = 0.3f),
            exit = shrinkVertically() + fadeOut(targetAlpha = 0f)
        ) {
            Column(modifier = Modifier) {

                // Shows the descricao of the selected family, or an empty label when none is
                // chosen. Options are a map from objects to labels, and the chosen entry's key is
                // cast back to UIFamilia, so spinnerFamilias must use UIFamilia keys or the cast
                // throws.
                DropDownMenu(
                    selectedValue = state.selectedFamilia?.descricao ?: "",
                    options = state.spinnerFamilias,
                    label = stringResource(R.string.pref_families),
                    modifier = Modifier,
                    onValueChangedEvent = {
                        onAction(SelectProductsActions.SelectFamilia(it.key as UIFamilia))
                    },
                )

                // Subfamilies use UIFamilia keys too, and the selection is sent as its own
                // SelectSubFamilia action.
                DropDownMenu(
                    selectedValue = state.selectedSubFamilia?.descricao ?: "",
                    options = state.spinnerSubFamilias,
                    label = stringResource(R.string.pref_subfamilies),
                    modifier = Modifier,
                    onValueChangedEvent = { onAction(SelectProductsActions.SelectSubFamilia(it.key as UIFamilia)) },
                )

                // Tax-rate options must be keyed by UITaxaIva for this cast. The label string
                // taxa_iva is the same one used for the tax line in each product row.
                DropDownMenu(
                    selectedValue = state.selectedTaxaIva?.descricao ?: "",
                    options = state.spinnerTaxasIva,
                    label = stringResource(R.string.taxa_iva),
                    modifier = Modifier,
                    onValueChangedEvent = { onAction(SelectProductsActions.SelectTaxaIva(it.key as UITaxaIva)) },
                )
            }
        }
    }
}

// Select all, clear filters and add the selected products
@Composable
private fun SelectionButtonsRow(
    state: SelectProductsState,
    onAction: (SelectProductsActions) -> Unit
)
{
    // All three buttons carry weight 1f and 4.dp spacing, so they share the width equally and long
    // labels are cut with an ellipsis instead of wrapping.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Sends SelectAllFromSelection, which applies to the selection page and differs from the
        // selected page's SelectAllFromSelected.
        TextButton(
            onClick = { onAction(SelectProductsActions.SelectAllFromSelection) },
            modifier = Modifier
                .weight(1f),
            shape = RoundedCornerShape(4.dp),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.secondary),
        ) {
            Text(text = stringResource(R.string.select_all_alt), maxLines = 1, overflow = TextOverflow.Ellipsis)
        }

        // Sends ClearFilters. Resetting the search text and the dropdowns is left to the view
        // model, since this screen only shows what the state holds.
        TextButton(
            onClick = { onAction(SelectProductsActions.ClearFilters) },
            modifier = Modifier
                .weight(1f),
            shape = RoundedCornerShape(4.dp),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.secondary),
        ) {
            Text(text = stringResource(R.string.clear_filters), maxLines = 1, overflow = TextOverflow.Ellipsis)
        }

        // Enabled only while state.buttonAddActive is true. Like the remove button, it is
        // highlighted with the material_yellow container colour.
        TextButton(
            onClick = { onAction(SelectProductsActions.AddAllSelectedProducts) },
            modifier = Modifier
                .weight(1f),
            enabled = state.buttonAddActive,
            shape = RoundedCornerShape(4.dp),
            colors = ButtonDefaults.textButtonColors(
                containerColor = colorResource(R.color.material_yellow)
            ),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.secondary),
        ) {
            Text(text = stringResource(R.string.add_all_alt), maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/**
 * Sample rendering at Compact width, so it runs the pager branch. selectedScreen is SELECTION, so
 * it opens on page 0.
 */
@Composable
fun SelectProductsScreen2Preview() {
    val context = LocalContext.current
    // The controller is built from the local context and is not attached to any graph, so it is
    // only there to fill the parameter.
    val controller = NavHostController(context)
    // Ten unselected products plus three selected copies that reuse codigo 1 to 3. Codes may
    // repeat across the two lists because each LazyColumn keys its own items.
    val dummyUiState = SelectProductsState(
        selectedScreen = SelectedScreen.SELECTION,
        products = listOf(
            UISelectProduct(
                selected = false,
                codigo = 1,
                nome = "Product 1",
                pvp = 1.0,
                iva = 0.1
            ),
            UISelectProduct(
                selected = false,
                codigo = 2,
                nome = "Product 2",
                pvp = 2.0,
                iva = 0.2
            ),
            UISelectProduct(
                selected = false,
                codigo = 3,
                nome = "Product 3",
                pvp = 3.0,
                iva = 0.3
            ),
            UISelectProduct(
                selected = false,
                codigo = 4,
                nome = "Product 4",
                pvp = 4.0,
                iva = 0.4
            ),
            UISelectProduct(
                selected = false,
                codigo = 5,
                nome = "Product 5",
                pvp = 5.0,
                iva = 0.5
            ),
            UISelectProduct(
                selected = false,
                codigo = 6,
                nome = "Product 6",
                pvp = 6.0,
                iva = 0.6
            ),
            UISelectProduct(
                selected = false,
                codigo = 7,
                nome = "Product 7",
                pvp = 7.0,
                iva = 0.7
            ),
            UISelectProduct(
                selected = false,
                codigo = 8,
                nome = "Product 8",
                pvp = 8.0,
                iva = 0.8
            ),
            UISelectProduct(
                selected = false,
                codigo = 9,
                nome = "Product 9",
                pvp = 9.0,
                iva = 0.9
            ),
            UISelectProduct(
                selected = false,
                codigo = 10,
                nome = "Product 10",
                pvp = 10.0,
                iva = 1.0
            )
        ),
        selectedProducts = listOf(
            UISelectProduct(
                selected = true,
                codigo = 1,
                nome = "Product 1",
                pvp = 1.0,
                iva = 0.1
            ),
            UISelectProduct(
                selected = true,
                codigo = 2,
                nome = "Product 2",
                pvp = 2.0,
                iva = 0.2
            ),
            UISelectProduct(
                selected = true,
                codigo = 3,
                nome = "Product 3",
                pvp = 3.0,
                iva = 0.3
            )
        ),
        spinnerFamilias = mapOf(
            UIFamilia(
                codigo = 1, descricao = "Familia 1"
            ) to "Familia 1",
            UIFamilia(
                codigo = 2, descricao = "Familia 2"
            ) to "Familia 2"
        ),
        spinnerSubFamilias = mapOf(
            UIFamilia(
                codigo = 1, descricao = "SubFamilia 1"
            ) to "SubFamilia 1",
            UIFamilia(
                codigo = 2, descricao = "SubFamilia 2"
            ) to "SubFamilia 2"
        ),
        spinnerTaxasIva = mapOf(
            UITaxaIva(
                codigo = 1, descricao = "Taxa 1", factor = 0.1
            ) to "Taxa 1",
            UITaxaIva(
                codigo = 2, descricao = "Taxa 2", factor = 0.2
            ) to "Taxa 2"
        )
    )
    // onAction is a no-op, so taps, swipes and searches in this sample never change the rendered
    // state.
    SelectProductsComposeScreen(
        navController = controller,
        state = dummyUiState,
        onAction = { },
        widthSizeClass = WindowWidthSizeClass.Compact
    )
}

/**
 * Sample rendering at Medium width, so both pages appear side by side. Its selectedScreen of
 * SELECTED has no visible effect, because only the pager branch reads it.
 */
@Composable
 fun SelectProductsScreenPreview() {
    val context = LocalContext.current
    val controller = NavHostController(context)
    // The selected list holds a product with codigo 3 that is missing from the two-item product
    // list, showing that the selected page renders selectedProducts on its own.
    val dummyUiState = SelectProductsState(
        selectedScreen = SelectedScreen.SELECTED, products = listOf(
            UISelectProduct(
                selected = false,
                codigo = 1,
                nome = "Product 1",
                pvp = 1.0,
                iva = 0.1
            ),
            UISelectProduct(
                selected = false,
                codigo = 2,
                nome = "Product 2",
                pvp = 2.0,
                iva = 0.2
            )
        ), selectedProducts = listOf(
            UISelectProduct(
                selected = true,
                codigo = 1,
                nome = "Product 1",
                pvp = 1.0,
                iva = 0.1
            ),
            UISelectProduct(
                selected = true,
                codigo = 2,
                nome = "Product 2",
                pvp = 2.0,
                iva = 0.2
            ),
            UISelectProduct(
                selected = true,
                codigo = 3,
                nome = "Product 3",
                pvp = 3.0,
                iva = 0.3
            )
        ),
        spinnerFamilias = mapOf(
            UIFamilia(
                codigo = 1, descricao = "Familia 1"
            ) to "Familia 1",
            UIFamilia(
                codigo = 2, descricao = "Familia 2"
            ) to "Familia 2"
        ),
        spinnerSubFamilias = mapOf(
            UIFamilia(
                codigo = 1, descricao = "SubFamilia 1"
            ) to "SubFamilia 1",
            UIFamilia(
                codigo = 2, descricao = "SubFamilia 2"
            ) to "SubFamilia 2"
        ),
        spinnerTaxasIva = mapOf(
            UITaxaIva(
                codigo = 1, descricao = "Taxa 1", factor = 0.1
            ) to "Taxa 1",
            UITaxaIva(
                codigo = 2, descricao = "Taxa 2", factor = 0.2
            ) to "Taxa 2"
        )
    )
    // Medium width takes the Row branch, so neither pager effect runs in this sample.
    SelectProductsComposeScreen(
        navController = controller,
        state = dummyUiState,
        onAction = { },
        widthSizeClass = WindowWidthSizeClass.Medium
    )
}
