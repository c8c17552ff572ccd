/*
 * Lists the cash register sessions of one day and lets the operator print a closing report for a
 * tapped session. onCreateView reads YEAR, MONTH and DAY from the arguments into dateString and
 * wires the list adapter, the day buttons and the date picker. It then launches a coroutine that
 * loads the sessions, from the local database in demo or offline mode and from the remote
 * communicator otherwise, and hands them to the adapter. Day changes are sent to the
 * activity-scoped ReportsViewModel instead of reloading here, and onDestroy detaches the adapter
 * from the list.
 */
package pt.dorririx.zsposmobile.activities.fragments

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.ImageButton
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.adapters.SessoesCaixaListAdapter
import pt.dorririx.zsposmobile.activities.viewmodel.ReportsViewModel
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.printer.SessionPrintFecho
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.models.caixa.CaixaSessao
import pt.dorririx.zsposmobile.zapi.SalesSessionsComunicator
import pt.dorririx.zsposmobile.zapi.Zapi
import java.time.ZoneId
import java.util.Calendar
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import pt.dorririx.zsposmobile.integrations.printer.data.toCaixaDTO

class SessoesCaixaFragment : Fragment() {
    /**
     * Built in onCreateView as a zero-padded year-month-day string. It is the key passed to both
     * session sources and stays empty when the fragment has no arguments.
     */
    var dateString: String = ""


    private var adapter: SessoesCaixaListAdapter? = null
    private var listView: ListView? = null
    private var circularProgress: View? = null
    private var textViewLoading: View? = null

    private val viewModel: ReportsViewModel by activityViewModels()

    // Listener for the date picker
    private val datePickerListener = DatePickerDialog.OnDateSetListener { _, mYear, mMonth, mDay ->
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = mYear
        calendar[Calendar.MONTH] = mMonth
        calendar[Calendar.DAY_OF_MONTH] = mDay
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        // Calendar works in the default time zone, as does ZoneId.systemDefault(), so the
        // resulting local date is the picked day itself. The picker's zero-based month index 2
        // becomes March.
        viewModel.setDate(calendar.toInstant().atZone(ZoneId.systemDefault()).toLocalDate())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dashboard_fragment, container, false)

        // Main properties
        circularProgress = view.findViewById(R.id.circularProgressbar)
        textViewLoading = view.findViewById(R.id.textViewLoading)

        // Without arguments the bare layout is returned, with no adapter, no listeners and no
        // loading.
        val args = arguments ?: return view

        val mMonth = args.getInt("MONTH")
        val mDay = args.getInt("DAY")
        val mYear = args.getInt("YEAR")

        // MONTH is zero-based, as in Calendar and DatePickerDialog, so one is added: month index 0
        // and day 7 are written as 01 and 07.
        dateString = java.lang.String.format("%04d-%02d-%02d", mYear, mMonth + 1, mDay)

        listView = view.findViewById(R.id.ReportaLista)

        context?.let { adapter = SessoesCaixaListAdapter(it) }

        listView?.adapter = adapter

        listView?.onItemClickListener = OnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
            if (position < (adapter?.count ?: 0)) {
                val ca: CaixaSessao? = adapter?.getItem(position)
                if (ca != null) {
                    UIToolkit.showConfirmationDialog(
                        activity,
                        R.string.PrintSessionTitle,
                        R.string.PrintSessionMsg,
                        R.string.yes,
                        R.string.no,
                        object : UIToolkit.ConfirmationDialogListener {
                            override fun onPositiveResponse() {
                                val act = activity ?: return
                                val store = DbAdapterStore.store ?: return
                                val user = DbAdapterSessao.userInSession ?: return
                                // The print needs an attached activity, a loaded store and a user
                                // in session. If any of them is missing, confirming does nothing
                                // and shows no message. The totals come from
                                // GlobalCaixa.getCalculosCaixa for the session's id and date and
                                // are converted with toCaixaDTO.
                                SessionPrintFecho(act, act, ca.toCaixaDTO(GlobalCaixa.getCalculosCaixa(ca.idcx, ca.data)), 1, store, user)
                                    .startPrint(act, true, false, true, false, false, null)
                            }

                            override fun onNegativeResponse() {
                            }
                        })
                }
            }
        }

        val nextDay = view.findViewById<View>(R.id.reportNextDay) as? ImageButton
        nextDay?.setOnClickListener { viewModel.clickNext() }

        val previousDay = view.findViewById<View>(R.id.reportPreviousDay) as? ImageButton
        previousDay?.setOnClickListener { viewModel.clickPrevious() }

        val daytext = view.findViewById<View>(R.id.daytext) as? AppCompatButton

        daytext?.text = dateString
        daytext?.setOnClickListener {
            context?.let { context ->
                // Choosing another date requires permission 40
                if (!Zapi.getInstance(context).user.hasPermission(OperatorPermission.ALTERAR_DATA_PAINEL_BORDO.code)) {
                    UIToolkit.messageDialog(
                        context,
                        R.string.info,
                        R.string.no_permission
                    )
                } else {
                    // Create the DatePickerDialog instance
                    DatePickerDialog(
                        context,
                        datePickerListener,
                        mYear,
                        mMonth,
                        mDay
                    ).show()
                }
            }
        }
        // Sessions are read off the main thread; any exception is logged and shown to the user,
        // leaving sessoes null when it reaches setSessoes.
        lifecycleScope.launchWhenCreated {
            var sessoes: List<CaixaSessao>? = null
            // The exception is carried out of the IO block so that the Toast is raised after
            // withContext returns, back on the coroutine's original dispatcher.
            var failure: Exception? = null
            circularProgress?.visibility = ProgressBar.VISIBLE
            textViewLoading?.visibility = TextView.VISIBLE
            withContext(Dispatchers.IO) {
                try {
                    if (Global.getInstance().demoMode || Global.isOfflineVersion(context)) {
                        // requireContext throws if the fragment is detached by now, and that
                        // exception is caught below like any load failure.
                        sessoes = DbAdapter.getInstance(requireContext()).getCaixaSessoes(dateString)
                    } else {
                        sessoes = SalesSessionsComunicator.getInstance(context).getCaixaSessoes(dateString)
                    }
                } catch (e: java.lang.Exception) {
                    Logger.e(e)
                    failure = e
                }
            }
            adapter?.setSessoes(sessoes)
            failure?.let { e ->
                context?.let { Toast.makeText(it, e.localizedMessage ?: e.toString(), Toast.LENGTH_LONG).show() }
            }
            // The loading indicators are hidden whether the load succeeded or failed.
            circularProgress?.visibility = ProgressBar.GONE
            textViewLoading?.visibility = TextView.GONE
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing both references lets the adapter and its context be released along with the
        // fragment.
        listView?.adapter = null
        adapter = null
    }
}
