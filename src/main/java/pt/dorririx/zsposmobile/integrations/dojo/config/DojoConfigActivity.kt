/*
 * Hosts the Dojo configuration screen: the Compose UI draws the view model's state and sends user
 * actions back to it, while a lifecycle-bound coroutine listens for one-off events to close the
 * screen or show a toast.
 */
package pt.dorririx.zsposmobile.integrations.dojo.config

import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class DojoConfigActivity: Hilt_DojoConfigActivity() {

    /**
     * Obtained through viewModels(), so the UI and the event collector share one instance that
     * survives configuration changes.
     */
    private val viewmodel: ConfigDojoViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ScreenConfigDojo(
                uiState = viewmodel.uiState.collectAsStateWithLifecycle().value,
                onAction = remember(viewmodel) { viewmodel::onAction } // onAction function referenced
            )
        }
        collectScreenEvents()
    }

    private fun collectScreenEvents() {
        // lifecycleScope cancels this collection when the activity is destroyed.
        lifecycleScope.launch {
            viewmodel.screenEventFlow.collect { events ->
                when (events) {
                    ConfigDojoViewModel.ConfigDojoEvents.Finish -> finish()
                    is ConfigDojoViewModel.ConfigDojoEvents.DisplayToast -> withContext(
                        Dispatchers.Main) {
                        Toast.makeText(this@DojoConfigActivity,events.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
