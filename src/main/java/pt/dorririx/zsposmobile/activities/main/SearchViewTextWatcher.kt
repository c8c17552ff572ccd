/*
 * Shows the close button only while the search view has focus and its text is non-empty, and hides
 * it in every other case.
 */
package pt.dorririx.zsposmobile.activities.main

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SearchView

// TextWatcher to toggle search close button
class SearchViewTextWatcher(private val searchView: SearchView, private val closeButton: ImageView?) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        if (searchView.hasFocus() && charSequence != null && charSequence.isNotEmpty()) {
            closeButton?.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout. A null button is
            // ignored in both branches.
            closeButton?.visibility = View.INVISIBLE
        }
    }

    override fun afterTextChanged(editable: Editable?) {}
}
