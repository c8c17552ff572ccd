/*
 * Keys a document by loja, docType, serie, numero and service; only status, response and
 * lastUpdate are var and change in place.
 */
package pt.dorririx.zsposmobile.models.ui

import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.SyncStatus

data class FeapDocStatus(
    val loja: Int,
    val docType: DocType,
    val serie: String,
    val numero: Int,
    val service: String,
    var status: SyncStatus,
    var response: String,
    var lastUpdate: String,
)
