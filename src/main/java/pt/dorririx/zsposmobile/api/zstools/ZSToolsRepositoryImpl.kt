/*
 * Implements the repository by calling the API and mapping each reply to a Result. Status code 200
 * or 0 counts as success, and any other code becomes a failure carrying the server's message.
 * Exceptions thrown by the calls themselves, such as network or parsing errors, are caught and
 * returned as failures.
 */
package pt.dorririx.zsposmobile.api.zstools

import javax.inject.Inject
import pt.dorririx.zsposmobile.tools.TimeTools

class ZSToolsRepositoryImpl @Inject constructor(private val api: ZSToolsApi) :ZSToolsRepository {

    override suspend fun authenticate(
        username: String,
        password: String,
        serial: String,
        store: Int
    ): Result<String> {
        val req = ZsToolsAuthRequest(username, password, serial, store)
        return try {
            val resp = api.authenticate(req)
            // Example: a reply with statusCode 0 succeeds with its token, while 401 fails with
            // "Authentication failed: " plus the message.
            if (resp.statusCode == 200 || resp.statusCode == 0) {
                Result.success(resp.token)
            } else {
                Result.failure(Exception("Authentication failed: ${resp.statusMessage}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun cleanStoreData(token: String): Result<Unit> {
        return try {
            val req = CleanStoreRequest()
            // The request uses the defaults: keepCards false, initializeCards true,
            // keepCardsClient true. The raw token gets its Bearer prefix here.
            val resp = api.cleanStoreData(req, "Bearer $token")
            if (resp.statusCode == 200 || resp.statusCode == 0) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("Failed to clean store: ${resp.statusMessage}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun sendCleanDatabaseActionLog(token: String): Result<Unit> {
        // The timestamp is taken outside the try block, so anything thrown here reaches the caller
        // instead of becoming a failed Result.
        val da = TimeTools.currentDateTime()
        val req = LogRequest(listOf(LogItem(datetime = da)))
        return try {
            val resp = api.sendLog(req, "Bearer $token")
            if (resp.statusCode == 200 || resp.statusCode == 0) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("Failed to send log: ${resp.statusMessage}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
