/*
 * Shows a card balance dialog as a Compose screen that reads ZicketBalanceViewmodel's uiState and
 * sends user actions back through onAction. The balance is first requested for the card id passed
 * in the arguments. After that it is requested again for each tag an NFC reader reads. The reader
 * runs only while the view exists and both the preference and the store flag allow it. Back
 * presses from the activity dispatcher, the dialog window's key listener and the Compose screen
 * all go through one callback.
 */
package pt.dorririx.zsposmobile.integrations.freebee

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zicket.models.ZicketAction
import pt.dorririx.zsposmobile.api.zicket.models.ZicketLayoutType
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.integrations.nfc.NfcReaderCallback
import pt.dorririx.zsposmobile.integrations.nfc.NfcReaderInterfaceImpl

@AndroidEntryPoint
class ZicketBalanceDialog : Hilt_ZicketBalanceDialog() {

    private var nfcReader: NfcReaderInterfaceImpl? = null

    private val viewModel: ZicketBalanceViewmodel by viewModels()

    private val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val state = viewModel.uiState.value
            // Back is ignored while a request is loading, so the dialog can't be closed or
            // switched in the middle of a request.
            if (state.loading) return

            // Back closes the dialog only from the check-balance layout. From any other layout it
            // returns to check-balance first, so two presses are needed to leave.
            if (state.layout is ZicketLayoutType.CheckBalance) {
                dismiss()
            } else {
                viewModel.onAction(ZicketAction.GoToCheckBalance)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is registered with this fragment as its lifecycle owner, so it is removed
        // when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(false)
            // Back presses reach the dialog window, so they are passed to the same back handler.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Both the down and up events are consumed, but the handler runs only on
                    // ACTION_UP, so one key press triggers it once.
                    if (event.action == KeyEvent.ACTION_UP) callback.handleOnBackPressed()
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing argument becomes an empty string, which is still passed to getBalance.
        val cardId = arguments?.getString("zicketcard") ?: ""
        viewModel.getBalance(cardId)

        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, which
            // matches the reader teardown in onDestroyView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ZicketBalanceDialogView(viewModel.uiState, { callback.handleOnBackPressed() }, viewModel::onAction)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupNFCReader()
    }

    private fun setupNFCReader() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val isZicketEnabled = DbAdapterStore.getStore()?.isZicketEnabled ?: false

        // Both the preference and the store flag must be true. A missing store counts as disabled.
        if (sharedPreferences.getBoolean(getString(R.string.pref_key_zicket_balance), false) && isZicketEnabled) {
            // An existing reader is reused when this runs again after a pause.
            if (nfcReader == null) nfcReader = NfcReaderInterfaceImpl()
            nfcReader?.startReader(activity as FragmentActivity, object: NfcReaderCallback {
                override fun onTagRead(tag: String) {
                    viewModel.getBalance(tag)
                    // Restart the reader after a 3-second pause
                    nfcReader?.let { if (it.pauseReader(activity as FragmentActivity)) {
                        // Calling setupNFCReader again re-checks both flags after the delay. If
                        // Zicket was disabled during the pause, the reader is stopped instead of
                        // restarted.
                        lifecycleScope.launch(Dispatchers.Main) {
                            delay(3.seconds)
                            setupNFCReader()
                        } } }
                }
            })
        } else {
            Toast.makeText(requireContext(), "Zicket disabled", Toast.LENGTH_SHORT).show()
            nfcReader?.stopReader(activity as FragmentActivity)
            nfcReader = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stopping the reader here keeps it from delivering tags after the Compose view is gone.
        nfcReader?.stopReader(activity as FragmentActivity)
        nfcReader = null
    }

    companion object {
        fun show(fm: FragmentManager) {
            // The tag lookup keeps a second dialog from being added while one is already present.
            if (fm.findFragmentByTag("ZicketBalanceDialog") == null) {
                ZicketBalanceDialog().show(fm, "ZicketBalanceDialog")
            }
        }
    }
}
