/*
 * Lists the rows of the chosen table and routes search, sorting and deletion through whichever
 * adapter is current. onCreate reads the table extra and wires the toolbar, search box and long
 * press. It then either builds the family spinner or installs that table's adapter straight away.
 * show() is the one place the adapter changes, and it rebuilds the header each time.
 */
package pt.dorririx.zsposmobile.db.dbeditor

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.LanguagePackActivity
import pt.dorririx.zsposmobile.databinding.ActivityTableEditorBinding
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.models.Familia

/**
 * Lists the rows of one local table (the TableEditorEnum in the "table" extra): search filters
 * them, a tap on a column title sorts by it, a long press deletes the row where the table allows
 * it. For sub-families a spinner chooses the family whose sub-families are listed.
 */
class TableEditor : LanguagePackActivity() {

    /** The tables the editor opens. */
    enum class TableEditorEnum {
        PRODUCTS, OPERATORS, TAXES, UNITS, FAMILIES, SUBFAMILIES, EXEMPTIONS
    }

    private lateinit var binding: ActivityTableEditorBinding
    /**
     * Set once in onCreate; a missing or wrongly typed "table" extra falls back to PRODUCTS.
     */
    private lateinit var table: TableEditorEnum
    /**
     * Null until show() gets an adapter, or again after the spinner reports no selection; search
     * and askDelete do nothing while it is null.
     */
    private var adapter: GenericDBTableAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTableEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        @Suppress("DEPRECATION")
        table = intent.getSerializableExtra("table") as? TableEditorEnum ?: TableEditorEnum.PRODUCTS

        binding.toolbar.setTitle(R.string.pref_tableeditor)
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // Rows are only listed and deleted here; there is no form to add one.
        binding.tableEditorFab.visibility = View.GONE

        binding.theSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submitting and each keystroke both filter, and a null query is passed as an
                // empty string.
                adapter?.filter(query.orEmpty())
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                adapter?.filter(newText.orEmpty())
                return true
            }
        })

        binding.listviewTableItems.setOnItemLongClickListener { _, _, position, _ ->
            askDelete(position)
            // Returning true consumes the long press.
            true
        }

        // For sub-families the list stays empty until the spinner reports a selection.
        if (table == TableEditorEnum.SUBFAMILIES) {
            setupFamilies()
        } else {
            binding.spinnerSubFamilias.visibility = View.GONE
            binding.spinnerTriangle.visibility = View.GONE
            show(TableEditorTables.adapterFor(table, this))
        }
    }

    private fun setupFamilies() {
        // Spinner positions follow this list's order, so a position indexes back into it; a null
        // descricao is shown as an empty label.
        val families: List<Familia> = TableEditorTables.families()
        binding.spinnerSubFamilias.adapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_item, families.map { it.descricao ?: "" }
        ).apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
        binding.spinnerSubFamilias.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // getOrNull turns an out-of-range position into a null family instead of throwing.
                show(TableEditorTables.adapterFor(table, this@TableEditor, families.getOrNull(position)))
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                show(null)
            }
        }
    }

    private fun show(newAdapter: GenericDBTableAdapter?) {
        adapter = newAdapter
        binding.listviewTableItems.adapter = newAdapter
        // The old header is removed before the early return, so a null adapter leaves no stale
        // header behind.
        binding.headerFrameLayout.removeAllViews()
        val header = newAdapter?.getHeaderView(this) ?: return
        // Each title sorts its column.
        val row = header.findViewById<LinearLayout>(R.id.row)
        // Header child i pairs with dbKeys[i]; with 3 titles and 2 keys, the third title gets no
        // click listener.
        for (i in 0 until (row?.childCount ?: 0)) {
            val key = newAdapter.dbKeys.getOrNull(i) ?: continue
            row?.getChildAt(i)?.setOnClickListener { newAdapter.sort(key) }
        }
        binding.headerFrameLayout.addView(
            header,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    private fun askDelete(position: Int) {
        val current = adapter ?: return
        val id = current.getItemIdAsString(position)
        // An empty id means the row has nothing to delete by, so no dialog is shown.
        if (id.isEmpty()) return
        // Permission is checked before asking; a refused delete only shows the no-permission
        // message.
        if (!current.canDelete(this, id)) {
            UIToolkit.messageDialog(this, R.string.info, R.string.no_permission)
            return
        }
        UIToolkit.showDialog(
            this, DialogType.QUESTION, R.string.confirmacao, R.string.delete, R.string.yes, R.string.no,
            listener = object : UIToolkit.ConfirmationDialogListener {
                override fun onPositiveResponse() {
                    // Deletes by the id taken at the long press, not by position, so a list change
                    // while the dialog is open does not change which row is removed.
                    current.deleteRecord(this@TableEditor, id)
                }
            }
        )
    }
}
