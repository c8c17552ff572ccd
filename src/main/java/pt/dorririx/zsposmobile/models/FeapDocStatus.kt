/*
 * Sync state of one document for one service: the identifying fields are fixed, while status,
 * response and lastUpdate can change on the same instance.
 */
package pt.dorririx.zsposmobile.models

data class FeapDocStatus(val loja: Int,
                          val docType: DocType,
                          val serie: String,
                          val numero: Int,
                          val service: String,
                          var status: SyncStatus,
                          var response: String,
                          var lastUpdate: String)
