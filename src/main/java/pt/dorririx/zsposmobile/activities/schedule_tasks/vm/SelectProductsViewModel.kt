/*
 * Keeps the state of a product picker in a SavedStateHandle, which uiState exposes as a flow. The
 * picker holds two lists: products, the filtered search results shown on the SELECTION screen, and
 * selectedProducts, the picked items shown on the SELECTED screen. The UI sends actions to
 * onAction, and each action runs on its own IO coroutine. Each change goes through the
 * synchronized updateState, which reads, transforms and writes back the stored state. Filter
 * changes write the new filter first and then call triggerSearch, which queries the database and
 * throws away results whose filters have changed since.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.vm

import android.content.res.Resources
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.schedule_tasks.data.UIFamilia
import pt.dorririx.zsposmobile.activities.schedule_tasks.data.UISelectProduct
import pt.dorririx.zsposmobile.activities.schedule_tasks.data.UITaxaIva
import pt.dorririx.zsposmobile.db.tables.DbAdapterFamilias
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterTaxasIva

class SelectProductsViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val res: Resources
) : ViewModel() {

    /**
     * Toggle flags for the two select-all actions, held outside the saved state. Each call flips
     * its flag whatever the items' current checks are: false sets every item to true, and the next
     * call sets every item to false.
     */
    private var allSelected = false
    private var allSelectedFromSelection = false

    /**
     * Emits a new value each time STATE_KEY is written, and starts from a default state when the
     * key is absent.
     */
    val uiState: StateFlow<SelectProductsState> =
        savedStateHandle.getStateFlow(STATE_KEY, SelectProductsState())

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // The code -1 entry stands for "all"; setFamilia, setSubFamilia and setTaxaIva turn it
            // into a null filter.
            val familias = listOf(UIFamilia(-1, res.getString(R.string.all))) + DbAdapterFamilias.getUIFamilias()
            val taxasIva = listOf(UITaxaIva(-1, res.getString(R.string.all), 0.00)) + DbAdapterTaxasIva.getUITaxasIva()
            // Null filters and an empty name give the unfiltered product list, the same query that
            // clearFilters produces.
            val products = DbAdapterProdutos.getUiProductsByQuery(null, null, null, "")
            updateState { currentState ->
                currentState.copy(
                    products = products,
                    spinnerFamilias = familias.associateWith { it.descricao },
                    spinnerTaxasIva = taxasIva.associateWith { "${it.descricao} (${it.factor})" }
                )
            }
        }
    }

    /**
     * Actions run on concurrent IO coroutines, and the lock makes each read-modify-write happen as
     * one step. Without it, two updaters could read the same snapshot, and one write would
     * overwrite the other's change.
     */
    @Synchronized
    private fun updateState(updater: (SelectProductsState) -> SelectProductsState) {
        savedStateHandle[STATE_KEY] = updater(savedStateHandle[STATE_KEY] ?: SelectProductsState())
    }

    /**
     * Separate actions launch separate coroutines, so two quick actions may finish in either
     * order.
     */
    fun onAction(action: SelectProductsActions) = viewModelScope.launch(Dispatchers.IO) {
        when (action) {
            is SelectProductsActions.SelectUnselectProduct -> selectUnselectProduct(action.product, action.screen)
            is SelectProductsActions.AddAllSelectedProducts -> addAllSelectedProducts()
            is SelectProductsActions.RemoveAllSelectedProducts -> removeAllSelectedProducts()
            is SelectProductsActions.SetSearch -> setSearch(action.search)
            is SelectProductsActions.SelectFamilia -> setFamilia(action.family)
            is SelectProductsActions.SelectSubFamilia -> setSubFamilia(action.subFamily)
            is SelectProductsActions.SelectTaxaIva -> setTaxaIva(action.taxaIva)
            SelectProductsActions.ClearFilters -> clearFilters()
            SelectProductsActions.SelectAllFromSelection -> selectAllFromSelection()
            SelectProductsActions.SelectAllFromSelected -> selectAllFromSelected()
            is SelectProductsActions.PageChanged -> setSelectedPage(action.page)
        }
    }

    /**
     * The pager reports a page index, which fromPageIndex turns into a screen.
     */
    private fun setSelectedPage(page: Int) {
        updateState {
            it.copy(
                selectedScreen = SelectedScreen.fromPageIndex(page)
            )
        }
    }

    /**
     * With allSelected false, every selected product becomes checked and the flag becomes true. On
     * an empty list, any() is false, so the remove button stays off.
     */
    private fun selectAllFromSelected() {
        updateState { currentState ->
            val selectedProducts = currentState.selectedProducts.map { SelectProduct ->
                val selected =
                    SelectProduct.copy(
                        selected = !allSelected
                    )
                selected
            }
            // invert allSelected value
            allSelected = !allSelected
            currentState.copy(
                selectedProducts = selectedProducts,
                buttonRemoveActive = selectedProducts.any { it.selected }
            )
        }
    }

    /**
     * Does the same as selectAllFromSelected, but on the search results and the add button.
     */
    private fun selectAllFromSelection() {
        updateState { currentState ->
            val products = currentState.products.map { SelectProduct ->
                val selected =
                    SelectProduct.copy(
                        selected = !allSelectedFromSelection
                    )
                selected
            }
            // invert allSelectedFromSelection value
            allSelectedFromSelection = !allSelectedFromSelection
            currentState.copy(
                products = products,
                buttonAddActive = products.any { it.selected }
            )
        }
    }

    /**
     * Resets every filter, then searches again so the list matches the empty filters.
     */
    private fun clearFilters() {
        updateState { state ->
            state.copy(
                selectedTaxaIva = null,
                selectedFamilia = null,
                selectedSubFamilia = null,
                nameSearch = ""
            )
        }
        triggerSearch()
    }

    /**
     * Moves the checked results into selectedProducts unchecked, then switches to the SELECTED
     * screen. distinctBy keeps the first copy it finds, and existing entries come first. So a
     * product that is already selected keeps its current check state and is not added twice.
     */
    private fun addAllSelectedProducts() {
        updateState { currentState ->
            val selectedProducts = currentState.selectedProducts
            val selected = currentState.products.filter { it.selected }.map {
                it.copy(selected = false)
            }
            currentState.copy(
                selectedScreen = SelectedScreen.SELECTED,
                selectedProducts = (selectedProducts + selected).distinctBy { it.codigo },
                products = currentState.products.map { it.copy(selected = false) },
                buttonAddActive = false
            )
        }
    }

    /**
     * Drops the checked entries from the selected list. If none remain, the screen goes back to
     * SELECTION.
     */
    private fun removeAllSelectedProducts() {
        updateState { currentState ->
            val selectedProducts = currentState.selectedProducts.filterNot { it.selected }
            currentState.copy(
                selectedProducts = selectedProducts,
                buttonRemoveActive = false,
                selectedScreen = if (selectedProducts.isEmpty()) SelectedScreen.SELECTION else SelectedScreen.SELECTED
            )
        }
    }

    /**
     * Merges products loaded by their codes into the selected list. An empty list returns before
     * any database query runs.
     */
    fun setPreselectedProducts(products: List<Int>) = viewModelScope.launch(Dispatchers.IO) {
        if (products.isEmpty()) return@launch
        val selectedProducts = DbAdapterProdutos.getUiProductsByIds(products)
        updateState { currentState ->
            val selected = (currentState.selectedProducts + selectedProducts).distinctBy { it.codigo }
            currentState.copy(
                selectedProducts = selected,
                buttonRemoveActive = selected.any { it.selected }
            )
        }
    }

    private fun setSearch(filter: String) {
        updateState { state ->
            state.copy(
                nameSearch = filter
            )
        }
        triggerSearch()
    }

    /**
     * Code -1 clears both the family and the sub-family and empties the sub-family spinner. Any
     * other family loads its sub-families, with an "all" entry first.
     */
    private fun setFamilia(family: UIFamilia) {
        val selectedFamilia = if (family.codigo == -1) {
            updateState { state ->
                state.copy(
                    selectedFamilia = null,
                    selectedSubFamilia = null
                )
            }
            emptyList()
        } else {
            val subFamilias = listOf(UIFamilia(-1, res.getString(R.string.all)))
            subFamilias + DbAdapterFamilias.getUISubFamilias(family.codigo)
        }
        // Resets the sub-family every time, because the old one may not belong to the new family.
        updateState { state ->
            state.copy(
                selectedFamilia = if (family.codigo == -1) null else family,
                selectedSubFamilia = null,
                spinnerSubFamilias = selectedFamilia.associateWith { it.descricao }
            )
        }
        triggerSearch()
    }

    /**
     * Code -1 removes the sub-family filter.
     */
    private fun setSubFamilia(subFamily: UIFamilia) {
        updateState { state ->
            state.copy(
                selectedSubFamilia = if (subFamily.codigo == -1) null else subFamily
            )
        }
        triggerSearch()
    }

    /**
     * Code -1 removes the filter. Otherwise the search filters on the rate's factor, not its code.
     */
    private fun setTaxaIva(taxa: UITaxaIva) {
        updateState { state ->
            state.copy(
                selectedTaxaIva = if (taxa.codigo == -1) null else taxa
            )
        }
        triggerSearch()
    }

    /**
     * Flips the check on the item whose codigo matches, in the list that belongs to the given
     * screen. The add or remove button is on while any item in that list is checked.
     */
    private fun selectUnselectProduct(product: UISelectProduct, screen: SelectedScreen) {
        updateState { currentState ->
            return@updateState when (screen) {
                SelectedScreen.SELECTED -> {
                    val selectedProducts = currentState.selectedProducts.map {
                        if (it.codigo == product.codigo) it.copy(selected = !it.selected) else it
                    }
                    currentState.copy(
                        selectedProducts = selectedProducts,
                        buttonRemoveActive = selectedProducts.any { it.selected }
                    )
                }

                SelectedScreen.SELECTION -> {
                    val products = currentState.products.map {
                        if (it.codigo == product.codigo) it.copy(selected = !it.selected) else it
                    }
                    currentState.copy(
                        products = products,
                        buttonAddActive = products.any { it.selected }
                    )
                }
            }
        }
    }

    private fun triggerSearch() {
        // The snapshot is taken before the query and compared afterwards. The database call runs
        // outside the lock, so other updates are not blocked while it runs.
        val query = uiState.value
        val products = DbAdapterProdutos.getUiProductsByQuery(
            taxaIva = query.selectedTaxaIva?.factor,
            familia = query.selectedFamilia?.codigo,
            subFamilia = query.selectedSubFamilia?.codigo,
            filter = query.nameSearch
        )
        updateState { state ->
            // A result for filters that have changed since is stale; the newer search sets the list.
            if (state.selectedTaxaIva != query.selectedTaxaIva || state.selectedFamilia != query.selectedFamilia ||
                state.selectedSubFamilia != query.selectedSubFamilia || state.nameSearch != query.nameSearch) return@updateState state
            state.copy(
                products = products
            )
        }
    }

    companion object {
        /**
         * Key under which the whole picker state is stored in the SavedStateHandle.
         */
        private const val STATE_KEY = "SelectProductsStateKey"
    }
}
