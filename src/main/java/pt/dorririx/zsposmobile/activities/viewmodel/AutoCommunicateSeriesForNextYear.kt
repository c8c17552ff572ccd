package pt.dorririx.zsposmobile.activities.viewmodel

import java.time.LocalDate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import pt.dorririx.zsposmobile.api.zsdis.ZsdisAuthorization
import pt.dorririx.zsposmobile.db.tables.DbAdapterATCUD
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos

/**
 * Series are read for the current year but communicated for the following one, each in its own
 * coroutine, so this returns before any communication finishes.
 */
fun SeriesATViewModel.autoCommunicateSeriesForNextYear(scope: CoroutineScope, currentDate: LocalDate) {
    // Communicate all series automatically for next year
    val currentYear = currentDate.year
    // For 2024 this gives "2025"; substring(2) below keeps "25".
    val nextYear = (currentYear + 1).toString()
    //Get all series for the current year
    val series = DbAdapterDocumentos.getDocumentSeriesAutoForYear(currentYear)
    val authorization = ZsdisAuthorization.getAuthorizationForSeriesAT()
    val model = this
    // iterate with doc and serie
    series.forEach { serie ->
        val numAWelement = serie.serie.indexOf("TA")
        // Only the first "TA" is used; series without it are skipped, and replaceRange throws if
        // fewer than two characters follow it.
        if (numAWelement >= 0) {
            // The two digits after "TA" hold the year
            val newSerie = serie.serie.replaceRange(numAWelement + 2, numAWelement + 4, nextYear.substring(2)).toString()
            //Have ATCUD for this Serie/Year
            if (!DbAdapterATCUD.hasATCUDForDocSerieAno(serie.doc, newSerie, nextYear)) {
                //Communicate Silently
                scope.launch {
                    communicateNextYearSeries(serie, newSerie, nextYear, model, authorization)
                }
            }
        }
    }
}
