/*
 * Hosts the sales report Compose screen: it feeds the view model's state to ScreenSalesReport and
 * sends user actions back through onAction. A separate coroutine listens for one-shot events from
 * the view model, closing the activity on NavigateBack and starting a printer job on Print. Both
 * print paths read the store and the user in session from the static adapters, and expect both to
 * be set.
 */
package pt.dorririx.zsposmobile.activities

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.integrations.printer.SalesReportPeriodicPrint
import pt.dorririx.zsposmobile.integrations.printer.SalesReportPrint
import pt.dorririx.zsposmobile.presentation.screens.salesReport.ScreenSalesReport
import pt.dorririx.zsposmobile.presentation.screens.salesReport.SalesReportViewModel

@AndroidEntryPoint
class SalesReportActivity: Hilt_SalesReportActivity() {

    private val viewModel: SalesReportViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // collectAsStateWithLifecycle only collects while the activity is at least STARTED, so
            // recomposition stops in the background.
            val uiStateUI = viewModel.uiState.collectAsStateWithLifecycle()
            ScreenSalesReport(uiState = uiStateUI.value, viewModel::onAction)
        }
        // Runs after setContent; the coroutine is tied to lifecycleScope, so collection ends when
        // the activity is destroyed.
        collectEvents()
    }

    private fun collectEvents() {
        lifecycleScope.launch {
            viewModel.screenEventFlow.collect { event ->
                when(event){
                    SalesReportViewModel.SalesReportEvents.NavigateBack -> {
                        finish()
                    }
                    is SalesReportViewModel.SalesReportEvents.Print -> {
                        // Periodic reports are built from a day count, a date range and a detailed
                        // flag, while the other branch prints content the view model has already
                        // prepared.
                        if (event.isPeriodicType){
                            // The periodic job runs in its own coroutine, so the event collector
                            // does not wait on it before taking the next event.
                            lifecycleScope.launch {
                                SalesReportPeriodicPrint(
                                    this@SalesReportActivity, originalContext,
                                    event.days, event.startDate, event.endDate,event.detailed,
                                    DbAdapterStore.store!!, DbAdapterSessao.userInSession!!)
                                    .startPrint(this@SalesReportActivity,true, false,true,false, false,
                                        null)
                            }
                        }else {
                            // This print runs inline inside the collector, so further events wait
                            // until startPrint returns.
                            SalesReportPrint(
                                this@SalesReportActivity, originalContext,
                                event.content,
                                event.type,
                                event.startDate, event.endDate,
                                DbAdapterStore.store!!, DbAdapterSessao.userInSession!!)
                                .startPrint(this@SalesReportActivity,true, false,true,false, false,
                                    null)
                        }
                    }
                }
            }
        }
    }
}
