/*
 * Runs a suspending request on the given dispatcher and wraps the outcome in a Result instead of
 * throwing. Any Exception goes to catchExceptions, which turns HTTP errors into failures carrying
 * a user message parsed from the error body.
 */
package pt.dorririx.zsposmobile.presentation.util

import android.util.Log
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.api.dojo.response.DojoAPIError
import retrofit2.HttpException

suspend fun <T> safeRequest(
    dispatcher: CoroutineDispatcher,
    block : suspend CoroutineScope.()->T
): Result<T> {
    return withContext(dispatcher){
        try {
            Result.success(block())
        }catch (e : Exception) {
            catchExceptions(e)
        }
    }
}

private fun <T> catchExceptions(error : Exception) : Result<T>{
    return when(error) {
        is HttpException -> {
            // A missing response or body gives null here.
            val jsonInString = error.response()?.errorBody()?.string()
            Result.failure(
                exception = Exception(
                    try {
                        // A null or malformed body makes this throw, and the catch then falls back
                        // to the HTTP status message.
                        Gson().fromJson(jsonInString, DojoAPIError::class.java).userMessage
                    }catch(exception : Exception){
                        error.message()
                    }
                )
            )

        }
        else -> {
            // Exceptions other than HttpException are logged with their stack trace and returned
            // unchanged.
            Log.d("SAFE_REQUEST", "catchExceptions: ${error.stackTraceToString()}")
            Result.failure(error)
        }
    }
}
