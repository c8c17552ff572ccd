/*
 * Hosts the new-licence Compose screen and connects it to its view model in both directions. The
 * screen draws from the view model's UI state and sends user actions to onAction. The activity
 * passes the AUTH_HASH intent extra in as an action, then collects one-shot events from the view
 * model. These events show toasts, finish the activity with a result, or open a country picker.
 * The country chosen in the picker goes back to the view model as another action, so the view
 * model stays the one owner of screen state.
 */
package pt.dorririx.zsposmobile.activities.licence

import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.presentation.designSystem.theme.ZSPOSMobileTheme

@AndroidEntryPoint
class AgentNewLicence : Hilt_AgentNewLicence() {

    private val viewmodel: NewLicenceViewmodel by viewModels()

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableSecureWindow()

        setContentView(
            ComposeView(this).apply {
                // The composition is disposed when the view tree's lifecycle is destroyed, not
                // when the view is detached from the window.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                setContent {
                    val windowInfo = calculateWindowSizeClass(this@AgentNewLicence)
                    // collectAsStateWithLifecycle pauses collection while the activity is below
                    // STARTED and recomposes the screen with each new state.
                    val uiState by viewmodel.uiState.collectAsStateWithLifecycle()
                    ZSPOSMobileTheme {
                        NewLicenseScreen(
                            windowInfo.widthSizeClass,
                            uiState,
                            viewmodel::onAction
                        )
                    }
                }
            }
        )

        // A missing extra is passed on as an empty string rather than null, because the action
        // takes a non-null String.
        val authHash = intent.getStringExtra("AUTH_HASH") ?: ""

        // This runs on every onCreate, including recreation after a configuration change, so the
        // view model receives the hash again each time.
        viewmodel.onAction(NewLicenceAction.SetAuthHash(authHash))

        lifecycleScope.launch {
            // flowWithLifecycle only collects while the lifecycle is at least STARTED, so events
            // are handled only while the activity is visible. Collection restarts when the
            // activity returns to the foreground.
            viewmodel.uiEvents
                .flowWithLifecycle(lifecycle)
                .collect { event ->

                    when (event) {

                        is NewLicenceEvent.Toast -> {
                            Toast
                                .makeText(
                                    this@AgentNewLicence,
                                    event.message.asString(this@AgentNewLicence),
                                    Toast.LENGTH_SHORT
                                )
                                .show()
                        }

                        NewLicenceEvent.ExitWithSuccess -> {
                            // Global settings are reloaded before RESULT_OK is set and the
                            // activity finishes.
                            Global.getInstance().loadVariableSettings(this@AgentNewLicence)
                            setResult(RESULT_OK)
                            finish()
                        }

                        NewLicenceEvent.ExitWithFail -> {
                            setResult(RESULT_CANCELED)
                            finish()
                        }

                        NewLicenceEvent.OpenCountryPicker -> {
                            openCountryPicker()
                        }
                    }
                }
        }
    }

    fun openCountryPicker() {
        // The picker callback does not update the UI directly. It wraps the code, name and flag
        // resource in a SetCountry action for the view model.
        UIToolkit.showCountryPicker(this) { code: String, name: String, flagDrawableResId: Int ->
            viewmodel.onAction(NewLicenceAction.SetCountry(code, name, flagDrawableResId))
        }
    }

}
