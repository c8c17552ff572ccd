/*
 * Decides whether a document may be annulled and reports the answer through the pode callback. GT,
 * GR and GD documents in a Portuguese store are allowed when they have no AT code, and otherwise
 * only before their load date and time. EC, OC and RC documents are always allowed. Any other
 * document is refused if it has compensated a non-GT/GR document or if it is dated before the
 * EXPORT_SAFT setting. If neither blocks it, it is allowed when it has local sales lines, or after
 * a full copy with sales lines is fetched from the server.
 */
package pt.dorririx.zsposmobile.activities

import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.ConnectionChecker
import pt.dorririx.zsposmobile.db.tables.DbAdapterCompensacoes
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.StoreConfiguration

class DocumentDetailsPodeAnular(val doc: Documento, private val details: DocumentDetails, private val pode: (valid: Boolean) -> Unit) {
    suspend operator fun invoke() {
        if ((doc.doc == "GT" || doc.doc == "GR" || doc.doc == "GD") && details.store.isPortugal) {
            // A null or empty AT code allows annulment without looking at the load date.
            if (doc.atDocCodeID == null || doc.atDocCodeID!!.isEmpty()) {
                pode.invoke(true)
                return
            }

            // Stays false if either parse throws, so an unreadable date or time refuses annulment.
            var valid = false

            try {
                // LocalDate and LocalTime parse ISO-8601 text only, such as yyyy-MM-dd and HH:mm
                // or HH:mm:ss; any other format throws and is logged below.
                val documentDate = LocalDate.parse(doc.datacarga)
                val documentTime = LocalTime.parse(doc.horacarga)
                val documentDensity = documentDate.atTime(documentTime)
                val now = LocalDateTime.now()

                // Allowed only while now is strictly before the load moment; a load moment equal
                // to or earlier than now refuses.
                valid = now < documentDensity
            } catch (e: Exception) {
                Logger.e(e)
            }

            pode.invoke(valid)
        } else if (doc.doc == "EC" || doc.doc == "OC" || doc.doc == "RC") {
            pode.invoke(true)
        } else {
            // Set to true by anything that blocks annulment: a compensated document, an early date
            // or a parse failure.
            var hasCompensated = false

            val compensatedList = DbAdapterCompensacoes.getDocumentosCompensados(doc)
            if (compensatedList.isNotEmpty()) {
                for (d in compensatedList) {
                    // GT and GR entries are skipped; the first compensated document of any other
                    // type blocks annulment and ends the loop.
                    if (d.doc != "GT" && d.doc != "GR") {
                        hasCompensated = true
                        break
                    }
                }
            }
            // The date check runs only when no compensation has already blocked the document.
            if (!hasCompensated) {
                try {
                    // doc.data is read as yyyy-MM-dd while the setting is read as yyyyMMdd.
                    val docdate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(doc.data)
                    val dateMinimum = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(DbAdapterStore.getStoreSetting(StoreConfiguration.EXPORT_SAFT, "20000101"))
                    // Both dates parse to midnight, so a document from the same day as the minimum
                    // passes and only an earlier day blocks.
                    if (docdate != null && docdate.before(dateMinimum)) {
                        hasCompensated = true
                    }
                } catch (e: ParseException) {
                    Logger.e(e)
                    // An unparseable date blocks annulment rather than letting the document
                    // through.
                    hasCompensated = true
                }
            }

            if (hasCompensated) {
                pode.invoke(false)
            } else if (doc.vendas.isNotEmpty()) {
                pode.invoke(true)
            } else if (!ConnectionChecker(details).isConnected()) {
                // Only in this branch are the error dialog and pode run on the main dispatcher;
                // the other branches call pode on whatever context invoke runs in.
                withContext(Dispatchers.Main) {
                    UIToolkit.showErrorDialog(details, message = R.string.no_internet)
                    pode.invoke(false)
                }
            } else {
                // Get this document from server
                val result = details.docsRepo.get().getFullDocument(doc.doc, doc.serie, doc.numero)

                val resultValue = result.getOrNull()
                // Success needs both no exception and a non-null value; a fetched document with no
                // sales lines is still refused.
                if (result.exceptionOrNull() == null && resultValue != null) {
                    if (resultValue.vendas.isNotEmpty()) {
                        // The fetched document is stored locally and replaces details.document
                        // before pode runs, so the caller sees the full copy.
                        DbAdapterDocumentos.insertDocumento(resultValue)
                        details.document = resultValue
                        pode.invoke(true)
                    } else {
                        pode.invoke(false)
                    }
                } else {
                    pode.invoke(false)
                }
            }
        }
    }
}
