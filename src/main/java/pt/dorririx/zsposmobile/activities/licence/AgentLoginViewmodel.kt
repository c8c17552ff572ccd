/*
 * A Hilt view model drives agent login and licence renewal or recovery as a small state machine
 * that the UI observes through a StateFlow. The UI sends AgentLoginAction events to onAction,
 * which runs each one on the IO dispatcher and routes it to a handler that writes the next
 * AgentLoginState. The intended path is Login, then a Confirm action that builds a confirmation
 * dialog carrying the follow-up Renew or Recover action, then that action. That last step calls
 * the repository and, on success, stores the returned licence through DbAdapterLicence. Failures
 * become Error states holding a message resource.
 */
package pt.dorririx.zsposmobile.activities.licence

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.agent.LicenseInfoRequest
import pt.dorririx.zsposmobile.api.zapi.repository.LicenceApiRepoInterface
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.common.ZSExceptionInterface
import pt.dorririx.zsposmobile.common.getMessageResource
import pt.dorririx.zsposmobile.db.tables.DbAdapterLicence
import pt.dorririx.zsposmobile.models.LicenceInfo

@HiltViewModel
class AgentLoginViewmodel @Inject constructor(
    val savedStateHandle: SavedStateHandle,
    val repo: LicenceApiRepoInterface
): ViewModel() {
    /**
     * Both credentials are recorded by loginAgent before the request is made, so they hold the
     * last attempted values even when login fails; only this class can set them.
     */
    var agentUser: String? =null
        private set
    var agentPassword: String? =null
        private set

    /**
     * Single mutable source of state; every handler overwrites it rather than merging, and it
     * starts as Idle.
     */
    private val _state = MutableStateFlow<AgentLoginState>(AgentLoginState.Idle)
    /**
     * stateIn keeps the upstream collected while the UI observes it and for 5 seconds after the
     * last collector leaves, so a quick configuration change does not restart it.
     */
    val state:StateFlow<AgentLoginState> =  _state
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AgentLoginState.Idle)

    /**
     * Each event runs in its own coroutine and the returned Job is discarded, so events sent close
     * together can run at the same time, and whichever handler writes _state last decides the
     * shown state.
     */
    fun onAction(event: AgentLoginAction) = viewModelScope.launch(Dispatchers.IO) {
        when(event){
            is AgentLoginAction.Login -> loginAgent(event.username,event.password)
            is AgentLoginAction.ConfirmRecoverLicence -> confirmRecover(event, event.licence)
            // Both exit actions return early while a request is Loading, so dismissing the dialog
            // cannot hide the result of a call still in flight.
            AgentLoginAction.ExitFail ->
                if(_state.value is AgentLoginState.Loading) return@launch else _state.value= AgentLoginState.DismissDialog
            AgentLoginAction.ExitOK -> if(_state.value is AgentLoginState.Loading) return@launch else _state.value =  AgentLoginState.DismissDialogWithSuccess
            is AgentLoginAction.ConfirmRenewLicence -> this@AgentLoginViewmodel.confirmRenew(event.authHash, event.licence)
            is AgentLoginAction.RecoverLicence -> recoverLicence(event.authHash,event.licence )
            is AgentLoginAction.RenewLicence -> this@AgentLoginViewmodel.renewLicence(event.authHash,event.licence )
            is AgentLoginAction.SetIdle -> _state.value = AgentLoginState.Idle

        }
    }

    /**
     * Sets Loading, then calls agentLogin; on success it pairs the returned authHash with the
     * licence currently held by DbAdapterLicence so the confirm step has both.
     */
    private suspend fun loginAgent(username:String, password:String) {
        agentUser = username
        agentPassword = password

        _state.value = AgentLoginState.Loading
        val result = repo.agentLogin(username, password)
        result
            .onSuccess { response ->
                val lic = DbAdapterLicence.licence
                _state.value = AgentLoginState.LoginSuccess(response.authHash, lic)
            }
            .onFailure { e ->
                if (e is ZSExceptionInterface) {
                    // ZSExceptionInterface errors supply their own message resource; any other
                    // throwable falls back to error_invalid_login with the exception text, or
                    // empty text when the message is null.
                    _state.value = AgentLoginState.Error(e.getMessageResource())
                } else
                    _state.value = AgentLoginState.Error(
                        MessageResource.ResourceStringWithMessage(
                            R.string.error_invalid_login, e.message ?: ""
                        )
                    )
            }
    }

    /**
     * A null licence ends in an ErrorFetchLicence error and no dialog. Otherwise the dialog lists
     * designacao, contribuinte, loja and num_serie, showing null strings as empty, and confirming
     * dispatches RenewLicence with the same authHash and the now non-null licence.
     */
    private fun confirmRenew(authHash:String, lic: LicenceInfo?) {
        if(lic == null){
            _state.value= AgentLoginState.Error(MessageResource.ResourceString(R.string.ErrorFetchLicence))
            return
        }
        _state.value = AgentLoginState.ConfirmDialog(
            title = MessageResource.ResourceString(R.string.ConfirmLicenceRenewTitle),
            message = listOf(
                MessageResource.ResourceString(R.string.ConfirmLicenceRenewMsg),
                MessageResource.ResourceString(R.string.User_, lic.designacao?: ""),
                MessageResource.ResourceString(R.string.Nif_, lic.contribuinte?: ""),
                MessageResource.ResourceString(R.string.Loja_, lic.loja.toString()),
                MessageResource.ResourceString(R.string.serial_, lic.num_serie?: "")
            ),
            confirmAction = AgentLoginAction.RenewLicence(authHash = authHash, licence = lic)
        )
    }

    /**
     * Wraps authHash and licence in a LicenseInfoRequest and folds the repository result into
     * either an Error or a success dialog.
     */
    private suspend fun renewLicence(authHash:String, lic: LicenceInfo) {
        _state.value = AgentLoginState.Loading
        val licReq = LicenseInfoRequest(authHash = authHash, licence = lic)
        repo.renewLicence(licReq).fold(
            onFailure = { e ->
                if (e is ZSExceptionInterface) {
                    _state.value = AgentLoginState.Error(e.getMessageResource())
                } else
                    _state.value = AgentLoginState.Error(
                        MessageResource.ResourceStringWithMessage(
                            R.string.errorRenewLicence, e.message ?: ""
                        )
                    )
            },
            onSuccess = { licInfo ->
                DbAdapterLicence.setLicence(licInfo)
                _state.value = AgentLoginState.InformationDialog(
                    title = MessageResource.ResourceString(R.string.success),
                    message = listOf(
                        MessageResource.ResourceString(R.string.licence_renewed_ok)
                    ),
                    okAction = AgentLoginAction.ExitOK
                )

            }
        )
    }

    /**
     * Mirrors confirmRenew, but it reads authHash from the event itself, and confirming dispatches
     * RecoverLicence instead.
     */
    private fun confirmRecover(event: AgentLoginAction.ConfirmRecoverLicence, lic: LicenceInfo?) {
        if(lic == null){
            _state.value= AgentLoginState.Error(MessageResource.ResourceString(R.string.ErrorFetchLicence))
            return
        }
        _state.value = AgentLoginState.ConfirmDialog(
            title = MessageResource.ResourceString(R.string.ConfirmLicenceRecoverTitle),
            message = listOf(
                MessageResource.ResourceString(R.string.ConfirmLicenceRecoverMsg),
                MessageResource.ResourceString(R.string.User_, lic.designacao ?: ""),
                MessageResource.ResourceString(R.string.Nif_, lic.contribuinte ?: ""),
                MessageResource.ResourceString(R.string.Loja_, lic.loja.toString()),
                MessageResource.ResourceString(R.string.serial_, lic.num_serie ?: "")
            ),
            confirmAction = AgentLoginAction.RecoverLicence(authHash =event.authHash, licence = lic)
        )
    }

    /**
     * Same pattern as renewLicence, using recoverLicence and falling back to errorRecoverLicence
     * for errors that do not implement ZSExceptionInterface.
     */
    private suspend fun recoverLicence(authHash:String, lic: LicenceInfo) {
        _state.value = AgentLoginState.Loading
        val licReq = LicenseInfoRequest(authHash = authHash, licence = lic)
        val result = repo.recoverLicence(licReq)
        result.fold(onFailure = { e ->
            if (e is ZSExceptionInterface) {
                _state.value = AgentLoginState.Error(e.getMessageResource())
            } else
                _state.value = AgentLoginState.Error(
                    MessageResource.ResourceStringWithMessage(
                        R.string.errorRecoverLicence, e.message ?: ""
                    )
                )
            }, onSuccess = { licInfo ->
                DbAdapterLicence.setLicence(licInfo)
                _state.value = AgentLoginState.InformationDialog(
                    title = MessageResource.ResourceString(R.string.success),
                    message = listOf(
                        MessageResource.ResourceString(R.string.licence_recovered_ok)
                    ),
                    okAction = AgentLoginAction.ExitOK
                )
            })
    }
}
