package pt.dorririx.zsposmobile.activities.main

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView
import kotlinx.coroutines.delay

/**
 * Removes the overlay view only if it is hidden now and the context is an Activity.
 */
suspend fun removeSyncStatusViewAfterDelay(
    showSyncStatusOverlay: MutableState<Boolean>,
    context: Context,
    composeView: ComposeView
) {
    // Keep the view while it is still visible
    if (showSyncStatusOverlay.value) {
        return
    }

    // Wait 300 ms, then remove the view from its parent
    delay(300)

    // Without an Activity the view stays attached.
    val activity = context as? Activity
    activity?.runOnUiThread {
        (composeView.parent as? ViewGroup)?.removeView(composeView)
    }
}
