/*
 * Configures the generic table editor for the families table with sync, codigo and descricao
 * columns. It loads the rows on creation and leaves delete checks to DbAdapter.
 */
package pt.dorririx.zsposmobile.db.dbeditor

import android.content.Context

import androidx.fragment.app.FragmentActivity

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.db.DBTable
import pt.dorririx.zsposmobile.db.DbAdapter

class FamiliesDBTableAdapter( context: FragmentActivity ) : GenericDBTableAdapter() {

    init {
        // Generic
        dbKeys = listOf("sync", "codigo", "descricao")
        headers = listOf(R.string.header_sync, R.string.header_codigo, R.string.header_description)
        dbTable = DBTable.FAMILIAS
        // Must come after dbKeys and dbTable, which it depends on.
        loadData( context )
    }

    override fun getItemViewLayoutId(): Int = R.layout.item_2_colunas_15_85

    /**
     * Whether a family may be deleted is decided by the shared DbAdapter instance, not by this
     * adapter.
     */
    override fun canDelete( context: Context, value: String ): Boolean =
        DbAdapter.getInstance( context ).canDeleteFamily ( value )

}
