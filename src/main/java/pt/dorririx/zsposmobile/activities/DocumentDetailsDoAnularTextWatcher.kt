/*
 * Keeps an alert dialog's positive button enabled only while the edited text has enough content.
 */
package pt.dorririx.zsposmobile.activities

import android.text.Editable
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import pt.dorririx.zsposmobile.common.TextWatch

class DocumentDetailsDoAnularTextWatcher(private val dialog: AlertDialog) : TextWatch {
    override fun afterTextChanged(s: Editable) {
        var positiveButton: Button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // Trim drops every character at or below space, so "  ab  " counts 2 and disables the
        // button, while "abcd" counts 4 and enables it.
        positiveButton.isEnabled = s.toString().trim { it <= ' ' }.length >= 4
    }
}
