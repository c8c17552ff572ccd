/*
 * Dialog that collects a country prefix and a phone number, starts MBWayViewModel.pay and shows
 * its UiState. The amount comes in the arguments and is stored in the view model once. The phone
 * and the default prefix fill the fields only on first creation. While the view is STARTED, a
 * collector toggles the progress bar and the inputs and calls finish on a paid result. Cancel
 * stops the job and finishes unpaid. finish reports to the listener once and dismisses the dialog.
 */
package pt.dorririx.zsposmobile.integrations.mbway

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.databinding.MbwayPaymentBinding

/**
 * Asks for the customer's phone and runs the MB WAY payment. The listener is told once, when the
 * payment is paid, refused or cancelled; it must be set again after the host is recreated.
 */
@AndroidEntryPoint
class MBWayDialogFragment : Hilt_MBWayDialogFragment() {

    private var _binding: MbwayPaymentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!
    private val viewModel: MBWayViewModel by viewModels()
    /**
     * Held only in memory, so after recreation it is null and the ?. call in finish reports to
     * nobody until setListener runs.
     */
    private var listener: MBWayDialogListener? = null
    /**
     * Set by the first finish. Any later finish, such as a repeated paid emission or Cancel after
     * payment, returns without reporting or dismissing.
     */
    private var answered = false

    fun setListener(listener: MBWayDialogListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps can't close the dialog, so it closes through finish, which
        // reports to the listener.
        isCancelable = false
        // Only on first creation: after recreation the amount is already in the view model's
        // SavedStateHandle.
        if (savedInstanceState == null) viewModel.setAmount(requireArguments().getDouble(ARG_AMOUNT))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MbwayPaymentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For example, an amount of 12.5 shows as 12.50, or as 12,50 in locales that use a comma.
        binding.tvTitle.text = String.format(Locale.getDefault(), "%s %.2f", getString(R.string.MBWayN), viewModel.amount)
        // On recreation the fields restore their own text, and setting them here would overwrite
        // what the user typed.
        if (savedInstanceState == null) {
            binding.countryCode.setText(DEFAULT_PREFIX)
            binding.telemovel.setText(requireArguments().getString(ARG_PHONE, ""))
        }
        binding.mbwayOkButton.setOnClickListener {
            val prefix = binding.countryCode.text?.toString()?.trim().orEmpty()
            val number = binding.telemovel.text?.toString()?.trim().orEmpty()
            // Only emptiness is checked, and the error always shows on tiltelemovel, even when the
            // prefix is the empty field.
            if (number.isEmpty() || prefix.isEmpty()) {
                binding.tiltelemovel.error = getString(R.string.InvalidDataDetail)
                return@setOnClickListener
            }
            binding.tiltelemovel.error = null
            viewModel.pay(prefix, number)
        }
        binding.mbwayCancelButton.setOnClickListener {
            viewModel.cancel()
            finish(false, "")
        }

        // Collection stops below STARTED and restarts on return. The StateFlow then hands over its
        // latest state, so a payment that ended while the dialog was stopped still reaches finish.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    binding.circularProgress.visibility = if (state.loading) View.VISIBLE else View.GONE
                    binding.mbwayOkButton.isEnabled = !state.loading
                    binding.telemovel.isEnabled = !state.loading
                    binding.countryCode.isEnabled = !state.loading
                    binding.tvInfo.text = state.info?.asString(requireContext()) ?: ""
                    // Only a paid result closes the dialog here. A failure leaves it open with its
                    // message in tvInfo, so the user can retry or cancel.
                    if (state.result == true) finish(true, state.token)
                }
            }
        }
    }

    private fun finish(completed: Boolean, token: String) {
        if (answered) return
        answered = true
        listener?.onMBWayPaymentCompleted(completed, token)
        // Allowing state loss means dismissing after the state has been saved doesn't throw.
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val TAG = "MBWayDialogFragment"
        private const val ARG_AMOUNT = "amount"
        private const val ARG_PHONE = "phone"
        private const val DEFAULT_PREFIX = "351"

        fun show(amount: Double, telefone: String, fm: FragmentManager, listener: MBWayDialogListener) {
            // A second show while a dialog with TAG exists is dropped, and its listener is never
            // registered.
            if (fm.findFragmentByTag(TAG) != null) return
            MBWayDialogFragment().apply {
                arguments = Bundle().apply {
                    putDouble(ARG_AMOUNT, amount)
                    putString(ARG_PHONE, telefone)
                }
                setListener(listener)
            }.show(fm, TAG)
        }
    }
}
