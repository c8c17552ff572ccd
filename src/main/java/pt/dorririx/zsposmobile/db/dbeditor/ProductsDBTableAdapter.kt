/*
 * Editor adapter for the produtos table, listing sync state, code and description. Its fields are
 * filled before loadData runs in init so the query sees them.
 */
package pt.dorririx.zsposmobile.db.dbeditor

import android.content.Context

import androidx.fragment.app.FragmentActivity

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.helpers.Global

class ProductsDBTableAdapter(context: FragmentActivity) : GenericDBTableAdapter() {

    init {
        dbKeys = listOf("sync", "codigo","descricao")
        headers = listOf(R.string.header_sync, R.string.header_codigo, R.string.header_description)
        dbTable = "produtos"

        loadData(context)
    }

    override fun getItemViewLayoutId() = R.layout.item_2_colunas_15_85 // este layout tem 2 colunas

    override fun canDelete(context : Context, value: String) = when {
                                                                // Products can be deleted only in the offline
                                                                // version; otherwise canDelete is false whatever
                                                                // canDeleteProduct would return.
                                                                !Global.isOfflineVersion() -> false// fora da versao offline nao pode apagar
                                                                else -> DbAdapter.getInstance(context).canDeleteProduct(value)
                                                               }

}
