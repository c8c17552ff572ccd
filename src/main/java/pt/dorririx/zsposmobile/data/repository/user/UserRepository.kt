/*
 * Suspend checks on asking Obs by document type or sigla, and Result-wrapped queries for the VAT
 * regime.
 */
package pt.dorririx.zsposmobile.data.repository.user

import pt.dorririx.zsposmobile.models.DocType

interface UserRepository {
    suspend fun shouldAskObsForDocType(docType: DocType): Boolean
    suspend fun shouldAskObsByDocSigla(sigla: String?): Boolean
    suspend fun hasNotSetRegimeIVA(): Result<Boolean>
    suspend fun getRegimeIVA(): Result<String?>
}
