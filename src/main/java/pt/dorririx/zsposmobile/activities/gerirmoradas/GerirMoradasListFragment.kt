package pt.dorririx.zsposmobile.activities.gerirmoradas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.adapters.MoradasAdapter
import pt.dorririx.zsposmobile.databinding.FragmentGerirMoradasBinding

/**
 * Picks one of the client's addresses. The list comes from the activity's GerirMoradasViewModel;
 * a tap makes that address the selected one there and closes the list.
 */
class GerirMoradasListFragment : Fragment() {

    private val viewModel: GerirMoradasViewModel by activityViewModels()
    private var _binding: FragmentGerirMoradasBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentGerirMoradasBinding.inflate(inflater, container, false)
        _binding = binding

        binding.gerirMoradasToolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.gerirMoradasToolbar.setNavigationOnClickListener { parentFragmentManager.popBackStack() }
        // Picking only: adding and deleting addresses is done on the client's own screen.
        binding.fabAddMorada.visibility = View.GONE
        binding.fabDeleteMorada.visibility = View.GONE

        binding.lvMoradas.emptyView = binding.moradasEmpty
        viewModel.moradasLiveData.observe(viewLifecycleOwner) { moradas ->
            binding.lvMoradas.adapter = MoradasAdapter(requireContext(), moradas)
        }

        binding.lvMoradas.setOnItemClickListener { _, _, position, _ ->
            viewModel.selectMoradaAtPosition(position)
            parentFragmentManager.popBackStack()
        }
        // Clicks must not fall through to the screen underneath.
        binding.root.isClickable = true
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        /** Shows the list over the activity's content; Back or a pick closes it. */
        fun selectMorada(activity: FragmentActivity) {
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, GerirMoradasListFragment())
                .addToBackStack(null)
                .commit()
        }
    }
}
