/*
 * Shows the product families as a list in portrait orientation and lets a tap choose what the
 * product grid shows. The list adapter, the product adapter, the home title and the view pager all
 * live on the Global singleton. This fragment only attaches the shared adapter to its ListView and
 * writes a family code and title back to them. A family without subfamilies loads at once, while
 * one with subfamilies first opens a single-choice dialog, and both paths then move the pager to
 * the product grid page.
 */
package pt.dorririx.zsposmobile.activities.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.ViewPagerPosition
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.tools.dpToPx

class FamiliasFragment : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView, and left null when the layout is not
     * vertical, so every use goes through ?.
     */
    private var lv: ListView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.familias_fragment, container, false)

        // In other orientations the bare layout is returned with no adapter, listeners or insets
        // handling.
        if (!Global.isVertical(context)) {
            return view
        }

        lv = view.findViewById<ListView>(R.id.listViewFamilias)
        lv?.emptyView = view.findViewById<TextView>(R.id.familias_empty)

        // Bottom padding becomes the navigation bar inset plus 8 dp so the last row is not hidden
        // behind the bar; the other sides keep their padding and the insets are returned
        // unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            lv?.let {
                it.setPadding(
                    it.paddingLeft,
                    it.paddingTop,
                    it.paddingRight,
                    systemBars.bottom + 8.dpToPx(v.context)
                )
            }
            insets
        }

        if (Global.getInstance().familiasAdapter != null) {
            lv?.adapter = Global.getInstance().familiasAdapter
            Global.getInstance().familiasAdapter.notifyDataSetChanged()
        }

        lv?.setOnItemClickListener { parent, view, position, id ->

            val adapter = Global.getInstance().familiasAdapter ?: return@setOnItemClickListener
            val familiaSelecionada = adapter.getItem(position) ?: return@setOnItemClickListener

            // A null or empty subfamily list counts as none: products load for the whole family
            // and the title is just the family name.
            if (familiaSelecionada.subfamilias == null || familiaSelecionada.subfamilias.isEmpty()) {
                Global.getInstance().produtoAdapter.loadProdutos(familiaSelecionada.codigo, 0)
                Global.getInstance().HomeTitle = familiaSelecionada.descricao
                Global.getInstance().mViewPager.currentItem = ViewPagerPosition.GridProdutos.position
                return@setOnItemClickListener
            }

            // Entry 0 is the "none" choice, so dialog indices are one ahead of the subfamily list:
            // picking index 2 loads subfamilias[1].
            val subFamilias = mutableListOf<CharSequence?>(getString(R.string.none))
            subFamilias += familiaSelecionada.subfamilias.map { it.descricao }.toTypedArray()

            val builder = AlertDialog.Builder(
                requireActivity(),
                R.style.AppThemeDialog
            )
            builder.setTitle(getString(R.string.subfamilies))
            builder.setSingleChoiceItems(
                subFamilias.toTypedArray(),
                0
            ) { dialog: DialogInterface?, which: Int ->
                dialog?.dismiss()
                if(which > 0) {
                    Global.getInstance().HomeTitle = "${familiaSelecionada.descricao} -> ${subFamilias[which]}"
                    Global.getInstance().produtoAdapter.loadProdutos(
                        familiaSelecionada.codigo,
                        familiaSelecionada.subfamilias[which - 1].codigo
                    )
                }
                else {
                    // Choosing "none" makes the same load call as a family without subfamilies.
                    Global.getInstance().HomeTitle = familiaSelecionada.descricao
                    Global.getInstance().produtoAdapter.loadProdutos(familiaSelecionada.codigo, 0)
                }

                Global.getInstance().mViewPager.currentItem = ViewPagerPosition.GridProdutos.position
            }

            val alertDialog = builder.create()
            alertDialog.show()
        }

        // The empty label is also set by hand so it shows when the shared adapter is absent or has
        // no rows.
        view.findViewById<TextView>(R.id.familias_empty)
            .setVisibility(if (Global.getInstance().familiasAdapter == null || Global.getInstance().familiasAdapter.getCount() === 0) View.VISIBLE else View.GONE)

        return view
    }

    override fun onDestroyView() {
        // Detaching the shared adapter stops it from keeping a reference to this destroyed
        // ListView.
        lv?.adapter = null
        lv = null
        super.onDestroyView()
    }
}
