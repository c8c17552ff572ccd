/*
 * Builds and drives a quick-payment bottom sheet inside a CoordinatorLayout. init sets up the
 * BottomSheetBehavior, sizes the sheet from dimension resources plus the navigation bar inset,
 * fills a row of payment-type squares, and registers a Global updater that refreshes the item
 * count and total and enables or fades the squares. State is shared through the single stored
 * callback field and through locals captured by init's closures, mainly the expanded flag that the
 * behavior callback keeps current. preventiveExpand and collapse find the sheet by id from the
 * activity, and disable hides the container and detaches its listeners, so init must run again
 * before the sheet works.
 */
package pt.dorririx.zsposmobile.activities

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.FastModeType
import pt.dorririx.zsposmobile.models.FastModeTypeClass
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.tools.animateHeightTo
import pt.dorririx.zsposmobile.tools.asDoubleOrIntString
import pt.dorririx.zsposmobile.tools.startCountAnimation

object BottomSheetFastPayment {
    /**
     * Callback added by the latest init, kept so the next init or disable can remove it; without
     * this, repeated init calls would stack callbacks that each animate the container.
     */
    private var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null

    fun init(
        context: MainActivity,
        autoOpen: Boolean,
        coordinatorLayout: CoordinatorLayout,
        tiposPagamento: List<PaymentType>,
        onClickItems: () -> Unit,
        onClickTotal: () -> Unit,
        onClickToPay:(FastModeTypeClass, () -> Unit) -> Unit
    ) {

        // Bare dimension values; the insets listener replaces them with nav-bar-adjusted heights
        // once insets are dispatched.
        var bottomSheetHeightExpanded = context.resources.getDimensionPixelSize(R.dimen.bottom_sheet_expanded_height)
        var bottomSheetHeightCollapsed = context.resources.getDimensionPixelSize(R.dimen.bottom_sheet_collapsed_height)

        val bottomSheetContent = coordinatorLayout.findViewById<ConstraintLayout>(R.id.bottom_sheet_content)!!

        // True after STATE_EXPANDED and false after STATE_COLLAPSED, as set by the callback below;
        // dragging and settling leave it unchanged. It starts true to match the expanded state set
        // on the behavior further down.
        var state = true //expanded = true

        // If the frame, its CoordinatorLayout params or its BottomSheetBehavior is missing, init
        // returns with nothing wired, although the !! lookup above has already thrown if the
        // content view is absent.
        val bottomSheet = coordinatorLayout.findViewById<FrameLayout>(R.id.frame_bottom_sheet) ?: return
        val params = bottomSheet.layoutParams as? CoordinatorLayout.LayoutParams ?: return
        val behavior = params.behavior as? BottomSheetBehavior<*> ?: return
        // Shown again after disable hid it.
        coordinatorLayout.visibility = View.VISIBLE

        // Clears a listener left by an earlier init before installing the new one.
        ViewCompat.setOnApplyWindowInsetsListener(coordinatorLayout, null)

        // Each dispatch adds the bottom nav-bar inset to both heights, e.g. a 48 px inset with 300
        // and 80 px dimensions gives 348 expanded and 128 collapsed. The height for the current
        // state goes to the coordinator and the content, and the collapsed height becomes the peek
        // height. The coordinator's parent must use ConstraintLayout params for this cast to
        // succeed. Insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(coordinatorLayout) { v, insets ->
            val navBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            bottomSheetHeightExpanded = navBarsInsets.bottom + context.resources.getDimensionPixelSize(R.dimen.bottom_sheet_expanded_height)
            bottomSheetHeightCollapsed = navBarsInsets.bottom + context.resources.getDimensionPixelSize(R.dimen.bottom_sheet_collapsed_height)

            v.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = if (state) bottomSheetHeightExpanded else bottomSheetHeightCollapsed
            }
            bottomSheetContent.updateLayoutParams<FrameLayout.LayoutParams> {
                height = if (state) bottomSheetHeightExpanded else bottomSheetHeightCollapsed
            }
            bottomSheet.updateLayoutParams<CoordinatorLayout.LayoutParams> {
                (params.behavior as BottomSheetBehavior<*>).peekHeight = bottomSheetHeightCollapsed
            }
            insets
        }

        // Forces a dispatch so the adjusted heights apply without waiting for a layout change.
        ViewCompat.requestApplyInsets(coordinatorLayout)

        behavior.isHideable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.saveFlags = BottomSheetBehavior.SAVE_ALL
        // Uses the unadjusted collapsed height until the insets listener overwrites it.
        behavior.peekHeight = bottomSheetHeightCollapsed

        // Reassigning the params makes the view request a layout so the behavior settings take
        // effect.
        params.behavior = behavior
        bottomSheet.layoutParams = params

        // Remover callback anterior se existir
        bottomSheetCallback?.let {
            behavior.removeBottomSheetCallback(it)
        }

        // Criar e guardar novo callback
        val newCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            // Only settled states matter here: the whole coordinator's height is animated to
            // match, so the space the sheet occupies follows its position.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        coordinatorLayout.animateHeightTo(bottomSheetHeightExpanded)
                        state = true
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        coordinatorLayout.animateHeightTo(bottomSheetHeightCollapsed)
                        state = false
                    }
                    else -> {}
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // No-op
            }
        }

        behavior.addBottomSheetCallback(newCallback)
        bottomSheetCallback = newCallback

        // These views must exist in the sheet layout; each !! throws otherwise.
        val handle: View = bottomSheet.findViewById(R.id.handle)!!
        val itemCount: TextView = bottomSheet.findViewById(R.id.tvItemCount)!!
        val totalPrice: TextView = bottomSheet.findViewById(R.id.tvTotalPrice)!!
        val checkboxNIF: CheckBox = bottomSheet.findViewById(R.id.checkboxNIF)!!

        // Alterna expandir/recolher ao clicar no handle
        handle.setOnClickListener {
            // Passes the flag's current value; the toggle collapses when it is true and expands
            // when it is false.
            toggleBottomSheetPosition(state, behavior, params, bottomSheet)
        }

        itemCount.setOnClickListener {
            onClickItems()
        }

        totalPrice.setOnClickListener {
            onClickTotal()
        }

        // Holds the clickable inner ll_square of each square, not its inflated root; the enable
        // and fade helpers act on these.
        val buttons = mutableListOf<View>()
        val horizontalScrollView = bottomSheet.findViewById<LinearLayoutCompat>(R.id.ll_payment_squares)!!
        val inflater = LayoutInflater.from(context)
        // Removes squares from an earlier init so a second call does not duplicate them.
        horizontalScrollView.removeAllViews()

        for (tiposPagamento in tiposPagamento) {
            val square = inflater.inflate(R.layout.payment_square, null)
            val icone = square.findViewById<AppCompatImageView>(R.id.iv_payment_type_icon)!!
            icone.setImageResource(tiposPagamento.iconDrawable)
            val nome = square.findViewById<TextView>(R.id.tv_payment_type_description)!!
            nome.text = tiposPagamento.descricao
            val ll = square.findViewById<LinearLayoutCompat>(R.id.ll_square)!!
            ll.setOnClickListener {
                // State is passed as a lambda so that the payment completion reads the position at
                // that moment, not the one at tap time.
                onClickSquare(checkboxNIF, onClickToPay, buttons, autoOpen, { state }, behavior, params, bottomSheet, tiposPagamento)
            }
            horizontalScrollView.addView(square)
            buttons.add(ll)
        }

        val global = Global.getInstance()
        // Called elsewhere with the item count, the total and a mustOpen flag; launchWhenResumed
        // holds the view updates until the activity is resumed.
        global.bottomSheetUpdater = { myItemCount, myTotalPrice, mustOpen ->
            context.lifecycleScope.launchWhenResumed {
                itemCount.text = context.getString(R.string.x_items, myItemCount.asDoubleOrIntString())
                totalPrice.startCountAnimation(myTotalPrice.toFloat());
                // With zero items the squares are faded and disabled and the NIF checkbox is
                // cleared.
                val itemsExist = myItemCount > 0

                if (itemsExist) {
                    unFadeButtons(buttons)
                } else {
                    fadeButtons(buttons)
                    checkboxNIF.isChecked = false
                }

                // Toggles only when the position disagrees with whether items exist. For example,
                // count 3 while collapsed gives true != false, so the sheet expands; an empty cart
                // while expanded collapses it. Posting runs the toggle after the current frame's
                // work, and state is read when the posted block runs.
                if (mustOpen && autoOpen && itemsExist != state) {
                    bottomSheet.post {
                        toggleBottomSheetPosition(state, behavior, params, bottomSheet)
                    }
                }
            }
        }

        // Without autoOpen the sheet opens expanded and collapses after two seconds if it is still
        // expanded; lifecycleScope cancels the wait if the activity is destroyed.
        if (!autoOpen){
            context.lifecycleScope.launch {
                delay(2000)
                if (state) toggleBottomSheetPosition(state, behavior, params, bottomSheet)
            }
        }
    }

    /**
     * The state argument is the position before the toggle. The captured flag only changes later,
     * when the callback sees the new state settle.
     */
    private fun toggleBottomSheetPosition(state:Boolean, behavior: BottomSheetBehavior<*>, params: CoordinatorLayout.LayoutParams, bottomSheet: FrameLayout) {
        if (state) {
            // Recolhe
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            // Expande
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        params.behavior = behavior
        bottomSheet.layoutParams = params
    }

    /**
     * Disables without changing alpha; used while a payment is in progress.
     */
    private fun disableButtons(buttons: List<View>) {
        for (button in buttons){
            button.isEnabled = false
        }
    }

    private fun enableButtons(buttons: List<View>) {
        for (button in buttons){
            button.isEnabled = true
        }
    }

    /**
     * Disabled squares are drawn at half opacity to show that nothing can be paid.
     */
    private fun fadeButtons(buttons: List<View>) {
        disableButtons(buttons)
        for (button in buttons){
            button.alpha = 0.5f
        }
    }

    /**
     * Re-enables all squares and restores full opacity.
     */
    private fun unFadeButtons(buttons: List<View>) {
        enableButtons(buttons)
        for (button in buttons){
            button.alpha = 1f
        }
    }

    /**
     * Runs from the payment completion: re-enables the squares and, only when autoOpen is false,
     * collapses the sheet if it is expanded, reading state at call time.
     */
    private fun unFadeButtonsAndCloseBottomSheet(autoOpen: Boolean, buttons: List<View>, state:() -> Boolean, behavior: BottomSheetBehavior<*>, params: CoordinatorLayout.LayoutParams, bottomSheet: FrameLayout) {
        unFadeButtons(buttons)
        if (!autoOpen && state()) {
            toggleBottomSheetPosition(state(), behavior, params, bottomSheet)
        }
    }

    private fun onClickSquare(
        checkboxNIF: CheckBox,
        onClickToPay: (FastModeTypeClass, () -> Unit) -> Unit,
        buttons: List<View>,
        autoOpen: Boolean,
        state:() -> Boolean,
        behavior: BottomSheetBehavior<*>,
        params: CoordinatorLayout.LayoutParams,
        bottomSheet: FrameLayout,
        tiposPagamento: PaymentType) {
        // Disabled but not faded, so a second tap cannot start another payment before the
        // completion lambda re-enables the squares.
        disableButtons(buttons)
        // The checkbox value at tap time becomes the automatic-NIF flag of the request.
        val automaticGetNIF = checkboxNIF.isChecked
        onClickToPay(FastModeTypeClass(automaticGetNIF, FastModeType.Fast, tiposPagamento)) {
            unFadeButtonsAndCloseBottomSheet(autoOpen, buttons, state, behavior, params, bottomSheet)
        }
    }

    /**
     * Returns true only when it actually requested expansion. It returns false if the sheet is not
     * found, has no visible area on screen, lacks CoordinatorLayout params or a
     * BottomSheetBehavior, or is already expanded.
     */
    fun preventiveExpand(context: FragmentActivity):Boolean {
        val bottomSheet = context.findViewById<FrameLayout>(R.id.frame_bottom_sheet) ?: return false

        // Verifica se o layout está renderizado e visível
        val globalVisibleRect = Rect()
        if (!bottomSheet.getGlobalVisibleRect(globalVisibleRect)) return false

        val params = bottomSheet.layoutParams as? CoordinatorLayout.LayoutParams ?: return false
        val behavior = params.behavior as? BottomSheetBehavior<*> ?: return false

        if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) return false

        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheet.layoutParams = params

        return true
    }

    /**
     * Does nothing if the sheet or its behavior is missing or it is already collapsed.
     */
    fun collapse(context: FragmentActivity) {
        val bottomSheet = context.findViewById<FrameLayout>(R.id.frame_bottom_sheet) ?: return

        val params = bottomSheet.layoutParams as? CoordinatorLayout.LayoutParams ?: return
        val behavior = params.behavior as? BottomSheetBehavior<*> ?: return

        if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED) return

        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheet.layoutParams = params
    }

    /**
     * Hides the container before any lookups, so it is hidden even when the behavior cannot be
     * found, though the callback and insets listener then stay attached. init makes it visible
     * again.
     */
    fun disable(coordinatorLayout: CoordinatorLayout) {
        coordinatorLayout.visibility = View.GONE

        val bottomSheet = coordinatorLayout.findViewById<FrameLayout>(R.id.frame_bottom_sheet) ?: return
        val params = bottomSheet.layoutParams as? CoordinatorLayout.LayoutParams ?: return
        val behavior = params.behavior as? BottomSheetBehavior<*> ?: return

        bottomSheetCallback?.let {
            behavior.removeBottomSheetCallback(it)
        }
        // Cleared so the next init has no stale callback to remove.
        bottomSheetCallback = null

        // Por fim, remove o insets listener
        ViewCompat.setOnApplyWindowInsetsListener(coordinatorLayout, null)

    }

}
