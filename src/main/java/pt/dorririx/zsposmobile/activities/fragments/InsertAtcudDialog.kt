/*
 * Dialog for typing an ATCUD value and passing it back through AtcudUpdatedInterface. A caller
 * attaches the callback with newInstance and may prefill the field with setAtcud. The OK button
 * sends the text, while Cancel or the back key close the dialog without sending anything.
 */
package pt.dorririx.zsposmobile.activities.fragments

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AppCompatDialogFragment

import pt.dorririx.zsposmobile.R

class InsertAtcudDialog : AppCompatDialogFragment(R.layout.dialog_insert_atcud) {

    /**
     * Set before the dialog is shown and copied into the field on each resume; null leaves the
     * field untouched.
     */
    private var currentAtcud: String? = null
    private var editTextAtcud: EditText? = null
    private var callback: AtcudUpdatedInterface? = null

    fun newInstance(callback: AtcudUpdatedInterface?): InsertAtcudDialog {
        this.setCancelable(true)
        this.callback = callback
        return this
    }

    fun setAtcud(atcud: String?) {
        currentAtcud = atcud
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A transparent window background means only the layout's own background is drawn.
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        // Touches outside the dialog do not close it, though the back key still does because the
        // dialog is cancelable.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        editTextAtcud = view.findViewById(R.id.atcudEditText)

        // OK button
        view.findViewById<Button>(R.id.buttonOK).setOnClickListener {
            // An empty field sends an empty string, never null.
            callback?.onNewAtcud(
                editTextAtcud?.text?.toString() ?: ""
            )
            dismiss()
        }
        // Cancel button
        view.findViewById<Button>(R.id.buttonCancel).setOnClickListener { dismiss() }
    }

    override fun onResume() {
        super.onResume()

        if(currentAtcud != null)
            editTextAtcud?.setText(currentAtcud)
    }

    interface AtcudUpdatedInterface {
        fun onNewAtcud(newAtcud: String)
    }
}
