package pt.dorririx.zsposmobile.activities.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.activities.MainActivity

/**
 * The app's regular sync on the main screen: its status, progress and counts reach the screen
 * while it is started, and a preference profile that a sync applied asks for the restart.
 */
fun MainActivity.observeMainSync() {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            observeSync(this@observeMainSync)
            launch { syncViewModel.rebootState.collect(RebootCollector(this@observeMainSync)) }
        }
    }
}
