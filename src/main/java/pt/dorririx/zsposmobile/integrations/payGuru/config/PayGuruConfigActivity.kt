/*
 * Shows the PayGuru configuration screen. The Compose content draws the view model's UI state and
 * sends every user action back to `onAction`. A separate coroutine listens for one-off screen
 * events and calls `finish()` when `Finish` arrives.
 */
package pt.dorririx.zsposmobile.integrations.payGuru.config

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class PayGuruConfigActivity : Hilt_PayGuruConfigActivity() {
    private val viewmodel: PayGuruConfigViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // Collection pauses while the activity is below STARTED, so state updates are not
            // drawn off screen.
            val state by viewmodel.uiState.collectAsStateWithLifecycle()
            ScreenPayGuruConfig(
                uiState = state,
                onAction = viewmodel::onAction
            )
        }
        collectScreenEvents()
    }

    private fun collectScreenEvents() {
        // Tied to `lifecycleScope`, so the event collection is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            viewmodel.screenEventFlow.collect {
                when (it) {
                    PayGuruConfigViewModel.PayGuruConfigEvents.Finish -> finish()
                }
            }
        }
    }
}
