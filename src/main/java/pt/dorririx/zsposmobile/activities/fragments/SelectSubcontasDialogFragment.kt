/*
 * Shows a dialog with a grid of subcontas loaded from the database and passes the tapped one to
 * the activity-scoped SeriesATViewModel. Back presses, back gestures and the back button all go
 * through canExitDialog, which lets the dialog close only when the database already reports a
 * selected subconta. The grid is filled once the fragment is resumed, using a count read from
 * shared preferences. The loading indicators stay visible until the grid's layout manager fires
 * its layout callback. The companion show method adds the dialog under a fixed tag after the
 * activity resumes.
 */
package pt.dorririx.zsposmobile.activities.fragments

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.adapters.NotifyLayoutGridLayoutManager
import pt.dorririx.zsposmobile.activities.adapters.SubcontasGridRecyclerAdapter
import pt.dorririx.zsposmobile.activities.viewmodel.SeriesATViewModel
import pt.dorririx.zsposmobile.databinding.SelectSubcontaFragmentBinding
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.helpers.Logger
import kotlin.math.roundToInt

class SelectSubcontasDialogFragment : AppCompatDialogFragment() {

    private lateinit var binding: SelectSubcontaFragmentBinding
    /**
     * This view model is scoped to the host activity, so a selection reported here is still there
     * after this dialog is dismissed.
     */
    private val viewModel : SeriesATViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This anonymous Dialog subclass sends both the legacy and the API 33 back paths to
        // canExitDialog instead of letting them close the dialog directly.
        return object : Dialog(requireContext(), theme) {

            /**
             * This callback is registered only on API 33 and above, where back gestures arrive
             * through the dispatcher. Older releases reach canExitDialog through onBackPressed
             * instead.
             */
            @RequiresApi(Build.VERSION_CODES.TIRAMISU)
            private val backInvokedCallback = OnBackInvokedCallback { canExitDialog() }

            @Deprecated("Deprecated in Java")
            override fun onBackPressed() {
                canExitDialog()
            }

            override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    this.onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, backInvokedCallback)
                }
            }

            /**
             * The callback registered in onCreate is removed after dismissing, so it does not stay
             * on the dispatcher.
             */
            override fun dismiss() {
                super.dismiss()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    this.onBackInvokedDispatcher.unregisterOnBackInvokedCallback(backInvokedCallback)
                }
            }
        }.also {
            it.window?.setBackgroundDrawableResource(android.R.color.transparent)
            // Together with the back handling above, this leaves only canExitDialog or a grid tap
            // as ways to close the dialog.
            it.setCanceledOnTouchOutside(false)
        }
    }

    /**
     * If no subconta is selected yet, a short toast is shown and the dialog stays open, so the
     * user has to pick one from the grid.
     */
    fun canExitDialog() {
        if (DbAdapterConsumo.anySubcontaSelected()) {
            dismiss()
        } else {
            Toast.makeText(context, R.string.select_subconta, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onStart() {
        super.onStart()

        val displaymetrics = resources.displayMetrics
        val screenSize = displaymetrics.heightPixels
        // Example: on a screen 1080 px wide, the width is 972 px when force_portrait is true and
        // 648 px otherwise. A 2000 px tall screen gives a height of 1800 px, because the value is
        // truncated rather than rounded.
        val widthMultiplier = if (resources.getBoolean(R.bool.force_portrait)) 0.9 else 0.6

        val width = (displaymetrics.widthPixels * widthMultiplier).roundToInt()
        val height = (screenSize * 0.9).toInt()

        dialog?.window?.setLayout(width, height)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SelectSubcontaFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupLayout()
    }

    private fun setupLayout() {

        binding.subcontasLoading.visibility = View.VISIBLE
        binding.textViewSubcontasLoading.visibility = View.VISIBLE
        binding.btnBack.setOnClickListener { canExitDialog() }

        val spanCount = resources.getInteger(R.integer.subcontas_span_count)
        // Hide the loading indicators once the grid has been laid out
        binding.gridSubcontas.layoutManager = NotifyLayoutGridLayoutManager(requireContext(), spanCount) {
            binding.subcontasLoading.visibility = View.GONE
            binding.textViewSubcontasLoading.visibility = View.GONE
        }

        // A tap passes the item to the view model, detaches the adapter and dismisses the dialog
        // without checking canExitDialog.
        val adapter = SubcontasGridRecyclerAdapter { consumo ->
            viewModel.onSubcontaSelected(consumo)
            binding.gridSubcontas.adapter = null
            dismiss()
        }
        binding.gridSubcontas.adapter = adapter

        lifecycleScope.launchWhenResumed {
            // A missing preference uses the default resource. A stored value that is not an
            // integer, such as "abc", also falls back to it through the run block. If the default
            // resource is not numeric, toInt throws NumberFormatException.
            val subcontasCountPref = PreferenceManager
                .getDefaultSharedPreferences(requireContext())
                .getString(
                    requireContext().getString(R.string.pref_subcontas_count),
                    requireContext().getString(R.string.pref_default_subcontas_count)
                )
                ?.toIntOrNull()
                ?: run {
                    val defaultSubcontasCountPref = requireContext().getString(R.string.pref_default_subcontas_count)
                    defaultSubcontasCountPref.toInt()
                }

            val list = DbAdapterConsumo.getSubcontas(subcontasCountPref)

            adapter.setSubcontas(list)
        }
    }

    companion object {

        /**
         * The fragment transaction is held back until the activity is resumed. If a fragment of
         * this type is already registered under the tag, only a warning is logged and nothing else
         * happens.
         */
        @JvmStatic fun show(activity: FragmentActivity) {
            activity.lifecycleScope.launchWhenResumed {
                val fFTag = "SelectSubcontasDialogFragment"
                val fm = activity.supportFragmentManager
                if (fm.findFragmentByTag(fFTag) is SelectSubcontasDialogFragment) {
                    Logger.w("The fragment $fFTag is already added!")
                    return@launchWhenResumed
                }
                SelectSubcontasDialogFragment().show(fm, fFTag)
            }
        }

    }
}
