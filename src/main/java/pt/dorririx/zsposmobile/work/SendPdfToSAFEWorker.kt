/*
 * Queues a PDF for signing through SAFERepository and runs that job in the background with
 * WorkManager. enqueuePdf records status 2 and a fresh UUID for the document through
 * DbAdapterSAFE. It then packs the document's fields into input data under the companion keys and
 * schedules a one-time request whose id is that same UUID. doWork reads those keys back, rebuilds
 * the SAFEPdfInfoInput and waits on repo.signPdfFromCodeAndSave, turning its success or error
 * callback into the WorkManager result. The key names must match on both sides, since doWork reads
 * exactly what enqueuePdf writes.
 */
package pt.dorririx.zsposmobile.work

import android.content.Context
import android.net.Uri
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import pt.dorririx.zsposmobile.common.PDFNotFoundException
import pt.dorririx.zsposmobile.db.tables.DbAdapterSAFE
import pt.dorririx.zsposmobile.integrations.printer.PdfFileInfo
import pt.dorririx.zsposmobile.integrations.safe.SAFERepository
import pt.dorririx.zsposmobile.integrations.safe.data.SAFEPdfInfoInput

/**
 * Built through assisted injection: WorkManager's factory supplies the context and parameters,
 * while the Dagger graph supplies repo.
 */
class SendPdfToSAFEWorker @AssistedInject constructor(
    @Assisted private val appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val repo: SAFERepository,
) : CoroutineWorker(appContext, workerParams) {

    companion object {
        private const val PDF_TO_SIGN_URI = "pdf_to_sign"
        private const val PDF_FILE_NAME = "pdf_file_name"
        private const val NUMERO = "numero"
        private const val DOC = "doc"
        private const val SERIE = "serie"
        private const val DATA_ALTERACAO = "data_alteracao"
        private const val WORK_ID = "work_id"
        private const val CLIENT_ID = "client_id"

        /**
         * The first run waits at least two minutes and needs a connected network. Retries back off
         * exponentially from two minutes, giving waits of 2, 4, 8 minutes and so on.
         */
        fun enqueuePdf(doc: SAFEPdfInfoInput, appContext: Context) {
            val uuid = UUID.randomUUID()
            DbAdapterSAFE.updateSAFEPdfStatus(
                doc.doc,
                doc.serie,
                doc.numero,
                2,
                uuid.toString()
            )
            // The request id, the WORK_ID input and the value stored in the database are all the
            // same UUID.
            val instance = WorkManager.getInstance(appContext)
            instance.enqueue(
                OneTimeWorkRequestBuilder<SendPdfToSAFEWorker>()
                    .setInputData(
                        workDataOf(
                            DOC to doc.doc,
                            SERIE to doc.serie,
                            NUMERO to doc.numero,
                            PDF_TO_SIGN_URI to doc.inputFileInfo.uri.toString(),
                            PDF_FILE_NAME to doc.inputFileInfo.name,
                            DATA_ALTERACAO to doc.dataAlteracao,
                            WORK_ID to uuid.toString(),
                            CLIENT_ID to doc.clientID
                        )
                    )
                    .setInitialDelay(2, TimeUnit.MINUTES)
                    .setBackoffCriteria(
                        BackoffPolicy.EXPONENTIAL,
                        2,
                        TimeUnit.MINUTES
                    ).addTag(SendPdfToSAFEWorker::class.java.simpleName)
                    .setId(uuid)
                    .setConstraints(
                        Constraints(NetworkType.CONNECTED)
                    )
                    .build()
            )
        }
    }

    override suspend fun doWork(): Result {
        // A missing URI or file name ends the job as a success, so WorkManager neither retries it
        // nor marks it failed.
        val pdfToSignURI = inputData.getString(PDF_TO_SIGN_URI) ?: return Result.success()

        val fileName = inputData.getString(PDF_FILE_NAME) ?: return Result.success()

        // The number and the client id fall back to -1 when they are absent.
        val numero = inputData.getInt(NUMERO, -1)

        // Ler o DOC (ou "" se não houver)
        val doc = inputData.getString(DOC) ?: ""

        // Ler a SERIE (ou "" se não houver)
        val serie = inputData.getString(SERIE) ?: ""

        val input = SAFEPdfInfoInput(
            numero = numero,
            doc = doc,
            serie = serie,
            inputFileInfo = pdfToSignURI.let { uriInput ->
                PdfFileInfo(
                    name = fileName,
                    uri = Uri.parse(uriInput)
                )
            },
            dataAlteracao = inputData.getString(DATA_ALTERACAO),
            workID = inputData.getString(WORK_ID),
            clientID = inputData.getInt(CLIENT_ID, -1)
        )

        // The worker stays suspended until repo calls one of its callbacks. A PDFNotFoundException
        // fails the job at once, while any other error retries it.
        return suspendCoroutine { continuation ->
            repo.signPdfFromCodeAndSave(
                context = appContext, docSafe = input, callback = {
                    continuation.resume(Result.success())
                }, onError = { error ->
                    when (error) {
                        is PDFNotFoundException -> continuation.resume(Result.failure())
                        else -> if (runAttemptCount > 10) {
                            // runAttemptCount is 0 on the first run, so failure comes on the
                            // twelfth run, after eleven retries.
                            continuation.resume(Result.failure())
                        } else {
                            continuation.resume(Result.retry())
                        }
                    }
                }
            )
        }
    }
}
