/*
 * Shows the cash register sessions for one day and opens a session's detail screen when a row is
 * tapped. The day comes only from the fragment's arguments. When the view is created, one
 * coroutine loads the sessions off the main thread. It reads the local database first and asks the
 * remote repository only when the app is online, not in demo or offline mode, and the database has
 * nothing for that day; remote results are then stored locally. The day buttons and the date
 * picker only forward to the shared ReportsViewModel, and tapping a row or changing the date is
 * gated by operator permissions.
 */
package pt.dorririx.zsposmobile.activities.painelbordo

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope

import dagger.hilt.android.AndroidEntryPoint

import java.time.LocalDate

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.adapters.SessoesCaixaListAdapter
import pt.dorririx.zsposmobile.activities.viewmodel.ReportsViewModel
import pt.dorririx.zsposmobile.api.ConnectionChecker
import pt.dorririx.zsposmobile.api.zapi.repository.SalesSessionRepositoryInterface
import pt.dorririx.zsposmobile.db.tables.DbAdapterCaixa
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.models.caixa.CaixaSessao
import pt.dorririx.zsposmobile.tools.dpToPx

/**
 * Hilt injects salesSessionRepo and connectivity when the fragment attaches, so both are ready
 * before onCreateView's loading coroutine reads them.
 */
@AndroidEntryPoint
class SessoesCaixaFragment : Hilt_SessoesCaixaFragment() {

    /**
     * Seeds the date picker's initial year, month and day; it is today until the arguments replace
     * it.
     */
    private var localdate: LocalDate = LocalDate.now()

    /**
     * Holds the ISO text from LocalDate.toString (year-month-day), which serves as the database
     * key, the remote filter value and the button label.
     */
    var dateString: String = ""

    /**
     * activityViewModels gives the same instance as the host activity, so date changes made here
     * are seen by whatever else uses that activity's model.
     */
    private val viewModel: ReportsViewModel by activityViewModels()

    // Define the listener for date selection
    private val datePickerListener =
            DatePickerDialog.OnDateSetListener { view, selectedYear, selectedMonth, selectedDay ->
                // Build the selected date (the picker's month is zero-based)
                val date = LocalDate.of(selectedYear, selectedMonth + 1, selectedDay)

                // Only days after today are refused; picking today itself is accepted.
                if (date.isAfter(LocalDate.now())) {
                    // Date is in the future
                    UIToolkit.showDialog(
                            requireActivity(),
                            DialogType.WARNING,
                            R.string.info,
                            R.string.future_date
                    )
                    return@OnDateSetListener
                }
                // Only the view model receives the new day; localdate and dateString in this
                // fragment stay as they were.
                viewModel.setDate(date)
            }

    /**
     * Set in onCreateView and cleared in onDestroy, hence nullable.
     */
    private var listView: ListView? = null
    private var adapter: SessoesCaixaListAdapter? = null

    // Override the onCreateView method
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.dashboard_fragment, container, false)

        // Assigned before the arguments check, so the loading views are found even when the method
        // returns early.
        circularProgress = view.findViewById(R.id.circularProgressbar)
        textViewLoading = view.findViewById(R.id.textViewLoading)

        val args = arguments
        // Without arguments the bare layout is returned, with no adapter, listeners or loading.
        if (args !== null) {
            // A missing or non-LocalDate value falls back to today.
            val d = args.getSerializable("DATE") as? LocalDate ?: LocalDate.now()
            localdate = d
            dateString = d.toString()
        } else {
            return view
        }

        listView = view.findViewById(R.id.ReportaLista)
        // Adds the navigation bar height plus 8dp as bottom padding so the last rows are not
        // hidden; returning insets unchanged leaves them for other views.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            listView?.setPadding(
                    listView!!.paddingLeft,
                    listView!!.paddingTop,
                    listView!!.paddingRight,
                    systemBars.bottom + 8.dpToPx(requireContext())
            )
            insets
        }

        adapter = SessoesCaixaListAdapter(requireContext())
        listView?.adapter = adapter
        // The permission is read again on each tap, so a change of operator applies without
        // rebuilding the list.
        listView?.setOnItemClickListener { parent, clickedView, position, _ ->
            val hasPermission =
                    DbAdapterSessao.currentOperatorHasPermission(
                            OperatorPermission.IMPRIMIR_FECHO_SESSAO
                    )
            if (!hasPermission) {
                UIToolkit.noPermissionDialog(
                        requireActivity(),
                        OperatorPermission.IMPRIMIR_FECHO_SESSAO
                )
                return@setOnItemClickListener
            }
            // A row without an item or without an idcx shows an error toast instead of opening the
            // detail screen.
            val idcxSessao = adapter?.getItem(position)?.idcx
            if (idcxSessao == null) {
                Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show()
                return@setOnItemClickListener
            }
            val intent =
                    Intent(
                            activity,
                            pt.dorririx.zsposmobile.activities.painelbordo.ConsultaSessaoActivity::class
                                    .java
                    )
            // The tapped session's idcx travels to ConsultaSessaoActivity under this extra key.
            intent.putExtra("key_idcx_sessao", idcxSessao)
            startActivity(intent)
        }

        // Both arrows only call the view model; this list is not reloaded here.
        view.findViewById<View>(R.id.reportNextDay)?.setOnClickListener { viewModel.clickNext() }
        view.findViewById<View>(R.id.reportPreviousDay)?.setOnClickListener {
            viewModel.clickPrevious()
        }

        val tv = view.findViewById<AppCompatButton>(R.id.daytext)

        tv?.text = dateString

        tv?.setOnClickListener {
            // The picker is offered only to operators allowed to change the dashboard date;
            // DatePickerDialog months are zero-based, hence monthValue - 1.
            if (!DbAdapterSessao.currentOperatorHasPermission(
                            OperatorPermission.ALTERAR_DATA_PAINEL_BORDO
                    )
            )
                    UIToolkit.noPermissionDialog(
                            requireActivity(),
                            OperatorPermission.ALTERAR_DATA_PAINEL_BORDO
                    )
                    else
                    DatePickerDialog(
                                    requireActivity(),
                                    datePickerListener,
                                    localdate.year,
                                    localdate.monthValue - 1,
                                    localdate.dayOfMonth
                            )
                            .show()
        }

        // The view lifecycle scope cancels the load if the view is destroyed before it finishes.
        viewLifecycleOwner.lifecycleScope.launch {
            circularProgress?.visibility = View.VISIBLE
            textViewLoading?.visibility = View.VISIBLE
            val caixasList = mutableListOf<CaixaSessao>()
            // Database and network work runs on the IO dispatcher; caixasList is filled there and
            // read on the main thread after withContext returns.
            withContext(Dispatchers.IO) {
                val caixaSessionsFromDB = DbAdapterCaixa.getCaixaSessoes(dateString)
                // In any of these three cases only locally stored sessions are shown, even if
                // there are none.
                if (Global.getInstance().demoMode ||
                                Global.isOfflineVersion() ||
                                !connectivity.isConnected
                ) {
                    caixasList.addAll(caixaSessionsFromDB)
                    return@withContext // Offline: only the locally stored sessions are shown
                }
                // The repository is called only when the database has no sessions for the day;
                // otherwise an empty list here makes the next branch show the local rows.
                val caixaSessionsFromEndpoint =
                        if (caixaSessionsFromDB.isNotEmpty()) emptyList<CaixaSessao>()
                        else {
                            val result =
                                    salesSessionRepo.getSalesSessions("data = '$dateString' AND loja = ${DbAdapterStore.getStore()?.codigo ?: 0}")
                            result
                                    .onFailure {
                                        // onFailure runs on the IO dispatcher, so the toast is
                                        // posted on Main; a failure then yields an empty list.
                                        withContext(Dispatchers.Main) {
                                            Toast.makeText(
                                                            requireContext(),
                                                            "Error fetching caixa sessoes for day $dateString",
                                                            Toast.LENGTH_SHORT
                                                    )
                                                    .show()
                                        }
                                    }
                                    .getOrNull() ?: emptyList<CaixaSessao>()
                        }
                // No remote rows means the local list is used, which can be empty.
                if (caixaSessionsFromEndpoint.isEmpty()) {
                    caixasList.addAll(caixaSessionsFromDB)
                } else {
                    caixasList.addAll(caixaSessionsFromEndpoint)
                    if (caixaSessionsFromDB.isEmpty()) {
                        // Saving the fetched sessions lets later loads of the same day be served
                        // from the database.
                        DbAdapterCaixa.insertSessions(caixaSessionsFromEndpoint)
                    } else {
                        val caixaSessionsFromEndpointIds =
                                caixaSessionsFromEndpoint.map { it.idcx }
                        for (dbSession in caixaSessionsFromDB) {
                            if (!caixaSessionsFromEndpointIds.contains(dbSession.idcx)) {
                                caixasList.add(dbSession)
                            }
                        }
                    }
                }
            }
            // Runs on the main thread once the IO block has finished, so the adapter gets the
            // complete list.
            adapter?.setSessoes(caixasList)
            circularProgress?.visibility = View.GONE
            textViewLoading?.visibility = View.GONE
        }

        return view
    }

    /**
     * Dropping the adapter and detaching it from the list lets both be released with the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        listView?.adapter = null
        adapter = null
    }

    /**
     * Provides the remote session query used when the database has no rows for the day.
     */
    @Inject lateinit var salesSessionRepo: SalesSessionRepositoryInterface

    /**
     * Its isConnected flag decides whether the remote repository is tried at all.
     */
    @Inject lateinit var connectivity: ConnectionChecker

    /**
     * Shown while sessions load and hidden once the adapter is filled.
     */
    private var circularProgress: View? = null

    private var textViewLoading: View? = null
}
