/*
 * Launches the barcode scanner activity and turns its result into the scanned text. The Boolean
 * input is passed as the MULTIPLE_READS extra. The result is read back from the SCAN_RESULT extra.
 */
package pt.dorririx.zsposmobile.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import pt.dorririx.zsposmobile.activities.BarcodeScannerActivity2

class ScanCodeContract : ActivityResultContract<Boolean?, String?>() {
    companion object {
        const val MULTIPLE_READS = "MULTIPLE_READS"
        const val SCAN_RESULT = "SCAN_RESULT"
    }

    override fun createIntent(context: Context, input: Boolean?): Intent {
        val intent = Intent(context, BarcodeScannerActivity2::class.java)
        // Null input counts as false, so callers may launch with null.
        intent.putExtra(MULTIPLE_READS, input == true)
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): String? {
        // A non-OK result code, a missing intent or an absent SCAN_RESULT extra each yield null.
        return if (resultCode == Activity.RESULT_OK && intent != null && intent.hasExtra(
                SCAN_RESULT
            )
        ) {
            intent.getStringExtra(SCAN_RESULT)
        } else {
            null
        }
    }
}
