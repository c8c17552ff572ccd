package pt.dorririx.zsposmobile.activities.productsearch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.api.common.Result
import pt.dorririx.zsposmobile.api.zapi.model.storesofproduct.StoreOfProduct
import pt.dorririx.zsposmobile.api.zapi.repository.ProductsQueryRepositoryInterface
import pt.dorririx.zsposmobile.helpers.di.IoDispatcher
import javax.inject.Inject

/**
 * The stores that sell one product and, for each store the user opens, the product's prices,
 * stock and sales there (fetched once, then kept on the StoreOfProduct).
 */
@HiltViewModel
class ProductSearchDetailsViewModel @Inject constructor(
    private val repository: Lazy<ProductsQueryRepositoryInterface>,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    private val storesFlow = MutableStateFlow<Result<List<StoreOfProduct>>>(Result.Idle)
    val stores: StateFlow<Result<List<StoreOfProduct>>> = storesFlow

    fun loadStores(productCode: Int) {
        viewModelScope.launch(ioDispatcher) {
            repository.get().getStoresWithProductCode(productCode)
                .onStart { storesFlow.value = Result.Loading }
                .collect { result ->
                    result.onSuccess { storesFlow.value = Result.Success(it) }
                    result.onFailure { storesFlow.value = Result.Error(it) }
                }
        }
    }

    /**
     * Opens or closes a store's row; the first opening fetches its details. Each change puts a
     * changed copy of the store into a new list, so the state differs from the one shown and the
     * flow emits it.
     */
    fun toggleStore(store: StoreOfProduct, uidCaracteristica: Int) {
        val expanded = !store.isExpanded
        val fetch = expanded && store.detailsOfProduct == null && !store.isLoading
        update(store.codigoLoja) { it.copy(isExpanded = expanded, isLoading = it.isLoading || fetch, isError = it.isError && !fetch) }
        if (!fetch) return
        viewModelScope.launch(ioDispatcher) {
            repository.get().getProductDetail(store.codigoLoja, store.codigoProduto, uidCaracteristica)
                .collect { result ->
                    update(store.codigoLoja) {
                        it.copy(isLoading = false, isError = result.isFailure, detailsOfProduct = result.getOrNull() ?: it.detailsOfProduct)
                    }
                }
        }
    }

    private fun update(codigoLoja: Int, change: (StoreOfProduct) -> StoreOfProduct) {
        storesFlow.update { current ->
            if (current is Result.Success) Result.Success(current.data.map { if (it.codigoLoja == codigoLoja) change(it) else it })
            else current
        }
    }
}
