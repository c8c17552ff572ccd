/*
 * Bridges a Synchronizer, resolved through a dagger Lazy, to the UI as coroutine flows. In the
 * usual mode, init starts one long-running collector of the synchronizer's status. That collector
 * fans each status into private mutable flows for step lists, progress, messages and counts, and
 * the public getters expose these through stateIn with a 5 second WhileSubscribed window. After
 * done or error statuses it recomputes pending counts and may restore a preference profile,
 * raising rebootState, which willReboot later resets. The remaining methods start, force or stop
 * sync, log out, and stop sync when the ViewModel is cleared.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.Lazy
import java.time.Duration
import java.time.LocalDateTime
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.profiles.utils.PreferenceFileUtils
import pt.dorririx.zsposmobile.activities.viewmodel.data.RebootState
import pt.dorririx.zsposmobile.activities.viewmodel.data.SyncCount
import pt.dorririx.zsposmobile.api.SecondaryPreferences
import pt.dorririx.zsposmobile.api.zapi.model.LogoutStatus
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.api.zapi.sync.SyncDirection
import pt.dorririx.zsposmobile.api.zapi.sync.SyncStepDown
import pt.dorririx.zsposmobile.api.zapi.sync.SyncStepUp
import pt.dorririx.zsposmobile.api.zapi.sync.Synchronizer
import pt.dorririx.zsposmobile.api.zapi.sync.SynchronizerStatus
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.SyncBlockType
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.db.DbEntitySync
import pt.dorririx.zsposmobile.db.tables.DbAdapterPrefProfiles
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger

class SyncViewModel @Inject constructor(
    private val synchronizer: Lazy<Synchronizer>,
    private val baseRepo: BaseRepositoryInterface,
    private val prefs: PreferencesDataSource,
    private val pendingItemsCountUseCase: GetPendingItemsCountUseCase,
    @SecondaryPreferences private val secondaryPrefs: SharedPreferences,
    private val app: Application
) : ViewModel() {

    /**
     * Starts Idle and is written only by logoutFromAPI.
     */
    private val _logoutStatus = MutableStateFlow<LogoutStatus>(LogoutStatus.Idle)

    /**
     * Hold the step lists from the most recent Syncing status; they keep their last values after
     * sync ends, and updatePendingItemsCount totals them.
     */
    private val syncStatusListUp = MutableStateFlow<List<SyncStepUp>>(emptyList())
    private val syncStatusListDown = MutableStateFlow<List<SyncStepDown>>(emptyList())

    private val statusMessage = MutableStateFlow<List<MessageResource>>(emptyList())
    private val _syncProgress = MutableStateFlow<Int>(0)
    /**
     * Has no replay or buffer, so emit returns at once and the value is lost while syncCount has
     * no active sharing subscription.
     */
    private val _syncCount = MutableSharedFlow<SyncCount>()

    /**
     * Upstream collection starts with the first collector and stops 5 s after the last one leaves;
     * the replay of 1 hands the last SyncCount to late collectors.
     */
    val syncCount = _syncCount.shareIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        replay = 1
    )

    /**
     * Pending item counts per entity, replaced whole by updatePendingItemsCount and patched for
     * Products by updateProductsToSyncCount.
     */
    private val _syncPendingItems = MutableStateFlow<Map<DbEntitySync, Int>>(emptyMap())

    /**
     * Raised by checkPrefProfiles when a profile file was restored, and reset to DEFAULT by
     * willReboot.
     */
    private val _rebootState = MutableStateFlow(RebootState.DEFAULT)

    val rebootState = _rebootState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = RebootState.DEFAULT
    )

    /**
     * In demo mode or the offline version, step lists, messages and progress keep their initial
     * values, and counts change only through updateSyncStatus or updateProductsToSyncCount.
     */
    init {
        // Sync status is only observed outside demo mode and the offline version
        if (!Global.getInstance().demoMode && !Global.isOfflineVersion()) {
            observeSyncStatus()
        }
    }

    /**
     * Being a getter, each read builds a separate StateFlow with its own upstream collection of
     * syncStatus.
     */
    val synchroStatus: StateFlow<SynchronizerStatus> get() =
        synchronizer.get().syncStatus.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = SynchronizerStatus.Idle
        )


    val logoutStatus: StateFlow<LogoutStatus> get() = _logoutStatus
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = LogoutStatus.Idle
        )

    /**
     * Hides steps that finished with nothing synced; Syncing and Error steps are always kept. For
     * example, Success steps with 0 and 3 items leave only the one with 3. Each call returns a new
     * StateFlow.
     */
    fun getSyncStepsUpList(): StateFlow<List<SyncStepUp>> = syncStatusListUp
        .mapLatest {
            it.filter { step ->
                when (val stepStatus = step.status) {
                    is BlockStatus.Syncing -> true
                    is BlockStatus.Success -> stepStatus.syncedItems > 0
                    is BlockStatus.Error -> true
                }
            }
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    /**
     * Applies the same visibility filter as the upload list to the download steps.
     */
    fun getSyncStepsDownList(): StateFlow<List<SyncStepDown>> = syncStatusListDown
        .mapLatest {
            it.filter { step ->
                when (val stepStatus = step.status) {
                    is BlockStatus.Syncing -> true
                    is BlockStatus.Success -> stepStatus.syncedItems > 0
                    is BlockStatus.Error -> true
                }
            }
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    fun getStatusMessages(): StateFlow<List<MessageResource>> = statusMessage
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    fun getSyncProgress(): Flow<Int> = _syncProgress
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = 0
        )

    fun getSyncPendingItems(): StateFlow<Map<DbEntitySync, Int>> =
        _syncPendingItems
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = emptyMap()
            )

    /**
     * Splits seconds into days, hours, minutes and seconds. For 93784 s: days = 1, hours = 7384 /
     * 3600 = 2, minutes = 184 / 60 = 3, seconds = 4, which gives "02Hr 03min 04s" wrapped in the
     * days resource with 1.
     */
    private fun formatDuration(elapsedSeconds: Long): MessageResource {
        val days = elapsedSeconds / 86400
        val hours = (elapsedSeconds % 86400) / 3600
        val minutes = (elapsedSeconds % 3600) / 60
        val seconds = elapsedSeconds % 60

        // Leading zero units are dropped: hours show only when nonzero, and minutes show only when
        // hours are zero and minutes are not. Exactly 86400 s therefore yields days 1 with "00s".
        val remainderTime = buildString {
            when {
                hours > 0 -> append(String.format("%02dHr %02dmin %02ds", hours, minutes, seconds))
                minutes > 0 -> append(String.format("%02dmin %02ds", minutes, seconds))
                else -> append(String.format("%02ds", seconds))
            }
        }

        return if (days > 0)
            MessageResource.ResourceString(R.string.days_time_format, days, remainderTime)
        else
            MessageResource.StandardString(remainderTime)
    }

    /**
     * Emits immediately and then once per second until its collector is cancelled, which happens
     * at the delay.
     */
    private fun tickerFlow() = flow {
        while (true) {
            emit(Unit)
            delay(1.seconds)
        }
    }

    /**
     * Recomputes on every tick and on every new last sync time, so the elapsed text advances each
     * second. Calling synchronizer.get() here resolves the Synchronizer when the ViewModel is
     * constructed, in every mode.
     */
    val elapsedSyncTimeFlow: Flow<MessageResource> = combine(
        synchronizer.get().getLastSyncTimeFlow(),
        tickerFlow()
    ) { lastSyncTime, _ ->
        if (lastSyncTime == null) {
            MessageResource.ResourceString(R.string.never_synced)
        } else {
            val elapsedSeconds =
                Duration.between(lastSyncTime, LocalDateTime.now()).seconds

            formatDuration(elapsedSeconds)
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = MessageResource.ResourceString(R.string.never_synced)
    )

    /**
     * Exposed as the synchronizer's flow directly, without stateIn.
     */
    val syncRunningFlow: Flow<Boolean> = synchronizer.get().isSyncingFlow()

    /**
     * Any exception thrown while collecting ends observation for the rest of the ViewModel's life.
     * It is logged, and collection is not restarted.
     */
    private fun observeSyncStatus() =
        viewModelScope.launch(Dispatchers.IO) {
            try {
                synchronizer.get().syncStatus.collect { status ->
                    when (status) {
                        is SynchronizerStatus.Starting -> {
                            // Replaces all earlier messages with one entry naming the direction.
                            statusMessage.update {
                                if (status.direction == SyncDirection.UPLOAD)
                                    listOf(MessageResource.ResourceString(R.string.starting_uploads))
                                else
                                    listOf(MessageResource.ResourceString(R.string.starting_downloads))
                            }
                        }

                        is SynchronizerStatus.Syncing -> {
                            // Step lists are replaced wholesale, so the filtered getters and later
                            // totals always reflect the latest snapshot.
                            syncStatusListUp.emit(status.syncStepsUp)
                            syncStatusListDown.emit(status.syncStepsDown)
                            _syncProgress.emit(status.syncPercent)

                            statusMessage.update {
                                listOf(MessageResource.ResourceString(R.string.syncing))
                            }
                        }

                        is SynchronizerStatus.SyncDone -> {
                            // The counts are awaited inside the collector, while checkPrefProfiles
                            // runs in its own coroutine and does not hold up the next status.
                            updatePendingItemsCount()
                            checkPrefProfiles()
                            statusMessage.update {
                                listOf(MessageResource.ResourceString(R.string.sync_done))
                            }
                        }

                        is SynchronizerStatus.Error -> {
                            updatePendingItemsCount()
                            checkPrefProfiles()
                            statusMessage.update {
                                // The synchronizer's own error messages replace the message list
                                // as given.
                                status.messages
                            }
                        }

                        // Canceled, Idle and Paused refresh counts but never check profiles.
                        SynchronizerStatus.Canceled -> {
                            updatePendingItemsCount()

                            statusMessage.update {
                                listOf(MessageResource.ResourceString(R.string.sync_canceled))
                            }
                        }

                        SynchronizerStatus.Idle -> {
                            updatePendingItemsCount()

                            statusMessage.update {
                                listOf(MessageResource.ResourceString(R.string.sync_stopped))
                            }
                        }

                        SynchronizerStatus.Paused -> {
                            updatePendingItemsCount()

                            statusMessage.update {
                                listOf(MessageResource.ResourceString(R.string.sync_paused))
                            }
                        }

                        // Locked and expired statuses change only the message; counts are not
                        // refreshed.
                        SynchronizerStatus.LockedUUID -> {
                            statusMessage.update {
                                listOf(MessageResource.ResourceString(R.string.uuid_locked))
                            }
                        }

                        SynchronizerStatus.StoreExpired -> {
                            statusMessage.update {
                                listOf(MessageResource.ResourceString(R.string.LicenceExpired))
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.e(e)
            }
        }

    /**
     * Acts only when auto-apply on sync is enabled, this device is not flagged as master, and the
     * active profile has reApply set. It then restores that profile's XML preference file and
     * emits a reboot request labelled "name - masterName".
     */
    private fun checkPrefProfiles() = viewModelScope.launch(Dispatchers.IO) {
        val autoApplyEnabled = prefs.getPref<Boolean>(
            R.string.pref_apply_profile_on_sync,
            app.resources.getBoolean(R.bool.default_auto_apply_profile_on_sync)
        )

        val isMasterProfile = secondaryPrefs.getBoolean(
            app.getString(R.string.pref_profile_master),
            app.resources.getBoolean(R.bool.default_pref_profile_master)
        )

        if (autoApplyEnabled && !isMasterProfile) {
            DbAdapterPrefProfiles.getActiveProfile()?.let { activeProfile ->
                if (activeProfile.reApply) {
                    val xmlProfileFileName = DbAdapterPrefProfiles.getXMLProfile(
                        activeProfile.id,
                        activeProfile.masterName
                    )

                    PreferenceFileUtils.restorePreferencesFile(
                        app, xmlProfileFileName
                    )

                    _rebootState.emit(
                        RebootState(
                            true,
                            "${activeProfile.name} - ${activeProfile.masterName}"
                        )
                    )
                }
            }
        }
    }

    /**
     * Must run in a coroutine. It clears the reboot request first so observers do not act on it
     * again, then records the active profile as applied if it still has reApply set.
     */
    suspend fun willReboot() {
        _rebootState.emit(RebootState.DEFAULT)

        val activeProfile = DbAdapterPrefProfiles.getActiveProfile()

        if (activeProfile != null && activeProfile.reApply) {
            DbAdapterPrefProfiles.setProfileApplied(
                activeProfile.id,
                activeProfile.masterName
            )
        }
    }

    /**
     * Lets callers refresh counts on demand, including in modes where the status collector never
     * runs.
     */
    fun updateSyncStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            updatePendingItemsCount()
        }
    }

    /**
     * Copies the map and overwrites only the Products entry, so other counts survive. The update
     * retries if the map changes concurrently, and the SyncCount total is not touched.
     */
    fun updateProductsToSyncCount() {
        viewModelScope.launch(Dispatchers.IO) {
            val productsToSyncCount = DbAdapterProdutos.getProductsToSyncCount()
            _syncPendingItems.update {
                it.toMutableMap().apply {
                    put(DbEntitySync.Products, productsToSyncCount)
                }
            }
        }
    }

    /**
     * Builds a SyncCount from three totals. With upload steps of 5 and 2 items, download steps
     * Products 10 and StoreData 3, and pending counts {Products: 4, other: 1}, it emits (7, 10,
     * 5), because the five listed download blocks are left out of the download sum.
     */
    private suspend fun updatePendingItemsCount() {

        val getPendingItemsCount = pendingItemsCountUseCase()

        // Suspends until the shared subscription has taken the value; if nothing is subscribed, it
        // returns at once and the value is dropped.
        _syncCount.emit(
            SyncCount(
                syncStatusListUp.value.sumOf { it.status.syncedItems },
                syncStatusListDown.value.filter {
                    it.block != SyncBlockType.StoreData &&
                            it.block != SyncBlockType.StocksProdutos &&
                            it.block != SyncBlockType.SalesDay &&
                            it.block != SyncBlockType.SalesSession &&
                            it.block != SyncBlockType.PrefProfiles
                }.sumOf { it.status.syncedItems },
                getPendingItemsCount.values.sum()
            )
        )

        _syncPendingItems.emit(getPendingItemsCount)
    }

    /**
     * Starts only when Global allows sync and a user is in session, on viewModelScope's main
     * dispatcher.
     */
    fun startAutoSyncFromMain() {
        if(Global.canSync()) {
            viewModelScope.launch {
                DbAdapterSessao.getUserInSession()?.let {
                    synchronizer.get().startSyncFromMain()
                }
            }
        }
    }

    /**
     * Does nothing while a sync is running. If the running check itself throws, the error is
     * logged and a manual sync is still forced.
     */
    fun forceManualSync() {
        if(Global.canSync()) {
            try {
                if (synchronizer.get().isSyncing()) return
            } catch (e: Exception) {
                Logger.e(e)
            }

            synchronizer.get().forceManualSync()
        }
    }

    fun stopSyncNow() {
        synchronizer.get().stopSync()
    }

    /**
     * Moves through Loading to Success or Error, according to the Result of the repository logout.
     */
    fun logoutFromAPI() {
        viewModelScope.launch {
            _logoutStatus.value = LogoutStatus.Loading

            baseRepo.logout().fold(
                onSuccess = {
                    _logoutStatus.value = LogoutStatus.Success
                },
                onFailure = { error ->
                    _logoutStatus.value = LogoutStatus.Error(error)
                }
            )
        }
    }

    /**
     * Stops the synchronizer in the same way as stopSyncNow whenever this ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()

        synchronizer.get().stopSync()
    }
}
