/*
 * Dialog click listener whose onClick ignores every click.
 */
package pt.dorririx.zsposmobile.helpers

import android.content.DialogInterface

private object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) { /* no-op */ }
}
