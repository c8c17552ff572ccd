/*
 * Shows text in a full-screen dialog instead of sending it to a printer. The single method posts
 * all view work to the main looper, so it may be called from any thread. Inflating, filling and
 * sizing the dialog all happen later, inside that posted block.
 */
package pt.dorririx.zsposmobile.integrations.printer.localprinter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import pt.dorririx.zsposmobile.R

class LocalPrinter {


    fun print(context: Context?, printContent: String?) {
        // A null context or null text returns without showing anything and without reporting it.
        if (context != null && printContent != null) {
            try {
                // Ensure dialog runs on Main thread
                Handler(Looper.getMainLooper()).post {
                    // This inner catch is needed because the block runs later on the main thread.
                    // The outer try has already finished by then and only covers creating the
                    // handler and posting.
                    try {
                        val builder = AlertDialog.Builder(context)
                        val inflater = LayoutInflater.from(context)
                        val dialogView = inflater.inflate(R.layout.dialog_local_print, null)

                        // Set content
                        val printContentView = dialogView.findViewById<TextView>(R.id.printContent)
                        printContentView.text = printContent

                        builder.setView(dialogView)

                        // Create the dialog before setting properties
                        val dialog = builder.create()
                        dialog.setCancelable(true)
                        dialog.setCanceledOnTouchOutside(true)

                        // Close button functionality
                        val closeButton = dialogView.findViewById<View>(R.id.buttonClose)
                        // Tapping outside the dialog or pressing back also dismisses it, through
                        // the two cancelable flags set above.
                        closeButton.setOnClickListener {
                            dialog.dismiss()
                        }

                        // Show the dialog first
                        dialog.show()

                        // Then set size after showing the dialog
                        dialog.window?.setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )

                        // Ensure the TextView takes full height
                        val layoutParams = printContentView.layoutParams
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        // Reassigning the params object makes the view request a new layout.
                        // Changing the height field alone would not.
                        printContentView.layoutParams = layoutParams

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


}
