/*
 * Keypad view that inflates its layout through LayoutDigipadBinding, pins the inflated root to all
 * four edges of itself, and sends taps on twelve buttons to one shared click handler. That handler
 * is an OnDigipadClickedImpl built from the caller's OnDigipadClicked and the current max length.
 * Call setMaxLength before setOnDigipadClicked, or the handler gets -1. setThemeColor can be
 * called at any time after construction.
 */
package pt.dorririx.zsposmobile.integrations.display

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import pt.dorririx.zsposmobile.databinding.LayoutDigipadBinding

class Digipad(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var binding: LayoutDigipadBinding? = null
    /**
     * -1 stands for no limit. The Int is passed by value into the handler when setOnDigipadClicked
     * runs, so a later setMaxLength does not reach a handler that is already installed.
     */
    private var length = -1
    private var listener: OnDigipadClickedImpl? = null

    init {
        initView()
    }

    private fun initView() {
        // Inflated with attachToRoot false so the root can be added explicitly and then
        // constrained through a ConstraintSet.
        binding = LayoutDigipadBinding.inflate(LayoutInflater.from(context), this, false)
        binding?.let {
            val constraint = ConstraintSet()
            addView(binding!!.root)
            // Cloned after addView so the set already contains the new child before its edge
            // constraints are added and applied.
            constraint.clone(this)
            match(constraint, binding!!.root, this)
            constraint.applyTo(this)
        }
    }

    private fun match(constraint: ConstraintSet, view: View, parentView: View) {
        constraint.connect(view.id, ConstraintSet.TOP, parentView.id, ConstraintSet.TOP)
        constraint.connect(view.id, ConstraintSet.START, parentView.id, ConstraintSet.START)
        constraint.connect(view.id, ConstraintSet.END, parentView.id, ConstraintSet.END)
        constraint.connect(view.id, ConstraintSet.BOTTOM, parentView.id, ConstraintSet.BOTTOM)
    }

    fun setMaxLength(length: Int) {
        this.length = length
    }

    /**
     * Each call builds a new handler from the current length and reattaches it to every button.
     */
    fun setOnDigipadClicked(listener: OnDigipadClicked) {
        this.listener = OnDigipadClickedImpl(listener, length)
        setupListener()
    }

    /**
     * One handler instance serves the digits 0-9 plus digipadLeft and digipadRight, and it
     * receives the clicked View to tell them apart.
     */
    private fun setupListener() {
        binding.let {
            it?.digipad0?.setOnClickListener(listener)
            it?.digipad1?.setOnClickListener(listener)
            it?.digipad2?.setOnClickListener(listener)
            it?.digipad3?.setOnClickListener(listener)
            it?.digipad4?.setOnClickListener(listener)
            it?.digipad5?.setOnClickListener(listener)
            it?.digipad6?.setOnClickListener(listener)
            it?.digipad7?.setOnClickListener(listener)
            it?.digipad8?.setOnClickListener(listener)
            it?.digipad9?.setOnClickListener(listener)
            it?.digipadLeft?.setOnClickListener(listener)
            it?.digipadRight?.setOnClickListener(listener)
        }
    }

    /**
     * Colors the digit buttons and digipadLeft with the resolved color. imageDelete gets an SRC_IN
     * filter instead, which recolors the icon but keeps its transparency.
     */
    fun setThemeColor(context: Context, @ColorRes resourceColor: Int = android.R.color.black) {
        binding.let {
            it?.digipad0?.setTextColor(ContextCompat.getColor(context, resourceColor))
            it?.digipad1?.setTextColor(ContextCompat.getColor(context, resourceColor))
            it?.digipad2?.setTextColor(ContextCompat.getColor(context, resourceColor))
            it?.digipad3?.setTextColor(ContextCompat.getColor(context, resourceColor))
            it?.digipad4?.setTextColor(ContextCompat.getColor(context, resourceColor))
            it?.digipad5?.setTextColor(ContextCompat.getColor(context, resourceColor))
            it?.digipad6?.setTextColor(ContextCompat.getColor(context, resourceColor))
            it?.digipad7?.setTextColor(ContextCompat.getColor(context, resourceColor))
            it?.digipad8?.setTextColor(ContextCompat.getColor(context, resourceColor))
            it?.digipad9?.setTextColor(ContextCompat.getColor(context, resourceColor))
            it?.digipadLeft?.setTextColor(ContextCompat.getColor(context, resourceColor))
            it?.imageDelete?.setColorFilter(
                ContextCompat.getColor(context, resourceColor),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
        }
    }
}
