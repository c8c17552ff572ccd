/*
 * The header comes straight from the launching intent's extras, and the store list is loaded
 * through the view model by product code. Each state from the view model replaces the cached store
 * list, and show() filters that cache by the search field before passing it to the adapter. A tap
 * on a store row goes to the view model along with the characteristic id. Rebinding then shows
 * that row's loading, error or detail fields.
 */
package pt.dorririx.zsposmobile.activities.productsearch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.common.Result
import pt.dorririx.zsposmobile.api.zapi.model.storesofproduct.StoreOfProduct
import pt.dorririx.zsposmobile.databinding.ActivityProductSearchDetailsBinding
import pt.dorririx.zsposmobile.databinding.ItemProductSearchDetailsBinding
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.tools.roundToStr

/**
 * One product found by ProductSearchActivity: its code, names and characteristic on top, and the
 * stores that have it; opening a store shows the product's prices (with and without VAT), purchase
 * prices, stock and sales there. The search field filters the stores by name or number.
 */
@AndroidEntryPoint
class ProductSearchDetailsActivity : Hilt_ProductSearchDetailsActivity() {

    private lateinit var binding: ActivityProductSearchDetailsBinding
    private val viewModel: ProductSearchDetailsViewModel by viewModels()
    /**
     * Last full store list from the view model; filtering always starts from this list, never from
     * what is on screen.
     */
    private var stores: List<StoreOfProduct> = emptyList()
    /**
     * Built at construction; as an inner class it reads viewModel and uidCaracteristica when a row
     * is tapped.
     */
    private val adapter = StoresAdapter()
    private var uidCaracteristica = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductSearchDetailsBinding.inflate(layoutInflater)
        binding.lifecycleOwner = this
        setContentView(binding.root)

        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener { finish() }

        // A missing extra gives 0, and that 0 is still displayed and used to load stores.
        val codigo = intent.getIntExtra(EXTRA_CODIGO, 0)
        uidCaracteristica = intent.getIntExtra(EXTRA_UID_CARACTERISTICA, 0)
        binding.productCode.text = codigo.toString()
        binding.descricaoProduto.text = intent.getStringExtra(EXTRA_DESCRICAO).orEmpty()
        binding.nomeCompletoProduto.text = intent.getStringExtra(EXTRA_DESCRICAO_COMPLETA).orEmpty()
        // 0 means no characteristic, so the field is left empty.
        binding.codCaracteristica.text = if (uidCaracteristica != 0) uidCaracteristica.toString() else ""
        binding.nomeCarateristica.text = intent.getStringExtra(EXTRA_CARACTERISTICA).orEmpty()

        binding.productSearchRecycler.layoutManager = LinearLayoutManager(this)
        binding.productSearchRecycler.adapter = adapter
        // Every edit filters the cached list again locally; no new request is made.
        binding.searchView.doAfterTextChanged { show() }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stores.collect { state ->
                    binding.included.cardViewLoading.visibility = if (state is Result.Loading) View.VISIBLE else View.GONE
                    when (state) {
                        is Result.Success -> { stores = state.data; show() }
                        is Result.Error -> {
                            // The empty list makes show() reveal noDataTV; its text is then set to
                            // the error message or the generic error string.
                            stores = emptyList(); show()
                            binding.noDataTV.text = state.exception.localizedMessage ?: getString(R.string.error)
                        }
                        else -> Unit
                    }
                }
            }
        }
        // Loads on a fresh start, or after recreation only if the view model is still Idle. A
        // rotation where the surviving view model already holds Success reuses that state without
        // a new request.
        if (savedInstanceState == null || viewModel.stores.value is Result.Idle) viewModel.loadStores(codigo)
    }

    private fun show() {
        val query = binding.searchView.text?.toString()?.trim().orEmpty()
        val shown = if (query.isEmpty()) stores else stores.filter {
            // A store matches when its name contains the query, ignoring case, or when its number
            // equals the query exactly. For example, with query "1", store 12 matches only if its
            // name contains "1".
            it.descricaoLoja.contains(query, ignoreCase = true) || it.codigoLoja.toString() == query
        }
        adapter.submit(shown)
        binding.noDataTV.visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
    }

    private inner class StoresAdapter : RecyclerView.Adapter<StoresAdapter.Holder>() {
        private var items: List<StoreOfProduct> = emptyList()

        /**
         * Replaces the whole list and rebinds every row; rows change on screen only when show()
         * calls this.
         */
        fun submit(list: List<StoreOfProduct>) {
            items = list
            @Suppress("NotifyDataSetChanged")
            notifyDataSetChanged()
        }

        inner class Holder(val b: ItemProductSearchDetailsBinding) : RecyclerView.ViewHolder(b.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemProductSearchDetailsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val store = items[position]
            val b = holder.b
            b.codigoLojaTV.text = store.codigoLoja.toString()
            b.nomeLojaTV.text = store.descricaoLoja
            // The arrow turns 180 degrees while the row is expanded.
            b.arrowIV.rotation = if (store.isExpanded) 180f else 0f
            b.progressBarDetails.visibility = if (store.isLoading) View.VISIBLE else View.GONE
            // An error is shown only on an expanded row.
            b.errorStatusTV.visibility = if (store.isError && store.isExpanded) View.VISIBLE else View.GONE
            val d = store.detailsOfProduct
            // The panel needs both an expanded row and loaded details. When details are missing,
            // the panel stays hidden and the fields below are not touched.
            b.expandCardView.visibility = if (store.isExpanded && d != null) View.VISIBLE else View.GONE
            if (d != null) {
                // Prices go through roundToStr with the CASAS_DECIMAIS value from
                // Global.getInstance(); a null price shows as "-".
                fun f(v: Float?) = v?.toDouble()?.roundToStr(Global.getInstance().CASAS_DECIMAIS) ?: "-"
                b.pvp1TV.text = f(d.pvp1); b.pvpSemIva1TV.text = f(d.pvp1siva)
                b.pvp2TV.text = f(d.pvp2); b.pvpSemIva2TV.text = f(d.pvp2siva)
                b.pvp3TV.text = f(d.pvp3); b.pvpSemIva3TV.text = f(d.pvp3siva)
                b.pvp4TV.text = f(d.pvp4); b.pvpSemIva4TV.text = f(d.pvp4siva)
                b.pvp5tv.text = f(d.pvp5); b.pvpSemIva5TV.text = f(d.pvp5siva)
                b.pvp6tv.text = f(d.pvp6); b.pvpSemIva6TV.text = f(d.pvp6siva)
                b.pvp7tv.text = f(d.pvp7); b.pvpSemIva7TV.text = f(d.pvp7siva)
                b.pvp8tv.text = f(d.pvp8); b.pvpSemIva8TV.text = f(d.pvp8siva)
                b.pvp9tv.text = f(d.pvp9); b.pvpSemIva9TV.text = f(d.pvp9siva)
                b.pvp10tv.text = f(d.pvp10); b.pvpSemIva10TV.text = f(d.pvp10siva)
                b.textViewPCompra.text = f(d.precocompra)
                b.textViewLastPP.text = f(d.ultprecocompra)
                // Stock and sales are printed as they come, without rounding, with "-" for null.
                b.stocksTV.text = d.qtdStock?.toString() ?: "-"
                b.vendasTV.text = d.totalSales?.toString() ?: "-"
            }
            // The view model decides what a toggle does; the row changes only when a new stores
            // state arrives and show() rebinds it.
            b.root.setOnClickListener { viewModel.toggleStore(store, uidCaracteristica) }
        }
    }

    companion object {
        /**
         * Extra keys shared with ProductSearchActivity, which sets them when a result is tapped.
         */
        const val EXTRA_CODIGO = "codigo"
        const val EXTRA_UID_CARACTERISTICA = "uidCaracteristica"
        const val EXTRA_DESCRICAO = "descricao"
        const val EXTRA_DESCRICAO_COMPLETA = "descricaoCompleta"
        const val EXTRA_CARACTERISTICA = "caracteristica"
    }
}
