/*
 * Sealed set of screen states for the signing-account flow, covering idle, loading, status checks,
 * login, registration, cancellation and errors, so a when over it can be exhaustive. Each state is
 * marked @Stable for Compose.
 */
package pt.dorririx.zsposmobile.integrations.safe

import androidx.compose.runtime.Stable
import pt.dorririx.zsposmobile.integrations.safe.data.SAFELoginResponse
import pt.dorririx.zsposmobile.integrations.safe.data.SAFEUIData

sealed interface UISAFEState{

    @Stable
    data object Idle : UISAFEState

    @Stable
    data class OnStatusCheck(
        val status: String
    ) : UISAFEState

    /**
     * The timer defaults to -1 when the caller gives none.
     */
    @Stable
    data class Loading(
        val message: String,
        val timer: Int = -1
    ) : UISAFEState

    /**
     * Pairs the raw login response with the data prepared for display.
     */
    @Stable
    data class LoginComplete(
        val loginData: SAFELoginResponse,
        val uiData: SAFEUIData
    ): UISAFEState

    @Stable
    data object RegisterComplete : UISAFEState

    @Stable
    data object PendingRegisterError : UISAFEState

    @Stable
    data object CancelComplete : UISAFEState

    @Stable
    data class Error(
        val message: String
    ) : UISAFEState

}
