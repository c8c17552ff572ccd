/*
 * Typed text, an IME search or done action, the search button and a scanned code all lead to
 * search(), which sends the query to the view model. The collected state drives a loading card,
 * the result list and an empty or error message. Tapping a result passes its fields as extras to
 * the details screen.
 */
package pt.dorririx.zsposmobile.activities.productsearch

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.common.Result
import pt.dorririx.zsposmobile.api.zapi.model.productsearch.ProductSearchValue
import pt.dorririx.zsposmobile.common.ScanCodeContract
import pt.dorririx.zsposmobile.databinding.ActivityProductsSearchBinding

/**
 * Searches the back office's products by free text or scanned barcode; a result opens
 * ProductSearchDetailsActivity with the product's prices and stock per store.
 */
@AndroidEntryPoint
class ProductSearchActivity : Hilt_ProductSearchActivity(), ProductSearchAdapter.ItemClickListener {

    private lateinit var binding: ActivityProductsSearchBinding
    private val viewModel: ProductSearchViewModel by viewModels()

    /**
     * Registered as a property so the registration happens before the activity starts, as the
     * result API requires. A null or blank scan result does nothing.
     */
    private val scanLauncher = registerForActivityResult(ScanCodeContract()) { code ->
        if (!code.isNullOrBlank()) {
            // The code goes into the field first because search() reads its query from there.
            binding.searchView.setText(code)
            search()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductsSearchBinding.inflate(layoutInflater)
        binding.lifecycleOwner = this
        setContentView(binding.root)

        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener { finish() }

        val adapter = ProductSearchAdapter(layoutInflater, this)
        binding.productSearchRecycler.layoutManager = LinearLayoutManager(this)
        binding.productSearchRecycler.adapter = adapter

        binding.buttonConsulta.setOnClickListener { search() }
        binding.buttonScanBarCode.setOnClickListener { scanLauncher.launch(false) }
        // Only search and done are consumed; any other action returns false and gets default
        // handling.
        binding.searchView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                search()
                true
            } else false
        }

        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts when it returns,
            // so no UI updates run while it is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.observeUiState.collect { state ->
                    binding.included.cardViewLoading.visibility = if (state is Result.Loading) View.VISIBLE else View.GONE
                    when (state) {
                        is Result.Success -> {
                            // A successful but empty list shows noDataTV with the text that
                            // search() set.
                            adapter.swapData(state.data.toMutableList())
                            binding.noDataTV.visibility = if (state.data.isEmpty()) View.VISIBLE else View.GONE
                        }
                        is Result.Error -> {
                            adapter.swapData(null)
                            binding.noDataTV.visibility = View.VISIBLE
                            // Falls back to the generic error string when the exception has no
                            // message.
                            binding.noDataTV.text = state.exception.localizedMessage ?: getString(R.string.error)
                        }
                        else -> Unit
                    }
                }
            }
        }
    }

    private fun search() {
        // Null or blank input becomes empty after trim and returns early, so earlier results stay
        // on screen.
        val text = binding.searchView.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) return
        // Resets the empty-list text, which an earlier error may have replaced with its message.
        binding.noDataTV.setText(R.string.DocsEmpty)
        viewModel.sendProductSearch(text)
    }

    override fun onItemClicked(item: ProductSearchValue?) {
        item ?: return
        startActivity(Intent(this, ProductSearchDetailsActivity::class.java).apply {
            // A null code or characteristic id is sent as 0. The details screen also reads 0 for a
            // missing extra and leaves the characteristic field blank for it.
            putExtra(ProductSearchDetailsActivity.EXTRA_CODIGO, item.codigo ?: 0)
            putExtra(ProductSearchDetailsActivity.EXTRA_UID_CARACTERISTICA, item.uidCaracteristica ?: 0)
            putExtra(ProductSearchDetailsActivity.EXTRA_DESCRICAO, item.descricaoProduto)
            putExtra(ProductSearchDetailsActivity.EXTRA_DESCRICAO_COMPLETA, item.descricaoCompleta)
            putExtra(ProductSearchDetailsActivity.EXTRA_CARACTERISTICA, item.descricaoCaracteristica)
        })
    }
}
