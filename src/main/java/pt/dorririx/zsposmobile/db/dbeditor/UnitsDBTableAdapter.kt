/*
 * Editor adapter for the unidades table, showing sync state, code and description in a two-column
 * layout. It loads rows in init once its fields are set, and canDelete is answered by
 * canDeleteUnit.
 */
package pt.dorririx.zsposmobile.db.dbeditor

import android.content.Context

import androidx.fragment.app.FragmentActivity

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.db.DbAdapter

class UnitsDBTableAdapter(context: FragmentActivity) : GenericDBTableAdapter() {

    init {
        dbKeys = listOf("sync", "codigo", "descricao")
        headers = listOf(R.string.header_sync, R.string.header_codigo, R.string.header_description)

        dbTable = "unidades"

        loadData(context)
    }

    override fun getItemViewLayoutId() = R.layout.item_2_colunas_15_85 // este layout tem 2 colunas

    override fun canDelete(context : Context, value: String) = DbAdapter.getInstance(context).canDeleteUnit(value)


}
