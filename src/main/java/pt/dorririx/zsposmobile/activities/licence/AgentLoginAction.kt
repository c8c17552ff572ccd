/*
 * Actions for the licence agent-login flow. Login carries credentials, and the Exit and SetIdle
 * objects carry no data. Renew and recover each pair a confirm step, whose licence may be null,
 * with a step that requires a LicenceInfo, and every one of these carries an authHash.
 */
package pt.dorririx.zsposmobile.activities.licence

import pt.dorririx.zsposmobile.models.LicenceInfo

sealed interface AgentLoginAction {
  data class Login(val username: String, val password: String) : AgentLoginAction
  data object ExitOK : AgentLoginAction
  data object ExitFail : AgentLoginAction
  data object SetIdle : AgentLoginAction
  data class ConfirmRenewLicence(
    val authHash: String,
    val licence: LicenceInfo?
  ) : AgentLoginAction
  data class RenewLicence(
    val authHash: String,
    val licence: LicenceInfo
  ) : AgentLoginAction
  data class ConfirmRecoverLicence(
    val authHash: String,
    val licence: LicenceInfo?
  ) : AgentLoginAction
  data class RecoverLicence(
    val authHash: String,
    val licence: LicenceInfo
  ) : AgentLoginAction

}
