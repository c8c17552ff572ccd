/*
 * Sends a stored document to TicketBAI in the background through WorkManager. enqueueDoc packs the
 * document's doc, serie and numero into the work input, delays the first run by two minutes,
 * requires a connected network and sets exponential backoff. doWork reads those keys back, reloads
 * the document from the database and passes it to TicketBaiRepository. A false result asks
 * WorkManager for a retry, while missing input or a missing document ends the work as a success so
 * it is not repeated.
 */
package pt.dorririx.zsposmobile.work

import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import java.util.concurrent.TimeUnit

import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.ticketbai.TicketBaiRepository

class SendDocToTicketBAIWorker @AssistedInject constructor(
    @Assisted private val appContext : Context,
    @Assisted workerParams : WorkerParameters,
    private val repo: TicketBaiRepository,
) : CoroutineWorker(appContext, workerParams) {

    companion object {
        private const val DOC = "doc"
        private const val SERIE = "serie"
        private const val NUMERO = "numero"

        /**
         * Only the three lookup keys are stored, not the document itself, so doWork sees whatever
         * the database holds when it runs.
         */
        fun enqueueDoc(doc: Documento, appContext: Context) {
            val workManager = WorkManager.getInstance(appContext)

            val data = Data.Builder()
                .putString(DOC, doc.doc)
                .putString(SERIE, doc.serie)
                .putInt(NUMERO, doc.numero)
                .build()

            val requestBuilder = OneTimeWorkRequest.Builder(SendDocToTicketBAIWorker::class.java)
                .setInputData(data)
                .setInitialDelay(2, TimeUnit.MINUTES)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    2,
                    TimeUnit.MINUTES
                )

            val sendDocToTicketBaiWorkRequest = requestBuilder.addTag("SendDocToTicketBAIWorker")
                .setConstraints(
                    Constraints(
                        requiredNetworkType = NetworkType.CONNECTED
                    )
                ).build()

            workManager.enqueue(sendDocToTicketBaiWorkRequest)
        }
    }

    override suspend fun doWork(): Result {
        // Missing input returns success rather than failure, so a malformed request is dropped
        // without retries.
        val doc = inputData.getString(DOC) ?: return Result.success()
        val serie = inputData.getString(SERIE) ?: return Result.success()
        // An absent number falls back to -1, and that value is passed to the lookup as numero.
        val numero = inputData.getInt(NUMERO, -1)

        val documento = DbAdapterDocumentos.getDocument(doc, serie, numero)

        if (documento == null) {
            Logger.w("Document to send is null at SendDocToTicketBAIWorker")
            return Result.success()
        }

        // Passes appContext because the repository call takes a Context alongside the reloaded
        // document.
        return if (repo.registerDocumentFromWorkManager(documento, appContext)) {
            Result.success()
        } else {
            // retry() schedules another attempt using the backoff set at enqueue.
            Result.retry()
        }
    }
}
