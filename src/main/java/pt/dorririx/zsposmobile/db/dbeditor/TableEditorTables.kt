package pt.dorririx.zsposmobile.db.dbeditor

import androidx.fragment.app.FragmentActivity
import pt.dorririx.zsposmobile.db.tables.DbAdapterFamilias
import pt.dorririx.zsposmobile.models.Familia

/**
 * Data side of the table editor: the list adapter of each table it edits (TableEditor's
 * TableEditorEnum, passed in the "table" extra) and the families offered for the sub-family list.
 */
object TableEditorTables {

    /**
     * Adapter of the table, loaded. SUBFAMILIES needs the family whose sub-families are listed;
     * without one there is no adapter.
     */
    fun adapterFor(table: TableEditor.TableEditorEnum, context: FragmentActivity, family: Familia? = null): GenericDBTableAdapter? =
        when (table) {
            TableEditor.TableEditorEnum.PRODUCTS -> ProductsDBTableAdapter(context)
            TableEditor.TableEditorEnum.OPERATORS -> OperatorDBTableAdapter(context)
            TableEditor.TableEditorEnum.TAXES -> TaxesDBTableAdapter(context)
            TableEditor.TableEditorEnum.UNITS -> UnitsDBTableAdapter(context)
            TableEditor.TableEditorEnum.FAMILIES -> FamiliesDBTableAdapter(context)
            TableEditor.TableEditorEnum.SUBFAMILIES -> family?.let { SubFamiliesDBTableAdapter(context, it) }
            TableEditor.TableEditorEnum.EXEMPTIONS -> ExemptionDBTableAdapter(context)
        }

    /** Families for the sub-family spinner, ordered by name. */
    fun families(): List<Familia> = DbAdapterFamilias.getAllFamilies()
}
