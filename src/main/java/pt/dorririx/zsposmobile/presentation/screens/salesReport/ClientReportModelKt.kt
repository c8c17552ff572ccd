/*
 * Converts Cliente objects, including a null one, into ClientReportModel values, turning each
 * missing field into an empty string.
 */
@file:JvmName("ClientReportModelKt")

package pt.dorririx.zsposmobile.presentation.screens.salesReport

import pt.dorririx.zsposmobile.models.Cliente

fun Cliente?.toClientReportModel(): ClientReportModel {
    return ClientReportModel(
        doc = this?.nif.orEmpty(),
        name = this?.nome.orEmpty(),
        email = this?.email.orEmpty()
    )
}

fun ArrayList<Cliente>.toClientReportList(): List<ClientReportModel> {
    return map { it.toClientReportModel() }
}
