package pt.dorririx.zsposmobile.activities.main

import android.view.View
import android.widget.ImageView
import kotlinx.coroutines.delay

/**
 * Shows the search close button after a short delay.
 */
suspend fun showCloseButtonAfterDelay(closeButton: ImageView?) {
    // delay is cancellable, so cancelling within 500 ms leaves the button unchanged. A null button
    // is ignored.
    delay(500)
    closeButton?.visibility = View.VISIBLE
}
