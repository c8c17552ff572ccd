/*
 * Dialog that asks for an email address, prefilled from the value passed to show, and hands a
 * valid address to EmailInsertedInterface. The companion show method stores the callback on the
 * instance and the starting email in the arguments bundle, which onViewCreated reads back. OK
 * closes the dialog only after the text matches the platform email pattern. Cancel closes it
 * without a call, and onDismiss drops the callback.
 */
package pt.dorririx.zsposmobile.activities.fragments

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.content.DialogInterface
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.tools.addEmailValidator

class InsertEmailDialog : AppCompatDialogFragment(R.layout.dialog_insert_email) {

    private var callback: EmailInsertedInterface? = null

    companion object {
        fun show(manager: FragmentManager, email: String, callback: EmailInsertedInterface) {
            val dialog = InsertEmailDialog().apply {
                this.setCancelable(true)
                this.callback = callback
                // The email travels in arguments, so it survives fragment recreation; the callback
                // is a plain field and does not.
                arguments = Bundle().apply { putString("email", email) }
            }
            dialog.show(manager, "InsertEmailDialog")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val email = arguments?.getString("email") ?: ""
        val etTestEmail = view.findViewById<EditText>(R.id.etTestEmail)
        etTestEmail.addEmailValidator()
        etTestEmail.setText(email)

        // OK button
        view.findViewById<Button>(R.id.buttonOK).setOnClickListener {

            val lastEmail = etTestEmail.text?.toString() ?: ""

            // Invalid input keeps the dialog open with an error on the field; for example, "a@b"
            // has no dotted domain and fails the pattern.
            if (lastEmail.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(lastEmail).matches()) {
                etTestEmail.error = context?.getString(R.string.invalid_email)
                etTestEmail.requestFocus()
                return@setOnClickListener
            }

            callback?.emailSelected(lastEmail)

            dismiss()
        }

        // Cancel button
        view.findViewById<Button>(R.id.buttonCancel).setOnClickListener { dismiss() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing the callback after dismissal means no later click can reach the caller.
        callback = null
    }

    fun interface EmailInsertedInterface {
        fun emailSelected(email: String)
    }
}
