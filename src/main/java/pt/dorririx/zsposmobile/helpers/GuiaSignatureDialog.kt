package pt.dorririx.zsposmobile.helpers

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import pt.dorririx.zsposmobile.R

/**
 * Wait dialog shown while a transport guide is signed and communicated (see
 * DocumentFactory.sendGuia). It cannot be cancelled; it is closed when the answer arrives.
 */
class GuiaSignatureDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val args = requireArguments()
        return AlertDialog.Builder(requireContext(), R.style.AppThemeDialog)
            .setTitle(args.getString(ARG_TITLE))
            .setMessage(args.getString(ARG_MESSAGE))
            .create()
    }

    companion object {
        const val TAG = "GuiaSignatureDialog"
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"

        fun newInstance(title: String, message: String): GuiaSignatureDialog =
            GuiaSignatureDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_MESSAGE, message)
                }
            }
    }
}
