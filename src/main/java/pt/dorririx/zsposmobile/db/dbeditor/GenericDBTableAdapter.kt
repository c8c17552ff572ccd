/*
 * Base list adapter for a table-editor screen. Subclasses set the table name, key columns and an
 * optional where condition, then call loadData, which fetches rows through DbAdapter and keeps an
 * unfiltered copy. filter and sort rebuild rows, either from that copy or from the current rows,
 * and then notify the list. getView binds each row map to a sync icon and up to three text columns
 * of the subclass's layout. getHeaderView builds a separate bold header row from dbKeys on the
 * generic_list_item template, and deleting a record reloads the table, which clears any filter and
 * sort state.
 */
package pt.dorririx.zsposmobile.db.dbeditor

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades

abstract class GenericDBTableAdapter  : BaseAdapter() {

    /**
     * Rows currently shown, each a column-name to value map; only the adapter replaces it, through
     * loadData, filter and sort.
     */
    var rows: List<Map<String, String>> = emptyList()
        private set
    var dbKeys: List<String> = emptyList()
    /**
     * String resource ids that the subclasses list in the same order as dbKeys.
     */
    var headers: List<Int> = emptyList()
    var dbTable: String = ""
    /**
     * Optional condition handed to the query together with the table; null means no restriction.
     */
    var where: String? = null
    private var minId :Int = 0
    /**
     * When true, the first value of each row drives the status icon instead of a text column.
     */
    var showSync = true

    private var originalRows: List<Map<String, String>> = emptyList()  // dados originais para resetar filtro
    private val sortOrders = mutableMapOf<String, SortOrder>()  // estado por coluna

    /**
     * Column whose value identifies a record, both for deletion and for getItemIdAsString.
     */
    var idfield : String = "codigo"

    fun loadData(context: Context) {
        // Sort state is reset so the first sort after a reload starts again from the default
        // order.
        sortOrders.clear()
        rows = DbAdapter.getInstance(context).getDataFromTable(dbTable,
                                                               idfield,
                                                               dbKeys,
                                                               where,
                                                               minId
                                                               )


        // Kept so that filter always works against the full result, not an earlier filtered
        // subset.
        originalRows = rows
        notifyDataSetChanged() // Atualiza a UI imediatamente
    }

    @SuppressLint("NotifyDataSetChanged")
    fun filter(query: String)
    {
        if (query.isEmpty()) {
            rows = originalRows
        } else {
            // A row matches when any of its values contains the query, ignoring case; e.g. query
            // "ab" keeps a row holding "Tabela". Any earlier sort is lost because the result is
            // built from originalRows.
            rows = originalRows.filter { row ->
                // Aqui procuramos por valores que contenham o texto
                row.any { (_, value) -> value.contains(query, ignoreCase = true) }
            }
        }

        notifyDataSetChanged()
    }


    fun getSortOrder(key: String): SortOrder {
        // Columns never sorted report ASC, so the first sort on a column flips it to DESC.
        return sortOrders[key] ?: SortOrder.ASC
    }

    @SuppressLint("NotifyDataSetChanged")
    fun sort(key: String) {
        val current = sortOrders[key] ?: SortOrder.ASC
        val next = when (current) {
            SortOrder.ASC -> SortOrder.DESC
            SortOrder.DESC -> SortOrder.ASC
            SortOrder.NONE -> SortOrder.DESC
        }
        sortOrders[key] = next

        // Numeric or text ordering is decided from the first current row only. If that value
        // parses as Long, every row is compared as Long and values that don't parse count as 0.
        // For example, "9" and "10" sort ascending as 9, 10, whereas text order would place "10"
        // before "9".
        val value = rows.firstOrNull()?.get(key)
        rows = if (next == SortOrder.NONE) {
            originalRows
        } else {
            if (value?.toLongOrNull() != null) {// Verifica se o valor é numérico
                when (next) {
                    SortOrder.ASC -> rows.sortedBy { it[key]?.toLongOrNull() ?: 0L }
                    SortOrder.DESC -> rows.sortedByDescending { it[key]?.toLongOrNull() ?: 0L }
                    SortOrder.NONE -> originalRows
                }
            }else{

                when (next) {
                    // Text comparison uses plain String order, which is case-sensitive; rows
                    // lacking the key yield null, and sortedBy places those first.
                    SortOrder.ASC -> rows.sortedBy { it[key] }
                    SortOrder.DESC -> rows.sortedByDescending { it[key] }
                    SortOrder.NONE -> originalRows
                }
            }
        }

        notifyDataSetChanged()
    }

    abstract fun canDelete(context: Context, value: String) : Boolean
    abstract fun getItemViewLayoutId(): Int

    @SuppressLint("NotifyDataSetChanged")
    fun deleteRecord(context: Context, value: String?) {

        // A null id returns without touching the database.
        if(value == null)
            return

        DbAdapterEntidades.deleteRecordFromTable(dbTable, idfield, value)

        // Reloading refreshes the list and clears the filter and sort state.
        loadData(context)
    }

    override fun getCount(): Int = rows.size

    override fun getItem(position: Int): Any? = rows.getOrNull(position)

    /**
     * The row position serves as the id, so ids change whenever filter or sort reorders the rows.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Returns the idfield value of the row, or an empty string when the position is out of range
     * or the column is absent.
     */
    fun getItemIdAsString(position: Int): String = rows.getOrNull(position)?.get(idfield) ?: ""

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Inflar o layout concreto definido pela subclasse
        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(getItemViewLayoutId(), null)

        // A position outside rows returns the view unchanged.
        val row = rows.getOrNull(position) ?: return view

        // Entries are bound in map iteration order. With showSync, index 0 sets the icon and
        // indexes 1 to 3 fill tv_coluna1 to tv_coluna3. Without it, every index shifts up by one,
        // so a row {codigo, descricao} fills columns 1 and 2. Entries past column 3 are not shown,
        // and a TextView missing from the layout is skipped.
        val ivStatus = view.findViewById<ImageView>(R.id.imageViewStatus)

        // Preencher automaticamente colunas com base nos valores do map
        row.entries.forEachIndexed { i, (_, value) ->
            // sem coluna de sincronização, o primeiro valor vai para a coluna 1
            val column = if (showSync) i else i + 1
            if(column != 0) {
                when (column) {
                    1 -> view.findViewById<TextView>(R.id.tv_coluna1)?.text = value
                    2 -> view.findViewById<TextView>(R.id.tv_coluna2)?.text = value
                    3 -> view.findViewById<TextView>(R.id.tv_coluna3)?.text = value
                }
            }else{
                // A sync value of "0" shows the done icon; any other value shows the pending icon.
                if (value == "0") {
                     ivStatus?.setImageResource(R.drawable.ic_sync_ok)
                 } else {
                     ivStatus?.setImageResource(R.drawable.ic_sync_todo)
                 }
            }
        }

        ivStatus?.visibility = if (showSync) View.VISIBLE else View.GONE

        // alterar a cor de fundo das linhas pares e ímpares
        val colorRes = if (position % 2 == 0) R.color.even else R.color.odd
        // The background is set on every bind because recycled views keep the colour of their
        // previous position.
        view.setBackgroundColor(ContextCompat.getColor(parent.context, colorRes))
        return view
    }

    fun getHeaderView(context: Context?): View? {

        if(context == null)
            return null

        // Any failure while inflating or casting the template yields null instead of a header.
        try {
            // CHAVE DO HEADER: SEMPRE USAR UM TEMPLATE FIXO
            val headerLayout: RelativeLayout = LayoutInflater.from(context)
                .inflate(R.layout.generic_list_item, null) as RelativeLayout

            headerLayout.setBackgroundColor(context.getColor(R.color.table_editor_header))
            // The delete button is removed so the header has no per-row action.
            headerLayout.removeView(headerLayout.findViewById(R.id.delbtn))

            val headerRow = headerLayout.findViewById<View>(R.id.row) as LinearLayout
            // Template cells are cleared and replaced by one bold white label per dbKeys entry,
            // using the raw key text, e.g. "codigo".
            headerRow.removeAllViews()

            for (key in dbKeys) {
                val headerText = TextView(context)
                headerText.setTypeface(null, Typeface.BOLD)
                headerText.text = key
                headerText.textSize = 15f
                headerText.minEms = 5
                headerText.setTextColor(Color.WHITE)

                val colLayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                colLayoutParams.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                headerText.layoutParams = colLayoutParams
                headerRow.addView(headerText)
            }

            return headerLayout
        }catch (e: Exception) {
            e.printStackTrace() // Imprime a pilha de exceção
            return null
        }
    }



}
