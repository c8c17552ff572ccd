/*
 * An edit field that tells deleteListener when delete is pressed while the field is empty. It
 * wraps the keyboard's input connection and checks both ways a keyboard may send delete: a
 * surrounding-text deletion and a DEL key event. Either way, the request is still passed on
 * unchanged.
 */
package pt.dorririx.zsposmobile.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import androidx.appcompat.widget.AppCompatEditText

class BackPressEditText : AppCompatEditText {
    var deleteListener: InputInterface? = null

    /**
     * The nullable context is asserted non-null with !!, so constructing with a null context
     * throws.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context!!, attrs, defStyle)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?) : super(context!!)

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // Every connection given to the keyboard is wrapped, so both checks below see each delete
        // request.
        return BackPressEditTextInputConnection(super.onCreateInputConnection(outAttrs), true)
    }

    private inner class BackPressEditTextInputConnection(target: InputConnection?, mutable: Boolean) :
        InputConnectionWrapper(target, mutable) {

        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
            // Delete on an empty field, reported as a surrounding-text deletion
            if (this@BackPressEditText.text.toString().isEmpty() && afterLength == 0) {
                deleteListener?.onDeleteKeyPressed()
            }

            return super.deleteSurroundingText(beforeLength, afterLength)
        }

        override fun sendKeyEvent(event: KeyEvent): Boolean {
            // Delete on an empty field, reported as a key event
            if (this@BackPressEditText.text.toString().isEmpty() && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                deleteListener?.onDeleteKeyPressed()
            }

            return super.sendKeyEvent(event)
        }
    }
}
