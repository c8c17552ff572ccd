/*
 * Configures the generic table editor for the exemption reasons table, showing sync, codigo and
 * descricao columns. It asks DbAdapter whether a code may be deleted.
 */
package pt.dorririx.zsposmobile.db.dbeditor

import android.content.Context

import androidx.fragment.app.FragmentActivity

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.db.DBTable
import pt.dorririx.zsposmobile.db.DbAdapter

class ExemptionDBTableAdapter ( context: FragmentActivity ) : GenericDBTableAdapter() {

    init {
        // Generic
        dbKeys = listOf("sync", "codigo", "descricao")
        // headers pairs with dbKeys by position, so each column key must sit at the same index as
        // its header.
        headers = listOf(R.string.header_sync, R.string.header_codigo, R.string.header_description)
        dbTable = DBTable.EXEMPTION_REASONS
        loadData( context )
    }

    override fun getItemViewLayoutId(): Int = R.layout.item_2_colunas_15_85

    override fun canDelete( context: Context, value: String ): Boolean =
        DbAdapter.getInstance( context ).canDeleteExemption( value )


}
