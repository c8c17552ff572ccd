package pt.dorririx.zsposmobile.activities.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.databinding.ConsumoFragmentBinding
import pt.dorririx.zsposmobile.helpers.Global

/**
 * The ticket page of the main pager on phones: the lines of the current sale (the shared
 * consumoAdapter) and the payment button, which starts the main screen's checkout.
 */
@AndroidEntryPoint
class ConsumoFragment : Hilt_ConsumoFragment() {

    private var _binding: ConsumoFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ConsumoFragmentBinding.inflate(inflater, container, false)
        _binding = binding

        binding.recyclerConsumo.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.recyclerConsumo.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        Global.getInstance().consumoAdapter?.let { binding.recyclerConsumo.adapter = it }

        binding.progressBar.visibility = View.GONE
        // The checkout (licence, session and permission checks, then payment) lives on the main
        // screen; this button starts it there.
        val viewModel = (requireActivity() as MainActivity).mainViewModel
        binding.pagamento.setOnClickListener { viewModel.onPaymentClick() }
        // While a payment runs, the button waits with its progress bar.
        viewModel.getPaymentOngoingStatusLD().observe(viewLifecycleOwner) { state ->
            _binding?.pagamento?.isEnabled = state?.loading != true
            _binding?.progressBar?.visibility = if (state?.loading == true) View.VISIBLE else View.GONE
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The adapter is replaced at each operator login; pick up the current one.
        val adapter = Global.getInstance().consumoAdapter
        _binding?.let { if (adapter != null && it.recyclerConsumo.adapter !== adapter) it.recyclerConsumo.adapter = adapter }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
