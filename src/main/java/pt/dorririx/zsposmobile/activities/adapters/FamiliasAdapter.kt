/*
 * Feeds the product families from the database into a list view, reloading them each time the
 * adapter is notified of a change. The current selection is held here, and setting it triggers a
 * refresh. Each row is marked selected when its codigo equals the selected family's codigo.
 */
package pt.dorririx.zsposmobile.activities.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.views.FamiliaView
import pt.dorririx.zsposmobile.db.tables.DbAdapterFamilias
import pt.dorririx.zsposmobile.models.Familia

class FamiliasAdapter(val context: MainActivity) : BaseAdapter() {
    private var familias: ArrayList<Familia> = arrayListOf()
    var selectedFamily: Familia? = null
        set(value) {
            field = value
            notifyDataSetChanged()  // Refresh when the selection changes
        }

    private fun loadFamilias() {
        familias = DbAdapterFamilias.getFamilies()
    }

    override fun getCount(): Int = familias.size

    override fun getItem(position: Int): Familia = familias[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Every refresh queries the database again before the views are told to redraw, so callers
     * need no separate reload call.
     */
    override fun notifyDataSetChanged() {
        loadFamilias()
        super.notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val familia = getItem(position)
        val view = convertView as FamiliaView? ?: FamiliaView(parent.context)
        view.familia = familia

        // Update selection state only for family colors
        view.isSelected = selectedFamily?.codigo == familia.codigo
        view.setColors()

        return view
    }

    // Initialize the adapter by loading data
    init {
        loadFamilias()
    }

    fun hasSelectedFamily(): Boolean {
        return selectedFamily != null
    }
}
