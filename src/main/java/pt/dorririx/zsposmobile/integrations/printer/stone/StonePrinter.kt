package pt.dorririx.zsposmobile.integrations.printer.stone

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.gson.Gson
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.ZSException

/**
 * Prints through the Stone printer app, the same way StonePaymentsActivity pays: a deep link
 * (printer-app://print) carrying the lines as JSON, with the return scheme the app answers on.
 */
object StonePrinter {

    fun print(context: Context, lines: List<StonePrinterLine>) {
        val uri = Uri.Builder().run {
            scheme("printer-app")
            authority("print")
            appendQueryParameter("SHOW_FEEDBACK_SCREEN", "false")
            appendQueryParameter("SCHEME_RETURN", context.getString(R.string.stone_print_return_scheme))
            appendQueryParameter("PRINTABLE_CONTENT", Gson().toJson(lines))
            build()
        }
        val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Without the Stone app nothing can print; the caller collects the failure like any
        // other printer error.
        if (intent.resolveActivity(context.packageManager) == null)
            throw ZSException(R.string.error_printer_init)
        context.startActivity(intent)
    }
}
