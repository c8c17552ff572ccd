/*
 * Launches the camera app to save a photo at a URI the caller supplies, and returns that same URI
 * on success. createIntent stores the URI in currentUri, so parseResult depends on the same
 * contract instance having built the launch intent. A cancelled or failed capture yields null.
 */
package pt.dorririx.zsposmobile.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

class TakePictureContract : ActivityResultContract<Uri, Uri?>() {
    private var currentUri: Uri? = null

    override fun createIntent(context: Context, input: Uri): Intent {
        currentUri = input
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        return if (resultCode == Activity.RESULT_OK) currentUri else null
    }
}
