/*
 * Loads a sales report for a chosen day range and report type, and publishes the range, the report
 * rows and a loading flag through LiveData. A change of range or type calls
 * loadDataForDateRangeAndType, which stops the global background sync and then works on the IO
 * dispatcher. There it syncs critical data once, pulls matching documents from the remote API into
 * the local database, and reads the report back from that database. A generation counter lets only
 * the newest load publish its rows. The global sync task is then recreated and restarted, and demo
 * or offline mode skips loading entirely.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import android.app.Application
import android.os.AsyncTask
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.adapters.SalesReportAdapter
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.tools.toDbFormat
import pt.dorririx.zsposmobile.tools.toLocalDateTime
import pt.dorririx.zsposmobile.zapi.DocumentsComunicator
import pt.dorririx.zsposmobile.zapi.Sync
import pt.dorririx.zsposmobile.zapi.Zapi

class SalesReportViewModel(private val app: Application) : AndroidViewModel(app){

    /**
     * Holds a pair of whether a load is running and the message to show; loadingState exposes it
     * read-only.
     */
    var loading = MutableLiveData<Pair<Boolean, String>>()
    val loadingState get() = loading as LiveData<Pair<Boolean, String>>

    private var syncOK : Boolean = false

    /**
     * Both dates start at midnight today, so the default range covers a single day.
     */
    private var selectedStartDate = LocalDateTime.now().truncatedTo(ChronoUnit.DAYS)
    private var selectedEndDate = LocalDateTime.now().truncatedTo(ChronoUnit.DAYS)
    private var dateRange = MutableLiveData<Pair<LocalDateTime, LocalDateTime>>(Pair(selectedStartDate, selectedEndDate))
    private var content = MutableLiveData<ArrayList<SalesReportAdapter.SalesReportItem>>(arrayListOf())

    fun getStartDate() = selectedStartDate

    fun getEndDate() = selectedEndDate

    fun dateRangeChanged() = dateRange as LiveData<Pair<LocalDateTime, LocalDateTime>>

    /**
     * Report type passed to getSalesReport; it starts at 2 until setReportType changes it.
     */
    private var curType = 2
    fun getCurrentType(): Int = curType

    /**
     * Raised once per load request; volatile so the IO coroutine reads the latest value. For
     * example, two quick range changes take generations 1 and 2, and if load 1 finishes last, 1 !=
     * 2 and its rows are dropped.
     */
    @Volatile
    private var loadGeneration = 0

    /**
     * Switches to the main dispatcher before posting; the message defaults to the
     * downloading-documents string.
     */
    suspend fun setLoadingState(load: Boolean, message: String = app.getString(R.string.DownloadingDocMsg)) = withContext(Dispatchers.Main) {
        loading.postValue(Pair(load, message))
    }

    val adapterContent get() = content as LiveData<ArrayList<SalesReportAdapter.SalesReportItem>>

    /**
     * Both ends are truncated to the start of their day, the new range is posted, and a reload
     * starts.
     */
    fun setDateRangeMillis(startMillis: Long, endMillis: Long) {
        selectedStartDate = startMillis.toLocalDateTime().truncatedTo(ChronoUnit.DAYS)
        selectedEndDate = endMillis.toLocalDateTime().truncatedTo(ChronoUnit.DAYS)
        dateRange.postValue(Pair(selectedStartDate, selectedEndDate))
        loadDataForDateRangeAndType()
    }

    fun setReportType(type: Int) {
        curType = type
        loadDataForDateRangeAndType()
    }

    private fun loadDataForDateRangeAndType() {
        // In demo or offline mode nothing is fetched, so the current report rows stay as they are.
        if(Global.getInstance().demoMode || Global.isOfflineVersion(app)) {
            return
        }

        // Any exception from cancelling is only printed, so a missing or failing sync task does
        // not stop the reload.
        try {
            Global.getInstance().sync.cancel(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The generation and the selected values are copied so that later changes cannot alter
        // what this coroutine loads.
        val generation = ++loadGeneration
        val startDate = selectedStartDate
        val endDate = selectedEndDate
        val type = curType

        viewModelScope.launch(Dispatchers.IO) {
            this@SalesReportViewModel.setLoadingState(true)

            // Critical data is synced until it succeeds once; after a failure the next load tries
            // again.
            if (!syncOK){ syncOK = Zapi.getInstance(app).syncCriticalData(true); }

            val startDateStirng = startDate.toDbFormat()
            val endDateString = endDate.toDbFormat()

            // When sync failed, the remote fetch is skipped and the report uses only what is
            // already stored locally.
            if(syncOK) {
                // get sold documents from the specified date range to local db
                val request = DocumentsComunicator.getDocumentsRequest()
                // Matches documents dated within the range, both ends included, of the listed
                // types and with anulado=0.
                request.condition = "(data >= '" + startDateStirng + "' AND data <= '" + endDateString + "') AND "
                request.condition += " (doc IN ('FS', 'FA', 'FT', 'TK', 'VD', 'NC', 'RC') AND (anulado=0))"

                val apiVersion: String = "v2.3"
                val service = "documents/getInstances"

                val topDocument = Zapi.getInstance(app).sendRequest("document", request, apiVersion, service, DocumentsComunicator.TopDocument::class.java, null) as DocumentsComunicator.TopDocument?

                topDocument?.documents?.forEach {
                    it.sync = 0
                    DbAdapter.getInstance(app).InsertDocumento(it) //Get from API to local
                }
            }

            // The report always comes from the local database, whether or not the remote fetch
            // ran.
            val report = DbAdapter.getInstance(app).getSalesReport(startDateStirng, endDateString, type, true)

            if (generation == loadGeneration) content.postValue(report)

            // Cleared even for a stale load, so the flag can turn off while a newer load is still
            // running.
            this@SalesReportViewModel.setLoadingState(false)

            // restart the background sync
            Global.getInstance().sync?.cancel(true)
            // A fresh Sync bound to the main context replaces the cancelled one and runs on the
            // shared thread-pool executor.
            Global.getInstance().sync = Sync(null, Global.getInstance().MainContext)
            Global.getInstance().sync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null)
        }
    }
}
