/*
 * Hosts the Compose screen for saving a preference profile inside a fragment and wires it to
 * SavePrefsProfileViewModel. UI state flows from the view model into PrefsProfileComposeView, and
 * user actions go back through onAction. One-shot events from the view model drive navigation:
 * Exit pops the back stack, while RestartApp pops it and then calls ZSPosMobile.reboot.
 */
package pt.dorririx.zsposmobile.activities.settings.profiles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.getValue
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.ZSPosMobile

@AndroidEntryPoint
class SavePreferenceProfileFragment : Hilt_SavePreferenceProfileFragment()
{
    /**
     * viewModels() scopes this to the fragment. The same instance therefore serves event
     * collection in onCreate and rendering in onCreateView, and it survives configuration changes.
     */
    private val viewmodel: SavePrefsProfileViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observe events only while the fragment is at least Started
        lifecycleScope.launch {
            // The collector is launched in onCreate on the fragment lifecycle rather than the view
            // lifecycle, so it lives across view recreation. flowWithLifecycle cancels collection
            // below STARTED and restarts it when STARTED is reached again.
            viewmodel.event.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect { event ->
                when (event) {
                    is SavePrefsProfileEvent.Exit -> {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                    is SavePrefsProfileEvent.RestartApp -> {
                        requireActivity().supportFragmentManager.popBackStack()
                        ZSPosMobile.reboot(requireContext())
                    }
                }
            }
        }
    }

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ComposeView(requireActivity()).apply {
            // The composition is disposed when the view tree's lifecycle owner is destroyed, which
            // is the fragment's view rather than the fragment itself.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // Recomputed when the window is resized or rotated, so the layout always receives
                // the current width class.
                val windowSizeClass = calculateWindowSizeClass(requireActivity()).widthSizeClass
                // Collects only while the view lifecycle is at least STARTED, and each new state
                // recomposes the screen.
                val uiState by viewmodel.uiState.collectAsStateWithLifecycle()
                PrefsProfileComposeView(
                    uiState = uiState,
                    action = viewmodel::onAction,
                    widthSizeClass = windowSizeClass
                )
            }
        }
    }
}
