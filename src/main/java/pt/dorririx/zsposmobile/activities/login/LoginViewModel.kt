/*
 * Runs the login screen. A login action checks connectivity, then logs out and logs in through the
 * auth repository on the IO dispatcher, and on success starts a synchronizer run. The
 * synchronizer's status stream is collected from init and turned into step lists, progress, status
 * messages and one-shot UI events. When the synchronizer reports SyncDone, a separate
 * document-series download runs, and only its result emits OnSyncSuccess or OnSyncFailed. resetDB
 * is set by the login path before the sync starts and read later by that download, so a login must
 * come before it.
 */
package pt.dorririx.zsposmobile.activities.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.merge
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.ConnectionChecker
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.SyncDirection
import pt.dorririx.zsposmobile.api.zapi.sync.SyncStepDown
import pt.dorririx.zsposmobile.api.zapi.sync.Synchronizer
import pt.dorririx.zsposmobile.api.zapi.sync.SynchronizerStatus
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.NumDocSerieSyncBlock
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.presentation.util.EventFlow
import pt.dorririx.zsposmobile.presentation.util.EventFlowImpl

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val synchronizer: Lazy<Synchronizer>,
    private val net: ConnectionChecker,
    private val authRepo: BaseRepositoryInterface,
    private val nucDocSerieSyncBlock: NumDocSerieSyncBlock
) : ViewModel(), EventFlow<LoginViewModel.LoginUiEvent> by EventFlowImpl() {

    /**
     * Set in startSyncAfterLoginOK and read by syncNumDocSeries, so the series download resets
     * data under the same rule as the main sync.
     */
    private var resetDB = false

    internal val syncStatuses = MutableStateFlow<List<SyncStepDown>>(listOf())
    internal val statusMessage = MutableStateFlow<List<MessageResource>>(listOf())
    /**
     * Starts at 1 and is set back to 1 at the start of every login, before any Syncing status
     * arrives.
     */
    internal val syncProgress = MutableStateFlow(1)
    /**
     * Emits true as soon as a login begins, before the synchronizer has started, and false if the
     * login fails; after that the synchronizer's own flow reports the running state.
     */
    private val customSyncRunningFlow = MutableSharedFlow<Boolean>()
    /**
     * Calling get() here resolves the Lazy synchronizer when the view model is constructed.
     */
    private val isSyncRunning: Flow<Boolean> =
        merge(customSyncRunningFlow, synchronizer.get().isSyncingFlow())


    val syncStepsList: StateFlow<List<SyncStepDown>> get() = syncStatuses.asStateFlow()
    fun getStatusMessage(): StateFlow<List<MessageResource>> = statusMessage.asStateFlow()
    val progress: StateFlow<Int> get() = syncProgress.asStateFlow()

    /**
     * Collection starts at construction, so statuses from any synchronizer run reach this screen.
     */
    init {
        observeSyncStatus()
    }

    sealed interface LoginUiEvent {
        data class OnLoginError(val messageRes: MessageResource?, val tr: Throwable? = null) : LoginUiEvent
        data object OnLogingIn : LoginUiEvent
        data object OnSyncSuccess : LoginUiEvent
        data object AskExit : LoginUiEvent
        data object OnUserCanceled : LoginUiEvent
        data object OnIdle : LoginUiEvent
        data class OnSyncFailed(val message: List<MessageResource>) : LoginUiEvent
    }

    sealed interface LoginUiAction {
        data class OnLogin(val nif: String, val user: String, val storeNumber: Int, val password: String) : LoginUiAction
        data object OnBackPressed : LoginUiAction
        data object StopSync : LoginUiAction
    }

    fun onAction(action: LoginUiAction) {
        when (action) {
            is LoginUiAction.OnLogin -> {
                // Without a connection no login is attempted; only the error event goes out.
                if (!net.isConnected())
                    emit(LoginUiEvent.OnLoginError(messageRes = MessageResource.ResourceString(R.string.netRequired)))
                else with(action) { doLogin(nif, user,storeNumber, password) }
            }

            is LoginUiAction.OnBackPressed -> {
                // While a sync runs, the UI is asked to confirm leaving; otherwise the back press
                // counts as a cancel.
                if(synchronizer.get().isSyncing())
                    emit(LoginUiEvent.AskExit)
                else
                    emit(LoginUiEvent.OnUserCanceled)
            }
            LoginUiAction.StopSync -> {
                synchronizer.get().stopSync()
                // OnIdle is emitted at once, without waiting for the synchronizer to report a
                // status.
                emit(LoginUiEvent.OnIdle)
            }
        }
    }

    internal fun emit(event: LoginUiEvent) {
        viewModelScope.sendEvent(event)
    }

    fun isSyncRunning(): Flow<Boolean> = isSyncRunning
    private fun observeSyncStatus() {
        viewModelScope.launch(Dispatchers.Main) {
            // Inside this collector, calls to emit with a LoginUiEvent resolve to the view model's
            // emit, because the collector's own emit only takes a SynchronizerStatus.
            val statusCollector = object : FlowCollector<SynchronizerStatus> {

                override suspend fun emit(value: SynchronizerStatus) {
                    // Each branch may send a UI event and then yields the message list that
                    // replaces statusMessage below.
                    val status = when (value) {
                        is SynchronizerStatus.Syncing -> {
                            syncStatuses.emit(value.syncStepsDown)
                            syncProgress.emit(value.syncPercent)
                            listOf(MessageResource.ResourceString(R.string.syncing))
                        }

                        is SynchronizerStatus.SyncDone -> {
                            // Launches the series download without waiting for it, so the
                            // final-step message shows until syncNumDocSeries replaces it on
                            // success.
                            syncNumDocSeries()
                            listOf(MessageResource.ResourceString(R.string.final_sync_step))
                        }

                        is SynchronizerStatus.Error -> {
                            // Error messages go out both as a failure event and as the shown
                            // status.
                            emit(LoginUiEvent.OnSyncFailed(value.messages))
                            value.messages
                        }

                        SynchronizerStatus.Canceled -> {
                            emit(LoginUiEvent.OnUserCanceled)
                            listOf(MessageResource.ResourceString(R.string.sync_canceled))
                        }

                        SynchronizerStatus.Idle -> {
                            emit(LoginUiEvent.OnIdle)
                            listOf(MessageResource.ResourceString(R.string.sync_stopped))
                        }

                        SynchronizerStatus.Paused -> {
                            emit(LoginUiEvent.OnIdle)
                            listOf(MessageResource.ResourceString(R.string.sync_paused))
                        }

                        is SynchronizerStatus.Starting ->
                            listOf(
                                if (value.direction == SyncDirection.UPLOAD)
                                    MessageResource.ResourceString(R.string.starting_uploads)
                                else
                                    MessageResource.ResourceString(R.string.starting_downloads)
                            )

                        SynchronizerStatus.LockedUUID -> {
                            emit(
                                LoginUiEvent.OnLoginError(
                                    MessageResource.ResourceString(R.string.error_uuid_locked)
                                )
                            )
                            listOf(MessageResource.ResourceString(R.string.uuid_locked))
                        }

                        SynchronizerStatus.StoreExpired -> {
                            emit(
                                LoginUiEvent.OnLoginError(
                                    MessageResource.ResourceString(R.string.StoreExpiredMsg)
                                )
                            )
                            listOf(MessageResource.ResourceString(R.string.LicenceExpired))
                        }

                    }

                    // Replaces the whole list, so only the latest status's messages are shown.
                    statusMessage.value = status
                }

            }

            // Suspends for the life of viewModelScope, receiving every status the synchronizer
            // publishes.
            synchronizer.get().syncStatus.collect(statusCollector)
        }
    }

    /**
     * The download uses the resetDB decided at login. On failure it emits OnSyncFailed with the
     * exception's localized message, or an empty string if there is none, and leaves the
     * final-step message in place.
     */
    internal fun syncNumDocSeries()  = viewModelScope.launch(Dispatchers.IO) {
        var message: MessageResource

        nucDocSerieSyncBlock.download(resetDB).onFailure {
            message = MessageResource.ResourceString(R.string.sync_error, it.localizedMessage ?: "")
            emit(LoginUiEvent.OnSyncFailed(listOf(message)))
            // Result.onFailure is inline, so this returns from the whole coroutine and the success
            // steps below never run after a failure.
            return@launch
        }

        emit(LoginUiEvent.OnSyncSuccess)
        message = MessageResource.ResourceString(R.string.sync_done)
        statusMessage.value = listOf(message)
    }

    private fun doLogin(nif: String, user: String, codigoLoja: Int, password: String) {
        // Sent before the coroutine starts, so the UI can react immediately.
        emit(LoginUiEvent.OnLogingIn)
        viewModelScope.launch(Dispatchers.IO) {
            // Progress, running flag, status message and step list are all reset so nothing from
            // an earlier attempt stays visible.
            syncProgress.emit(1)
            customSyncRunningFlow.emit(true)
            statusMessage.emit(listOf(MessageResource.ResourceString(R.string.logging_in)))
            syncStatuses.emit(listOf())
            // The previous session is ended before the new credentials are tried.
            authRepo.logout()
            // On failure the running flag drops back to false and the error carries the throwable
            // instead of a message resource.
            authRepo.login(codigoLoja,nif,user,password).onFailure {
                customSyncRunningFlow.emit(false)
                emit(LoginUiEvent.OnLoginError(messageRes = null, tr = it))
            }.onSuccess {
                startSyncAfterLoginOK()
            }
        }
    }

    private suspend fun startSyncAfterLoginOK() {
        val currentUser = authRepo.getCurrentUser()
        val lastUser = DbAdapterSessao.getLastUser()
        // Local data is reset when a different store or user than the previous session logs in
        resetDB = lastUser != null &&
            (currentUser.loja != lastUser.loja || currentUser.nif != lastUser.nif || currentUser.nome != lastUser.nome)
        // The reset decision and the current store are passed to the synchronizer, whose statuses
        // then arrive through observeSyncStatus.
        synchronizer.get().startSyncFromLogin(resetDB,currentUser.loja)

    }
}
