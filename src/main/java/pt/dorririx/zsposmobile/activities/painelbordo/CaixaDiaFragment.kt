/*
 * Shows one day's cash summary for the current store. The date comes from the "DATE" argument.
 * Once the fragment is resumed, it looks the day up in the local database. If the day is missing
 * and the app is online, not in demo mode and not the offline build, it fetches the day and its
 * sessions from the remote repositories and caches them locally. The result becomes a CaixaDTO
 * that is drawn into heavyFrame and shared with ReportsViewModel through currentCaixa, while the
 * day buttons and the picker only pass the chosen day on to the view model.
 */
package pt.dorririx.zsposmobile.activities.painelbordo

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.viewmodel.ReportsViewModel
import pt.dorririx.zsposmobile.api.ConnectionChecker
import pt.dorririx.zsposmobile.api.zapi.repository.SalesDayRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.SalesSessionRepositoryInterface
import pt.dorririx.zsposmobile.databinding.CaixadiaFragmentBinding
import pt.dorririx.zsposmobile.databinding.IncludeLayoutConsultaCaixaBinding
import pt.dorririx.zsposmobile.db.tables.DbAdapterCaixa
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.printer.data.CaixaDTO
import pt.dorririx.zsposmobile.integrations.printer.data.toCaixaDTO
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.models.caixa.CaixaDia
import javax.inject.Inject

@AndroidEntryPoint
class CaixaDiaFragment: Hilt_CaixaDiaFragment() {

    /**
     * Set to null in onDestroyView, so every use goes through ?. and UI work that finishes after
     * the view is gone does nothing.
     */
    var binding: CaixadiaFragmentBinding? = null

    private val viewModel: ReportsViewModel by activityViewModels()

    /**
     * Defaults to today and is replaced in onCreateView by the "DATE" argument when one is given.
     */
    private var localDate = LocalDate.now()

    /**
     * Null while a load is running or when no day was found; every change is copied to
     * viewModel.currentCaixa.
     */
    var currentCaixaDia: CaixaDTO? = null

    @Inject
    lateinit var caixaDiaRepo: SalesDayRepositoryInterface
    @Inject
    lateinit var salesSessionRepo: SalesSessionRepositoryInterface

    @Inject
    lateinit var connectivity: ConnectionChecker

    private val datePickerListener = DatePickerDialog.OnDateSetListener { view, selectedYear, selectedMonth, selectedDay ->
        val newSelectedDate = LocalDate.of(selectedYear,selectedMonth + 1, selectedDay)
        // isAfter is strict, so today is accepted and only later days get the warning.
        if (newSelectedDate.isAfter(LocalDate.now())) {
            UIToolkit.showDialog(requireActivity(),
                DialogType.WARNING,
                R.string.warning,
                R.string.future_date)
        } else {
            viewModel.setDate(newSelectedDate)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CaixadiaFragmentBinding.inflate(inflater, container, false)

        // With no arguments the bare layout is returned, with no click listeners and no loading
        // started.
        val arguments = arguments ?: return binding!!.root

        // A missing argument, or one that is not a LocalDate, falls back to today.
        localDate = (arguments.getSerializable("DATE") as? LocalDate) ?: LocalDate.now()

        binding?.btnNextDay?.setOnClickListener {
            viewModel.clickNext()
        }

        binding?.btnPreviousDay?.setOnClickListener {
            viewModel.clickPrevious()
        }

        // The button shows the date in ISO yyyy-MM-dd form.
        binding?.btnSelectDay?.text = localDate.toString()
        binding?.btnSelectDay?.setOnClickListener {
            // Only operators with this permission may pick another date; the others get a
            // no-permission dialog.
            if (DbAdapterSessao.currentOperatorHasPermission(OperatorPermission.ALTERAR_DATA_PAINEL_BORDO)) {
                // The month is turned back to zero-based for the dialog.
                DatePickerDialog(requireActivity(), datePickerListener, localDate.year,localDate.monthValue-1,localDate.dayOfMonth).show()
            } else {
                UIToolkit.noPermissionDialog(requireActivity(),OperatorPermission.ALTERAR_DATA_PAINEL_BORDO)
            }
        }

        // Waits until the fragment is first resumed before starting to load.
        lifecycleScope.launchWhenResumed {
            init()
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun init() {
        binding?.textViewLoading?.visibility = View.VISIBLE
        binding?.circularProgressbar?.visibility = View.VISIBLE

        // At this point this is the previous load's value, or null.
        viewModel.currentCaixa = currentCaixaDia

        // A future date shows the no-data text and makes no query.
        if (localDate.isAfter(LocalDate.now())) {
            binding?.textViewLoading?.text = getString(R.string.no_data)
            binding?.textViewLoading?.visibility = View.VISIBLE
            binding?.circularProgressbar?.visibility = View.GONE
            Logger.log("CaixaDiaFragment", "onResume localDate.isAfter(LocalDate.now())")
            return
        }

        val date = localDate.toString()
        fetchCaixaDia(date)
    }

    private fun fetchCaixaDia(dateString: String) {
        // Cleared first so that readers do not see the previous day while the new one loads.
        currentCaixaDia = null

        lifecycleScope.launch {
            // The block runs again on every resume and is cancelled when the fragment drops below
            // RESUMED, so the lookup and rendering are repeated after each pause.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Load from db
                var caixaDia = DbAdapterCaixa.getCaixaDia(dateString)

                if (caixaDia == null &&
                    !Global.getInstance().demoMode &&
                    !Global.isOfflineVersion() &&
                    connectivity.isConnected()) {

                    // Load from remote
                    caixaDia = withContext(Dispatchers.IO) {
                        try {
                            // Filters by date and store code; the code is 0 when no store is set.
                            val response = caixaDiaRepo.getSalesDayWithCondition("data = '$dateString' AND loja = ${DbAdapterStore.getStore()?.codigo ?: 0}")

                            // On failure a toast is shown on the main thread and the result is
                            // null; a success holding null also gives null.
                            val newCaixaDia = response.getOrElse {
                                withContext(Dispatchers.Main) {
                                    Toast.makeText(context, "Error fetching caixadia for day $dateString", Toast.LENGTH_SHORT).show()
                                }
                                return@withContext null
                            } ?: return@withContext null

                            // The day is saved before the sessions are fetched, so it stays cached
                            // even if the session fetch fails.
                            DbAdapterCaixa.insertDay(newCaixaDia)

                            // start loading the sessions of the caixadia
                            val sessions = salesSessionRepo.getSalesSessions("data = '$dateString' AND loja = ${DbAdapterStore.getStore()?.codigo ?: 0}").getOrElse { e ->
                                Logger.w("Error fetching sales sessions for day $dateString", e)

                                // If the session fetch fails, the day is still returned, just
                                // without outflows gathered from sessions.
                                return@withContext newCaixaDia
                            }

                            if (sessions.isNotEmpty()) {
                                DbAdapterCaixa.insertSessions(sessions)
                                // Flattens the outflows of all sessions onto the day; for example,
                                // sessions with 2 and 3 outflows give 5.
                                newCaixaDia.saidascaixa = sessions.flatMap { it.saidascaixa }
                            }

                            return@withContext newCaixaDia
                        } catch (e: Exception) {
                            // Any exception ends in null, which is shown as no data.
                            Logger.w("Error fetching caixadia for day $dateString", e)

                            return@withContext null
                        }
                    }
                }

                setupLayoutWith(caixaDia)
            }
        }
    }

    private fun setupLayoutWith(caixaDia: CaixaDia?) {
        // The loading text doubles as the no-data message.
        binding?.textViewLoading?.visibility = if (caixaDia == null) { View.VISIBLE} else { View.GONE}

        if (caixaDia == null) {
            currentCaixaDia = null

            binding?.textViewLoading?.setText(R.string.no_data)
            binding?.circularProgressbar?.visibility = View.GONE

            viewModel.currentCaixa = null

            return
        }

        // The calculations run on the IO dispatcher, so currentCaixaDia and the view model are
        // updated from a background thread.
        lifecycleScope.launch(Dispatchers.IO) {
            // Ler calculos do caixadia
            val calculosCaixa = GlobalCaixa.getCalculosCaixa(caixaDia.idcx, caixaDia.data)
            // The CalculosCaixa is only needed to create the CaixaDTO
            val caixaDTO = caixaDia.toCaixaDTO(calculosCaixa)

            currentCaixaDia = caixaDTO
            viewModel.currentCaixa = currentCaixaDia

            withContext(Dispatchers.Main) {
                // Removes the earlier rendering so that repeated resumes do not stack layouts.
                binding?.heavyFrame?.removeAllViews()

                val viewBinding = IncludeLayoutConsultaCaixaBinding.inflate(layoutInflater)
                binding?.heavyFrame?.addView(viewBinding.root)

                LayoutConsultaCaixaRenderer.render(caixaDTO, layoutInflater, viewBinding)

                // The spinner is hidden only after the summary is drawn.
                binding?.circularProgressbar?.visibility = View.GONE
            }
        }
    }
}
