/*
 * Resolves a search query or scanned code against the local product tables and reacts in the UI.
 * Both invoke and getMultipleProducts go through getTheProduct, which tries a barcode, then a
 * numeric id, then a characteristic barcode. It adds a sellable match through Global, or otherwise
 * falls back to a text search of the product list. It then reports a SearchResult through a
 * callback. invoke turns that result into a brief success highlight or a not-found dialog and
 * retitles the toolbar, while getMultipleProducts chains lookups for a list of codes one after
 * another.
 */
package pt.dorririx.zsposmobile.activities.main

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.MaterialToolbar

import kotlinx.coroutines.launch

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.ProdutoActivity
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutosCarateristicas
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.tools.showNavigationIcon

/**
 * Holds no fields of its own; each call reads the session user, the store and Global afresh.
 */
object SearchViewManager {

    /**
     * Outcome handed from getTheProduct to its callback; the case chosen decides between the
     * success highlight and the dialog in invoke.
     */
    private sealed class SearchResult {
        /**
         * cantSell is true when a product matched but is not retail or has composto 3, and false
         * when nothing matched at all.
         */
        data class ProductNotFound(val cantSell: Boolean = false) : SearchResult()
        /**
         * productsAdded is true when a product was added directly, and false when the text search
         * only filtered the product list; only true closes the search.
         */
        data class ProductsFound(val productsAdded: Boolean) : SearchResult()
    }

    /**
     * Entry point, called as SearchViewManager(...). It runs one lookup with multipleReads false,
     * so an unmatched code falls back to a text search instead of a toast.
     */
    operator fun invoke(
        context: FragmentActivity,
        query: String,
        toolbar: MaterialToolbar?,
        searchView: SearchView?,
        recycler: RecyclerView?,
        keepFocus: Boolean,
        // --- Callbacks para coisas que pertencem à Activity ---
        launchProductDetails: (intent: Intent) -> Unit,
        onSearchClosed: () -> Unit
    ) {

        val loggedUser = DbAdapterSessao.getUserInSession()
        // Without a stored store, a default Store() is used so the lookups still receive a
        // non-null store.
        val currentStore = DbAdapterStore.getStore() ?: Store()

        // Everything in this lambda runs only when getTheProduct calls done; for an added product,
        // that is from doAddProduto's completion lambda.
        getTheProduct(context, recycler, query, loggedUser, currentStore, false) { searchResult ->
            when (searchResult) {
                is SearchResult.ProductsFound -> {
                    searchView?.setBackgroundResource(R.drawable.search_view_border_success)
                    // The success border stays for 350 ms on the main looper before the background
                    // is restored, so the highlight is seen before a direct add closes the search.
                    Handler(Looper.getMainLooper()).postDelayed({
                        searchView?.setBackgroundResource(R.drawable.search_view_background)
                        if (searchResult.productsAdded) {
                            onSearchClosed()
                        }
                    }, 350)
                }

                is SearchResult.ProductNotFound -> {
                    // A null user counts as having no permission.
                    val canManageProducts =
                        loggedUser != null && loggedUser.hasPermission(OperatorPermission.GERIR_PRODUTOS)

                    val title: String
                    val message: String
                    val positiveButtonText: String
                    val negativeButtonText: String?
                    val dialogType: DialogType

                    // With permission, the dialog offers to create the product whether or not
                    // cantSell is set.
                    if (canManageProducts) {
                        // Cenário 1: O produto não existe, mas o user tem permissão para o criar.
                        dialogType = DialogType.QUESTION
                        title = context.getString(R.string.ProductNotFoundTitle)
                        message = context.getString(R.string.product_not_found_create)

                        positiveButtonText = context.getString(R.string.yes)
                        negativeButtonText = context.getString(R.string.no)

                    } else {
                        // Cenário 2: O produto não existe e o user NÃO tem permissão.
                        positiveButtonText = context.getString(R.string.ok)
                        negativeButtonText = null

                        if (searchResult.cantSell) {
                            // Subcenário 2a: O produto existe, mas não é para venda.
                            dialogType = DialogType.WARNING
                            title = context.getString(R.string.ProductNotFoundTitle)
                            message = context.getString(R.string.msgProdutoNotSold)

                        } else {
                            // Subcenário 2b: O produto realmente não foi encontrado.
                            dialogType = DialogType.INFO
                            title = context.getString(R.string.ProductNotFoundTitle)
                            message = context.getString(R.string.product_not_found, query)
                        }
                    }

                    // Mostra o diálogo unificado
                    UIToolkit.showDialog(
                        context,
                        dialogType,
                        title,
                        message,
                        positiveButtonText,
                        negativeButtonText,
                        listener = object : UIToolkit.ConfirmationDialogListener {
                            override fun onPositiveResponse() {
                                if (canManageProducts) {
                                    // Se o user escolheu "Criar", inicia a ProdutoActivity para criar o produto
                                    val intent = Intent(context, ProdutoActivity::class.java).apply {
                                        putExtra("produto", -1) // Indica que é um novo registo
                                        putExtra("codbarras", query) // Passa o código de barras lido
                                    }
                                    launchProductDetails(intent)
                                }
                                // Runs for every dialog variant, so acknowledging the single OK
                                // button also closes the search.
                                onSearchClosed()
                            }

                            override fun onNegativeResponse() {
                                // After the base listener's handling, the search view is expanded
                                // and focused again so the user can type another query.
                                super.onNegativeResponse()
                                // Mostramos novamente o SearchView
                                searchView?.isIconified = false
                                searchView?.requestFocus()
                            }
                        }
                    )
                }
            }

            // The toolbar update runs for every result, found or not. For example, if
            // R.string.search is Search and the query is 5601234, the title becomes Search
            // '5601234'. The same text is stored in Global.HomeTitle.
            toolbar?.showNavigationIcon()
            Global.getInstance().HomeTitle = context.getString(R.string.search) + " '" + query + "'"
            toolbar?.title = Global.getInstance().HomeTitle
            // The focus change is launched in the activity's lifecycle scope, so it is cancelled
            // if the activity is destroyed first.
            context.lifecycleScope.launch {
                if (keepFocus) {
                    searchView?.requestFocus()
                } else {
                    searchView?.clearFocus()
                }
            }
        }
    }

    /**
     * Processes codes strictly one at a time, because the next lookup starts only from the
     * previous lookup's done callback. With codes [A, B, C] and index 0, it looks up A, then B at
     * index 1, then C at index 2, where 2 < 2 fails and the chain stops. codes must have an entry
     * at index, so an empty list throws. multipleReads is true here, so a miss shows a toast
     * instead of a dialog.
     */
    fun getMultipleProducts(
        context: FragmentActivity,
        searchView: SearchView?,
        recycler: RecyclerView?,
        codes: MutableList<String>,
        index: Int = 0,
        user: User?,
        loja: Store,
        keepFocus: Boolean
    ) {
        getTheProduct(context, recycler, codes[index], user, loja, true) {
            if (index < codes.size - 1)
                getMultipleProducts(
                    context,
                    searchView,
                    recycler,
                    codes,
                    index + 1,
                    user,
                    loja,
                    keepFocus
                )
        }
    }

    /**
     * Resolves query to a product, then either adds it or runs a text search. It calls done on
     * every path, either directly or from doAddProduto's completion lambda.
     */
    private fun getTheProduct(
        context: FragmentActivity,
        recyclerView: RecyclerView?,
        query: String,
        loggedUser: User?,
        currentStore: Store,
        multipleReads: Boolean,
        done: (result: SearchResult) -> Unit
    ) {
        // Lookup order is barcode, then the text as a product id, then a characteristic barcode;
        // each later step runs only if the earlier ones found nothing.
        var produto = DbAdapterProdutos.getProductByBarCode(query, loggedUser, currentStore)
        if (produto == null) {
            // Não existe, mas pode ser uma referência ao produto
            val prodId = query.toIntOrNull()
            if (prodId != null) {
                produto = DbAdapterProdutos.getProduct(prodId,loggedUser, currentStore)
            }
        }
        // uid stays 0 unless the match came through a characteristic, in which case that
        // characteristic's uid is passed to doAddProduto.
        var uid = 0
        if (produto == null) {
            // Não existe, mas pode ser uma referência a uma característica do produto
            val prodCaracteristica =
                DbAdapterProdutosCarateristicas.getProductCaracteristicaByBarcode(query, loggedUser)
            if (prodCaracteristica != null) {
                produto =
                    DbAdapterProdutos.getProduct(prodCaracteristica.produto,loggedUser, currentStore)
                uid = prodCaracteristica.uid
            }
        }

        if (produto != null) {
            // Only products with retalho 1 and composto other than 3 are added, after every
            // consumo row is deselected; any other match is reported as cantSell.
            if (produto.retalho == 1 && produto.composto != 3) {
                DbAdapterConsumo.unselectAllConsumo()
                Global.getInstance().doAddProduto(
                    context,
                    produto,
                    false,
                    uid,
                    loggedUser
                ) {
                    Global.getInstance().produtoAdapter.setBusy(-1, false)
                    done(SearchResult.ProductsFound(true))
                }
                return
            } else {
                done(SearchResult.ProductNotFound(true))
                return
            }
        } else if (multipleReads) {
            // Batch reads report a miss with a toast and skip the text search, so the chain in
            // getMultipleProducts carries on to the next code.
            Toast.makeText(context, context.getString(R.string.product_not_found, query), Toast.LENGTH_SHORT).show()
            done(SearchResult.ProductNotFound())
            return
        } else {
            // Tenta localizar produtos a partir do texto pesquisado
            val res = Global.getInstance().produtoAdapter?.loadProdutos(query) ?: false
            // A missing produtoAdapter counts as no results. The invalidate is posted so the
            // recycler redraws on its own next pass.
            recyclerView?.post { recyclerView.invalidate() }
            // True means the list now shows matches but nothing was added, so invoke keeps the
            // search open.
            if (res) {
                done(SearchResult.ProductsFound(false))
                return
            } else{
                done(SearchResult.ProductNotFound(false))
                return
            }
        }
    }

}
