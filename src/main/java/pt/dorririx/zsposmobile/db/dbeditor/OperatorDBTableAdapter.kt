/*
 * Editor adapter for the empregados table, showing the sync state, code and name of each operator.
 * Its fields are set before loadData runs in init because the query reads them, and canDelete
 * defers to DbAdapter's canDeleteOperator.
 */
package pt.dorririx.zsposmobile.db.dbeditor

import android.content.Context

import androidx.fragment.app.FragmentActivity

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.db.DbAdapter

class OperatorDBTableAdapter(context: FragmentActivity) : GenericDBTableAdapter() {

    init {
        dbKeys = listOf("sync", "codigo","nome")
        headers = listOf(R.string.header_sync, R.string.header_codigo, R.string.header_name)
        dbTable = "empregados"

        loadData(context)
    }

    override fun getItemViewLayoutId() = R.layout.item_2_colunas_15_85 // este layout tem 2 colunas

    override fun canDelete(context : Context, value: String) =  DbAdapter.getInstance(context).canDeleteOperator(value)

}
