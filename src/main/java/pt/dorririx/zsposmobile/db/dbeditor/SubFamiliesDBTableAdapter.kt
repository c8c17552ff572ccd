/*
 * Editor adapter listing the code and description of the subfamilias rows that belong to one
 * family, using that family's codigo in the where condition.
 */
package pt.dorririx.zsposmobile.db.dbeditor

import android.content.Context

import androidx.fragment.app.FragmentActivity

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.models.Familia

class SubFamiliesDBTableAdapter(context: FragmentActivity, family: Familia) : GenericDBTableAdapter() {

    init {
        dbKeys = listOf( "codigo", "descricao")
        headers = listOf( R.string.header_codigo, R.string.header_description)

        // No sync column is loaded, so showSync is off and the first value fills text column 1;
        // where must be set before loadData runs.
        showSync = false
        dbTable = "subfamilias"
        where = " familia = ${family.codigo}"

        loadData(context)
    }

    override fun getItemViewLayoutId() = R.layout.item_2_colunas_15_85 // este layout tem 2 colunas

    override fun canDelete(context : Context, value: String) = DbAdapter.getInstance(context).canDeleteSubFamily(value)


}
