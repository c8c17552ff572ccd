package pt.dorririx.zsposmobile.api.common

/**
 * State of a request: not started, running, done with data, or failed.
 */
sealed class Result<out T> {
    data object Idle : Result<Nothing>()
    data object Loading : Result<Nothing>()
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Throwable) : Result<Nothing>()
}
