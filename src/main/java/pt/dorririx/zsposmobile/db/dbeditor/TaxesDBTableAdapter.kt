/*
 * Editor adapter for the taxasiva table using a three-column layout. With sync shown, sync drives
 * the icon and codigo, descricao and factor fill columns 1 to 3, while canDelete defers to
 * canDeleteTax.
 */
package pt.dorririx.zsposmobile.db.dbeditor

import android.content.Context

import androidx.fragment.app.FragmentActivity

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.db.DbAdapter

class TaxesDBTableAdapter(context: FragmentActivity) : GenericDBTableAdapter() {

    init {
        dbKeys = listOf("sync", "codigo","descricao","factor")
        headers = listOf(R.string.header_sync, R.string.header_codigo, R.string.header_description, R.string.header_factor)

        dbTable = "taxasiva"

        loadData(context)

    }

    override fun getItemViewLayoutId() = R.layout.item_3_colunas_15_70_15

    override fun canDelete(context : Context, value: String) = DbAdapter.getInstance(context).canDeleteTax(value)

}
