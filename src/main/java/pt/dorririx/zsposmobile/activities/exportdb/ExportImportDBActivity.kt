/*
 * Hosts the database export and import screen, which draws a Compose UI from the view model's
 * state. The UI, the back button, the folder picker result and each resume all feed actions into
 * the view model's onAction. One-off events from the view model's event flow are collected in
 * lifecycleScope. Each event either finishes the activity, sends a file through an app chooser, or
 * opens the system folder picker, whose result goes back to the view model as an action.
 */
package pt.dorririx.zsposmobile.activities.exportdb

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.exportdb.ui.DatabaseExportImportScreen

@AndroidEntryPoint
class ExportImportDBActivity : Hilt_ExportImportDBActivity() {
    private val viewModel: ExportImportDbViewModel by viewModels()

    /**
     * Enabled from the start, so it takes every back press. The activity never closes on its own
     * here: the view model decides, and closing arrives later as a FinishActivity event.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.onAction(ExportImportDbActions.OnBackPressed)
        }
    }

    /**
     * Registered as a field initializer so the launcher exists before the activity starts. A null
     * uri means the user cancelled, and then nothing is sent.
     */
    private val folderPickerLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
            uri?.let {
                // Make the URI permission persistent
                contentResolver.takePersistableUriPermission(
                    it,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )

                // Sent only after the read and write grant has been persisted, so the view model
                // gets a folder it can keep using after the app restarts.
                viewModel.onAction(ExportImportDbActions.OnBackupFolderSelected(it))
            }
        }

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            val uiState by viewModel.uiState.collectAsState()
            // Starts at false so the effect below does nothing until the flow emits true.
            val autoBackupWorkFlow by viewModel.autoBackupWorkFlow.collectAsState(initial = false)


            // This runs as an effect keyed on the flag, so OnResume is sent once each time the
            // flag turns true, on top of the one from onResume.
            LaunchedEffect(autoBackupWorkFlow) {
                if (autoBackupWorkFlow) { // auto backup work is active
                    viewModel.onAction(ExportImportDbActions.OnResume) // send an extra OnResume action
                }
            }

            val windowSizeClass = calculateWindowSizeClass(this)
            // Keyed on viewModel, so the same function reference is passed down on every
            // recomposition instead of a new lambda each time.
            val onAction: (ExportImportDbActions) -> Unit = remember(viewModel) {
                viewModel::onAction
            }

            DatabaseExportImportScreen(
                uiState = uiState,
                windowSizeClass = windowSizeClass.widthSizeClass,
                onAction = onAction,
            )
        }

        // Called once per onCreate; the collector runs in lifecycleScope and is cancelled when the
        // activity is destroyed.
        collectEvents()
        // add back press callback
        onBackPressedDispatcher.addCallback(backPressCallback)
    }

    private fun collectEvents() {
        lifecycleScope.launch {
            viewModel.screenEventFlow.collect { event ->
                when (event) {
                    ExportImportBbEvents.FinishActivity -> {
                        finish()
                    }

                    is ExportImportBbEvents.ShareFile -> {
                        val fileUri = event.fileUri
                        shareFileWithChooser(
                            this@ExportImportDBActivity,
                            fileUri
                        )
                    }

                    is ExportImportBbEvents.SelectBackupFolder -> {
                        // The event's uri is the picker's suggested starting location.
                        folderPickerLauncher.launch(event.uri)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Fires on each return to the foreground, including after the folder picker or the share
        // chooser closes.
        viewModel.onAction(ExportImportDbActions.OnResume)
    }

    private fun shareFileWithChooser(context: Context, fileUri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)

        // Get the MIME type from the content resolver
        val mimeType = context.contentResolver.getType(fileUri) ?: "*/*" // Default if unknown
        intent.type = mimeType

        intent.putExtra(Intent.EXTRA_STREAM, fileUri)
        // Lets the receiving app read the content URI without holding its own permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // Create a chooser to let the user pick an app
        val chooser = Intent.createChooser(intent, getString(R.string.send))

        // Checks the plain send intent rather than the chooser, so the toast shows when no
        // installed app accepts this MIME type.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(chooser)
        } else {
            // Handle the case where no app can handle the intent
            Toast.makeText(
                context,
                R.string.no_app_found,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

}
