/*
 * Displays one Familia in one of two layouts, chosen by the force_portrait boolean resource: a
 * text-and-icon item when true, a single Button otherwise. initView inflates the chosen layout
 * once at construction. The familia setter then fills whichever views exist and picks the icon by
 * whether the family has subfamilies. Selection is a local flag that setColors turns into a green
 * or yellow background, only in the button layout, so setColors must follow setSelected for a
 * change to show.
 */
package pt.dorririx.zsposmobile.activities.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.models.Familia

class FamiliaView : FrameLayout {

    /**
     * The context must be non-null; a null one throws before initView runs.
     */
    constructor(context: Context?) : super(context!!) {
        initView()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context!!, attrs) {
        initView()
    }

    private var textoFamilia: TextView? = null
    private var imagem: ImageView? = null
    private var btn: Button? = null
    private var fam: Familia? = null

    override fun isSelected(): Boolean {
        return selected
    }

    /**
     * Only the private flag changes; the superclass is not called, so nothing is redrawn until
     * setColors is called.
     */
    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    private var selected = false

    private fun initView() {
        val view: View
        val force_portrait = resources.getBoolean(R.bool.force_portrait)
        // Only the views of the chosen layout are assigned; the others stay null, which the later
        // safe calls depend on.
        if (force_portrait) {
            view = inflate(context, R.layout.familia_item, null)
            textoFamilia = view.findViewById<View>(R.id.textoFamilia) as TextView
            imagem = view.findViewById<View>(R.id.imageFamilia) as ImageView
        } else {
            view = inflate(context, R.layout.familia_button, null)
            btn = view.findViewById<View>(R.id.btnFamilia) as Button
        }
        addView(view)
    }

    fun setColors() {
        if (!resources.getBoolean(R.bool.force_portrait)) {
            if (selected) {
                btn?.setBackgroundResource(R.drawable.button_green)
            } else {
                btn?.setBackgroundResource(R.drawable.button_yellow)
            }
        }
    }

    var familia: Familia?
        get() = fam
        set(familia) {
            // Exceptions are printed and swallowed, so fam may be updated while the views are left
            // partly filled.
            try {
                fam = familia
                val force_portrait = resources.getBoolean(R.bool.force_portrait)

                val subfamilias = familia?.subfamilias
                if (force_portrait) {
                    textoFamilia?.text = familia?.descricao
                    // A family with two subfamilias gets ic_familia_subfamilia; a null or empty
                    // list gets ic_familia.
                    if (!subfamilias.isNullOrEmpty()) {
                        imagem?.setImageResource(R.drawable.ic_familia_subfamilia)
                    } else {
                        imagem?.setImageResource(R.drawable.ic_familia)
                    }
                } else {
                    if (!subfamilias.isNullOrEmpty()) {
                        btn?.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_familia_subfamilia,
                            0,
                            0,
                            0
                        )
                    } else {
                        btn?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_familia, 0, 0, 0)
                    }
                    btn?.text = familia?.descricao
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
}
