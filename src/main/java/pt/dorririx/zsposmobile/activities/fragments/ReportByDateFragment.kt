/*
 * Shows the document headers for one date and document type, both taken from the fragment
 * arguments, and lets the user open, change the date of, or duplicate those documents. Date
 * changes, sync completion, document downloads and GT imports all go through an activity-scoped
 * view model, which the fragment observes. Once a sync is reported done, the fragment reads
 * headers from the local database on the IO dispatcher and passes them to the list adapter. The
 * loader depends on dateString and doctype, which are set in onCreateView.
 */
package pt.dorririx.zsposmobile.activities.fragments

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import dagger.hilt.android.AndroidEntryPoint

import java.io.Serializable
import java.util.Calendar

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.DocumentDetails
import pt.dorririx.zsposmobile.activities.adapters.ReportDocListAdapter
import pt.dorririx.zsposmobile.activities.viewmodel.ReportsByDateViewModel
import pt.dorririx.zsposmobile.activities.viewmodel.ReportsByDateViewModel.FragmentState
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.helpers.UIToolkit.ConfirmationDialogListener
import pt.dorririx.zsposmobile.helpers.di.IoDispatcher
import pt.dorririx.zsposmobile.helpers.di.MainDispatcher
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.zapi.Zapi

@AndroidEntryPoint
class ReportByDateFragment : Hilt_ReportByDateFragment() {

    @Inject
    @IoDispatcher
    lateinit var ioDispatcher: CoroutineDispatcher

    @Inject
    @MainDispatcher
    lateinit var mainDispatcher: CoroutineDispatcher

    /**
     * Set in onCreateView and read by loadTheDocsFromDB and the item click listeners; while it is
     * null, those paths do nothing with the list.
     */
    private var adapter: ReportDocListAdapter? = null
    private var day = 0
    /**
     * Zero-based like Calendar months, so it is passed straight to DatePickerDialog and has 1
     * added only when dateString is built.
     */
    private var month = 0
    private var year = 0
    private var dateString: String? = null
    /**
     * Used as the type filter for the database queries; it starts as "%" and is replaced by the
     * selected type's sigla when arguments are present.
     */
    var doctype: String? = "%"
    private var progressBar: ProgressBar? = null
    private var progressStatus: TextView? = null
    /**
     * Scoped to the host activity, so its state and events are shared with the activity and any
     * other fragment using the same view model.
     */
    private val viewModel: ReportsByDateViewModel by activityViewModels()

    private val datePickerListener =
        DatePickerDialog.OnDateSetListener { view, selectedYear, selectedMonth, selectedDay ->

            var calendar = Calendar.getInstance()
            // Sets the time to midnight, while milliseconds keep the value from getInstance; the
            // fragment does not reload here, because the view model owns the date change.
            calendar.set(selectedYear, selectedMonth, selectedDay, 0, 0, 0)
            viewModel.setDate(calendar)
        }

    private fun updateLoadingProgress(isLoading: Boolean) {

        // getString needs an attached fragment, so the UI update is skipped once the activity is
        // gone.
        if (activity != null) {
            if (isLoading) {
                progressStatus?.text = getString(R.string.DocsLoading)
                progressBar?.visibility = View.VISIBLE
            } else {
                progressStatus?.text = getString(R.string.DocsEmpty)
                progressBar?.visibility = View.GONE
            }
        }

    }

    private fun loadTheDocsFromDB() {

        // The block suspends until the fragment is resumed, so a reload asked for while paused
        // runs after resume.
        lifecycleScope.launchWhenResumed {

            updateLoadingProgress(true)

            // Do Longwork on worker thread
            var docs: ArrayList<Documento>? = null
            withContext(ioDispatcher) {
                // The count is checked first and headers are fetched only when it is above zero;
                // with a count of 0, docs stays null and the adapter keeps whatever list it
                // already had.
                if (DbAdapter.getInstance(requireActivity()).getDocumentsHeadersFromDateCount(dateString, doctype) > 0) {
                    docs = DbAdapter.getInstance(requireActivity()).getDocumentsHeadersFromDate(dateString, doctype)
                }
            }

            // The last loaded date is recorded only when documents were actually found.
            docs?.let {
                // When It's Done, Update the UI on main thread
                viewModel.setLastDate(dateString)
                adapter?.setDocs(docs!!)
            }

            // Runs in every case, so the status text ends as DocsEmpty even after a successful
            // load; the list's empty view decides whether it is seen.
            updateLoadingProgress(false)

        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val rootView: View = inflater.inflate(
            R.layout.dashboard_fragment, container, false
        )
        val args: Bundle? = arguments
        // Without arguments, the bare layout is returned with no listeners or observers attached.
        args ?: return rootView

        month = args.getInt("MONTH")
        day = args.getInt("DAY")
        year = args.getInt("YEAR")
        val selection = args.getInt("selection")

        // For example, month 0 and day 5 give the month part "01" and the day part "05", with the
        // year zero-padded to four digits.
        dateString = String.format("%04d-%02d-%02d", year, month + 1, day)

        val listview = rootView.findViewById(R.id.ReportaLista) as ListView?
        doctype = DocType.getDocTypeByCode(selection).sigla

        progressBar = rootView.findViewById<ProgressBar>(R.id.circularProgressbar)
        progressStatus = rootView.findViewById<TextView>(R.id.docs_empty)

        adapter = ReportDocListAdapter(activity)

        val inflaterdoc = layoutInflater
        val viewDoc = inflaterdoc.inflate(R.layout.report_doc_header, null)
        // The header takes list position 0, so every row index in the listeners below is position
        // - 1.
        listview?.addHeaderView(viewDoc)


        listview?.emptyView = rootView.findViewById(R.id.empty_list)
        listview?.adapter = adapter

        listview?.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->

                val docs = adapter?.docs ?: return@OnItemClickListener
                // A tap on the header gives index -1, so getOrNull returns null and the tap is
                // ignored.
                val d = docs.getOrNull(position - 1) ?: return@OnItemClickListener

                val document = DbAdapter.getInstance(requireActivity())
                    .getDocument(
                        d.doc,
                        d.serie, d.numero
                    ) ?: return@OnItemClickListener

                // A receipt (Recibo) opens directly only when it has compensation lines, and any
                // other type only when it has sale lines. Otherwise the view model fetches the
                // full document in ShowDetails state, and the result arrives through
                // getOnDocDownloaded.
                val show_details: Boolean = if (document.docType === DocType.Recibo) {
                    (document.compensacoes != null) && document.compensacoes.isNotEmpty()
                } else {
                    document.vendas != null && document.vendas.isNotEmpty()
                }

                if (show_details) {
                    showDocumentDetails(document)
                } else {
                    lifecycleScope.launchWhenResumed {
                        viewModel.getDocCoroutine(document, FragmentState.ShowDetails)
                    }
                }


            }

        listview?.onItemLongClickListener =
            AdapterView.OnItemLongClickListener { parent, view, position, id ->

                val doc = adapter?.docs?.getOrNull(position - 1) ?: return@OnItemLongClickListener true
                // Only GT documents react to a long press; the confirmed action sets the Duplicate
                // state, so the downloaded document is imported instead of shown.
                if (doc.docType == DocType.GT) {
                    val document =
                        DbAdapter.getInstance(requireActivity()).getDocument(
                            doc.doc,
                            doc.serie, doc.numero
                        )

                    document?.let { doc ->

                        UIToolkit.showConfirmationDialog(context,
                            R.string.info,
                            R.string.replicate_doc,
                            R.string.yes,
                            R.string.no,
                            object : ConfirmationDialogListener {
                                override fun onPositiveResponse() {
                                    lifecycleScope.launchWhenResumed {
                                        viewModel.getDocCoroutine(
                                            doc,
                                            FragmentState.Duplicate
                                        )
                                    }
                                }

                            })
                    }

                }


                // Returning true consumes the long press, so the item click does not also fire.
                true
            }

        // Next Clicked
        val next_btn = rootView.findViewById<View>(R.id.reportNextDay)
        next_btn?.setOnClickListener {

            viewModel.clickNext()

        }

        // Previous Clicked
        val previous_btn = rootView.findViewById<View>(R.id.reportPreviousDay)
        previous_btn?.setOnClickListener {

            viewModel.clickPrevious()

        }

        val bt_dayNumber = rootView.findViewById<AppCompatButton>(R.id.daytext)
        bt_dayNumber?.text = dateString


        //click on the day button once
        bt_dayNumber?.setOnClickListener {

            val zapi = Zapi.getInstance(activity)

            // The date picker opens only for operators with the permission to change the dashboard
            // date; everyone else gets a message dialog.
            if (zapi.user.hasPermission(OperatorPermission.ALTERAR_DATA_PAINEL_BORDO.code)) {

                val dpDialog = DatePickerDialog(requireActivity(), datePickerListener, year, month, day)
                dpDialog.show()

            } else {

                UIToolkit.messageDialog(
                    activity,
                    R.string.info,
                    R.string.no_permission
                )

            }

        }

        // The first value of the pair is the loading flag; while it is true, day navigation, the
        // date button and the list are disabled.
        viewModel.getLoadingState().observe(viewLifecycleOwner) {

            val isEnabled = !it.first
            next_btn?.isClickable = isEnabled
            next_btn?.isEnabled = isEnabled
            previous_btn?.isClickable = isEnabled
            previous_btn?.isEnabled = isEnabled
            bt_dayNumber?.isClickable = isEnabled
            bt_dayNumber?.isEnabled = isEnabled
            listview?.isEnabled = isEnabled


        }

        // Only a true value triggers a reload; false is ignored.
        viewModel.getOnSyncDone().observe(viewLifecycleOwner){

            if (it) {
                loadTheDocsFromDB()
            }

        }

        viewModel.getOnDocDownloaded().observe {

            val document = it

            // The state that is current when the document arrives decides the action, so an
            // emission in any other state is dropped.
            when (viewModel.currentState) {

                FragmentState.ShowDetails -> {
                    showDocumentDetails(document)
                }

                FragmentState.Duplicate -> {

                    viewModel.importGTToConsumo(document)

                }

                else -> {
                    // Do Nothing
                }
            }

        }

        viewModel.onGTImportedFlow.observe {

            if (it) {
                // A successful GT import reports RESULT_OK and closes the host activity.
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }

        }

        return rootView
    }


    private fun showDocumentDetails(document: Documento?) {

        document ?: return

        val intent = Intent(activity, DocumentDetails::class.java)
        // The document is sent as a Serializable extra under the key "document".
        intent.putExtra("document", document as Serializable)
        startActivity(intent)

    }

    /**
     * Collects the flow only while the view lifecycle is RESUMED and restarts collection on each
     * resume. collectLatest cancels an unfinished block when a newer value arrives.
     */
    fun <T> Flow<T>.observe(block: (value: T) -> Unit) = viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            collectLatest { block(it) }
        }
    }

}
