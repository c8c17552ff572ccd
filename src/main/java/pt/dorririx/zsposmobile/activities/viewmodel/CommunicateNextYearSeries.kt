/*
 * Wraps a series and year into an ATCUD record and submits it through the view model's silent
 * communication.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import pt.dorririx.zsposmobile.api.model.request.Auth
import pt.dorririx.zsposmobile.models.AtcudDataClass
import pt.dorririx.zsposmobile.models.SerieDoc

suspend fun communicateNextYearSeries(serie: SerieDoc, newSerie: String, nextYear: String, model: SeriesATViewModel, authorization: Auth) {
    // The validity start is always the first day of nextYear, formatted as year-01-01.
    val atcud =
        AtcudDataClass(sigla = serie.doc, serie = newSerie, ano = nextYear, dataInicio = "$nextYear-01-01")
    model.communicateSilently(authorization, atcud);
}
