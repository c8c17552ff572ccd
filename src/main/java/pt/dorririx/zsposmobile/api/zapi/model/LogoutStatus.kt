/*
 * Sealed logout states; of the four, only Error carries data, the Throwable that caused it.
 */
package pt.dorririx.zsposmobile.api.zapi.model

sealed interface LogoutStatus {
    data object Idle : LogoutStatus
    data object Loading : LogoutStatus
    data object Success : LogoutStatus
    data class Error(val error: Throwable) : LogoutStatus
}
