/*
 * Runs a free-text product query on the IO dispatcher and exposes its progress as a state flow of
 * Result, starting at Idle. sendProductSearch gets the repository lazily and emits Loading when
 * collection starts. It then emits Success or Error for each value the query flow emits. Callers
 * read the outcome through observeUiState.
 */
package pt.dorririx.zsposmobile.activities.productsearch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onStart

import pt.dorririx.zsposmobile.api.common.Result
import pt.dorririx.zsposmobile.api.zapi.model.productsearch.ProductSearchValue
import pt.dorririx.zsposmobile.api.zapi.repository.ProductsQueryRepositoryInterface
import pt.dorririx.zsposmobile.helpers.di.IoDispatcher

@HiltViewModel
class ProductSearchViewModel @Inject constructor(
    private val repository: Lazy<ProductsQueryRepositoryInterface>,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    private val uiStateFlow: MutableStateFlow<Result<List<ProductSearchValue>>> =
        MutableStateFlow(Result.Idle)
    /**
     * Read-only view of the same flow, so only this class can emit new states.
     */
    val observeUiState: StateFlow<Result<List<ProductSearchValue>>> = uiStateFlow

    private var searchJob: Job? = null

    fun sendProductSearch(queryText: String) {
        // Each call cancels the previous search before launching a new collection, so only the
        // latest search updates the state.
        searchJob?.cancel()
        searchJob = viewModelScope.launch(ioDispatcher) {
            // Dagger's Lazy creates the repository on the first get(), so that cost waits until
            // the first search.
            repository.get().freeProdutcsQuery(queryText)
                .onStart { uiStateFlow.tryEmit(Result.Loading) }
                .collectLatest {
                    // tryEmit on a MutableStateFlow always succeeds and replaces the current
                    // value, so Success or Error simply overwrites Loading.
                    it.onSuccess { list -> uiStateFlow.tryEmit(Result.Success(list)) }
                    it.onFailure { ex -> uiStateFlow.tryEmit(Result.Error(ex)) }
                }
        }
    }
}
