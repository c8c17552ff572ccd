/*
 * Tools operations returning Result, so callers receive failures as values rather than exceptions.
 */
package pt.dorririx.zsposmobile.api.zstools

interface ZSToolsRepository {
    suspend fun authenticate(username: String, password: String, serial: String, store: Int): Result<String>
    suspend fun cleanStoreData(token: String): Result<Unit>
    suspend fun sendCleanDatabaseActionLog(token: String): Result<Unit>
}
