/*
 * Validation result: the new document type and lines, or failure.
 */
package pt.dorririx.zsposmobile.usecase

import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.DocType

interface OnConsumoValidated {
    fun onSuccess(newDocType: DocType, newConsumo: List<Consumo>)
    fun onFailure()
}
