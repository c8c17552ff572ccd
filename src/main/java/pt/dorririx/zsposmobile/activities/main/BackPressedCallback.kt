/*
 * Handles the system back action for MainActivity in a fixed priority order and stops at the first
 * step that applies. A typed search query is closed first, then a focused search field loses
 * focus, then a selected family or product query is cleared. Only when none of these applies does
 * it act on the shared view pager's current page, either returning to the product grid or asking
 * before finishing the activity. State is read from and written to the Global singleton (adapters,
 * pager, HomeTitle), and every navigating path ends by copying HomeTitle into the toolbar title.
 */
package pt.dorririx.zsposmobile.activities.main

import androidx.activity.OnBackPressedCallback
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.ViewPagerPosition
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.tools.hideNavigationIcon

class BackPressedCallback(private val activity: MainActivity) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        val searchView = activity.searchView

        // The query check comes before the focus check, so a focused field that holds text is
        // closed through onSearchClosed rather than only losing focus.
        if (searchView?.query != null && searchView.query.isNotEmpty()) {
            activity.onSearchClosed()
            return
        }

        if (searchView?.hasFocus() == true) {
            searchView.clearFocus()
            return
        }

        // A selected family or an active product query is cleared before any navigation
        if (Global.getInstance().familiasAdapter?.hasSelectedFamily() == true ||
            Global.getInstance().produtoAdapter?.hasQuery() == true
        ) {
            Global.getInstance().familiasAdapter?.selectedFamily = null
            activity.onSearchClosed()
            return
        }

        // position is null when no pager is set, and each comparison below then yields false, so a
        // null position reaches the exit dialog in the final else.
        val position = Global.getInstance().mViewPager?.currentItem

        if (position?.equals(ViewPagerPosition.GridProdutos.position) == true) {
            // With the navigation icon shown, back resets the grid (products reloaded, title,
            // query and icon cleared) instead of offering to exit.
            if (activity.toolbar?.navigationIcon != null) {
                Global.getInstance().produtoAdapter?.loadProdutos(0, 0)
                Global.getInstance().HomeTitle = activity.getString(R.string.title_section2)
                activity.searchView?.setQuery("", false)
                activity.searchView?.clearFocus()
                activity.toolbar?.hideNavigationIcon()
            } else
                UIToolkit.showDialog(
                    activity, DialogType.QUESTION, R.string.ExitConfirmTitle, R.string.ExitConfirmMsg,
                    R.string.yes, R.string.cancel,
                    listener = object : UIToolkit.ConfirmationDialogListener {
                        override fun onPositiveResponse() {
                            activity.finish()
                        }
                    })
        } else if (position?.equals(ViewPagerPosition.Familias.position) == true) {
            // On this page, back returns to the grid only while the toolbar shows title_section1;
            // with any other title, only the title reset at the end runs.
            if (activity.toolbar?.title == activity.getString(R.string.title_section1)) {
                Global.getInstance().mViewPager?.setCurrentItem(ViewPagerPosition.GridProdutos.position, true)
                Global.getInstance().HomeTitle = activity.getString(R.string.title_section2)
                Global.getInstance().produtoAdapter?.loadProdutos(0, 0)
            }
        } else if (position?.equals(ViewPagerPosition.ListaConsumo.position) == true) {
            // Unlike the grid reset above, returning from ListaConsumo does not reload products.
            Global.getInstance().mViewPager?.setCurrentItem(ViewPagerPosition.GridProdutos.position, true)
            Global.getInstance().HomeTitle = activity.getString(R.string.title_section2)
        } else
            UIToolkit.showDialog(
                activity, DialogType.QUESTION, R.string.ExitConfirmTitle, R.string.ExitConfirmMsg,
                R.string.yes, R.string.cancel,
                listener = object : UIToolkit.ConfirmationDialogListener {
                    override fun onPositiveResponse() {
                        activity.finish()
                    }
                })

        // Every branch after the early returns reaches this line, including when only the exit
        // dialog was shown; finish runs later, from the dialog listener.
        activity.toolbar?.title = Global.getInstance().HomeTitle
    }
}
