/*
 * Holds either a typed successful value or a failure with an optional message.
 */
package pt.dorririx.zsposmobile.api.model

sealed class ResultWrapper<out T> {
    data class Success<out T>(val content: T) : ResultWrapper<T>()
    data class Failure(val errorMessage: String?) : ResultWrapper<Nothing>()
}
