package pt.dorririx.zsposmobile.activities.searchclient

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import pt.dorririx.zsposmobile.helpers.Logger

/**
 * The focus and window steps need an Activity context; otherwise only the passed view is hidden.
 */
class KeyboardHelper(private val context: Context) {

    /**
     * Hide the keyboard and ensure it doesn't reappear
     */
    fun hideKeyboard(view: View? = null) {
        // Any failure is logged and swallowed, so callers never see an exception.
        try {
            val inputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            // Hide keyboard from current focus
            val currentFocus = (context as? Activity)?.currentFocus
            currentFocus?.let {
                inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
            }

            // Also try with provided view
            view?.let {
                // Also covers a view that lacks focus or a context that isn't an Activity.
                inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
            }

            // Additional method: Disable keyboard from coming up
            (context as? Activity)?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            )
        } catch (e: Exception) {
            Logger.e("Error hiding keyboard", e)
        }
    }
}
