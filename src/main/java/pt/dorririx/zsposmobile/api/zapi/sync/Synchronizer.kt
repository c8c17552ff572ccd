/*
 * Synchronizes a store's local data with the server in fixed phases: store data first, then all
 * block uploads at once, then all block downloads at once, and last a second download of the
 * stock, property-movement and sales-session blocks. Progress goes out through a status StateFlow
 * that carries the up and down step lists and a percent. A mutex guards those lists and the
 * completed-step counter while blocks run in parallel. The public entry points set the login and
 * reset flags, cancel the previous job and start the phases, repeating every SYNC_INTERVAL. An
 * expired store or a locked UUID ends a run early, other failures become an Error status, and a
 * clean run records the sync time and may purge old documents.
 */
package pt.dorririx.zsposmobile.api.zapi.sync

import dagger.Lazy
import java.time.LocalDateTime
import java.time.Month
import java.time.temporal.ChronoUnit
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Duration.Companion.minutes
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.SyncLog
import pt.dorririx.zsposmobile.api.zapi.repository.SyncLogRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.MovimentosPropriedadesSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.NumDocSerieSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.SalesSessionBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.StocksProdutosSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.StoreDataSyncBlock
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.SyncBlockContract
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.common.StoreExpiredException
import pt.dorririx.zsposmobile.common.StoreUUIDLockedException
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.di.IoDispatcher
import pt.dorririx.zsposmobile.integrations.zsroi.NetworkRepository
import pt.dorririx.zsposmobile.tools.toDbFormat

/**
 * The NumDocSerie block is injected through Dagger's Lazy, so it is only created when forceUpload
 * first calls get(); the other blocks are built together with this class.
 */
class Synchronizer @Inject constructor(
    private val prefs: PreferencesDataSource,
    private val netMonitor: NetworkRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    private val scope: CoroutineScope,
    private val syncLogRepo: SyncLogRepositoryInterface,
    private val syncBlocks: Set<@JvmSuppressWildcards SyncBlockContract>,
    private val storeSyncBlock: StoreDataSyncBlock,
    private val movimentosPropriedadesSyncBlock: MovimentosPropriedadesSyncBlock,
    private val stocksProdutosSyncBlock: StocksProdutosSyncBlock,
    private val salesSessionBlock: SalesSessionBlock,
    private val numDocSerieSyncBlock: Lazy<NumDocSerieSyncBlock>,
) {
    private val syncStatusFlow = MutableStateFlow<SynchronizerStatus>(SynchronizerStatus.Idle)
    val syncStatus: StateFlow<SynchronizerStatus> = syncStatusFlow.asStateFlow()
    private val _lastSync = MutableStateFlow<LocalDateTime?>(null)
    fun getLastSyncTimeFlow() = _lastSync.asStateFlow()

    fun isSyncing(): Boolean {
        // Starting counts as syncing too, so callers see a run as busy from the moment a phase is
        // announced, before any block has reported.
        return syncStatusFlow.value is SynchronizerStatus.Syncing || syncStatusFlow.value is SynchronizerStatus.Starting
    }

    fun isSyncingFlow(): Flow<Boolean> {
        return syncStatus.map {
            it is SynchronizerStatus.Syncing || it is SynchronizerStatus.Starting
        }
    }

    private val stepsUpFlow = MutableStateFlow<List<SyncStepUp>>(emptyList())
    private val stepsDownFlow = MutableStateFlow<List<SyncStepDown>>(emptyList())

    private val syncPercentFlow = MutableStateFlow(0)
    /**
     * One unit per counted step: two for the store block, one upload for each block plus the sales
     * session, one download for each block plus the three deferred ones. With 5 blocks that is 2 +
     * 6 + 8 = 16 = (5 + 3) * 2, so a complete run reaches 100 percent.
     */
    private val numberOfSteps = (syncBlocks.count() + 3) * 2
    /**
     * Set to 0 at the start of each run and to 2 after the store phase; the parallel upload and
     * download jobs then raise it only while holding the mutex.
     */
    private var completedSteps = 0
    private var delayedJob: Job? = null
    private var syncJob: Job? = null
    private var userJustLoggedIn = false
    /**
     * Read by every block call in the run, so a new value set by an entry point applies to the
     * next run it starts.
     */
    private var resetDB = ResetDB(false)
    /**
     * Filled by getSyncLog just before the download phase and read by needToSync; entries are
     * unique per method.
     */
    private var syncLog = emptyList<SyncLog>()

    private val mutex = Mutex()

    private suspend fun emitStatus(synchroStatus: SynchronizerStatus) {
        syncStatusFlow.emit(synchroStatus)
    }

    /**
     * Kept current by the network collector started in init; startFullSyncInternal reads it before
     * doing any work. lostInternet is set to true when a run is skipped for lack of a connection.
     */
    internal var hasInternet = false
    internal var lostInternet = false

    init {
        // Loads the stored last-sync time once, then collects network status for as long as the
        // scope lives, so this coroutine does not finish on its own.
        scope.launch {
            _lastSync.value = DbAdapterStore.lastSync
            netMonitor.networkStatusFlow.collect { isConnected ->
                hasInternet = isConnected
            }
        }
    }

    /**
     * Runs one pass in the caller's coroutine instead of syncJob, so it has no repeat loop and
     * stopSync cannot cancel it. FullSyncDone is cleared here and set back to true only by a clean
     * run in setSyncLogLastUpdate.
     */
    suspend fun startSyncFromLogin(resetDB: Boolean, codigoLoja: Int) {
        prefs.setPref("FullSyncDone", false)
        userJustLoggedIn = true
        this.resetDB = ResetDB(resetDB)
        syncJob?.cancel()
        startFullSyncInternal(codigoLoja)
    }

    /**
     * Skips the throttle in startSyncFromMain: a pending delayed start is dropped and a new loop
     * starts at once, with the login and reset flags set to false.
     */
    fun forceManualSync() {
        if (!Global.canSync()) return
        delayedJob?.cancel()

        startFullSync(codigoLoja = DbAdapterStore.currentStoreCode)
    }

    /**
     * Sends the document series numbers before anything else. Only when that upload succeeds does
     * a full sync start; a failure is logged and shown as a sync_error status with the exception's
     * message.
     */
    suspend fun forceUpload() {
        delayedJob?.cancel()
        numDocSerieSyncBlock.get().upload().fold(
            onSuccess = {
                startFullSync(codigoLoja = DbAdapterStore.currentStoreCode)
            },
            onFailure = { ex ->
                Logger.e(TAG, "Error uploading NumDocSeries", ex)
                emitStatus(
                    SynchronizerStatus.Error(
                        listOf(
                            MessageResource.ResourceStringWithMessage(
                                R.string.sync_error, ex.message ?: "Unknown error"
                            )
                        )
                    )
                )
            },
        )

    }

    /**
     * Holds runs at least SYNC_INTERVAL apart. If the last sync was 5 minutes ago the gap is
     * 300000 ms, which lies in 1 until 900000, so the start is put off by 900000 - 300000 = 600000
     * ms. A gap of zero or less, or of at least the interval, starts the sync at once.
     */
    fun startSyncFromMain() {
        if (!Global.canSync()) return

        val codigoLoja = DbAdapterStore.currentStoreCode
        val lastSync = DbAdapterStore.lastSync
        val syncWaitTime = (lastSync ?: LocalDateTime.now()).until(LocalDateTime.now(), ChronoUnit.MILLIS).toDuration(DurationUnit.MILLISECONDS)

        if (syncWaitTime.inWholeMilliseconds in 1..<SYNC_INTERVAL.inWholeMilliseconds) {
            val delay = SYNC_INTERVAL.inWholeMilliseconds - syncWaitTime.inWholeMilliseconds
            Logger.w(TAG, "Syncing too soon, waiting $delay ms")
            delayedJob?.cancel()
            // Only one delayed start is kept at a time; forceManualSync, forceUpload and stopSync
            // cancel it.
            delayedJob = scope.launch {
                kotlinx.coroutines.delay(delay)
                startFullSync(codigoLoja = codigoLoja)
            }
            return
        }

        startFullSync(codigoLoja = codigoLoja)
    }

    /**
     * Replaces any running loop with a new one: one full pass now, then another after each
     * SYNC_INTERVAL. Block failures end as statuses inside startFullSyncInternal and do not stop
     * the loop; only an exception that leaves it ends the job.
     */
    fun startFullSync(
        fromLogin: Boolean = false, resetDB: Boolean = false, codigoLoja: Int
    ) {
        userJustLoggedIn = fromLogin
        this.resetDB = ResetDB(resetDB)
        syncJob?.cancel()
        syncJob = scope.launch {

            try {
                startFullSyncInternal(codigoLoja)

                // Start next Sync
                while (true) {
                    Logger.w(TAG, "Full Sync Done - Waiting for next sync")
                    delay(SYNC_INTERVAL)

                    startFullSyncInternal(codigoLoja)
                }
            } catch (ex: Exception) {
                // A cancellation from stopSync or from a new start is logged as a warning with no
                // status, because the code that cancelled sets the status. Any other exception is
                // shown as an Error and ends the loop.
                if (ex is CancellationException)
                    Logger.w(TAG, "Error in sync job", ex)
                else {
                    Logger.e(TAG, "Error in sync job", ex)
                    emitStatus(
                        SynchronizerStatus.Error(
                            listOf(
                                MessageResource.StandardString(
                                    ex.message ?: "Unknown Error"
                                )
                            )
                        )
                    )
                }
            }

            Logger.w(TAG, "Sync job ended")
        }
    }

    /**
     * Runs on the IO dispatcher. The async blocks below are children of this withContext scope, so
     * the method returns only after every upload and download job has finished.
     */
    private suspend fun startFullSyncInternal(storeCode: Int) = withContext(ioDispatcher) {
        if (!hasInternet) {
            lostInternet = true
            emitStatus(
                SynchronizerStatus.Error(
                    listOf(
                        MessageResource.ResourceString(
                            R.string.no_internet
                        )
                    )
                )
            )
            return@withContext
        }

        // The step lists start empty on each run, so the status shows only this run's blocks.
        stepsUpFlow.emit(ArrayList())
        stepsDownFlow.emit(ArrayList())
        emitStatus(SynchronizerStatus.Starting(SyncDirection.UPLOAD))

        completedSteps = 0
        val timer = System.currentTimeMillis()

        syncPercentFlow.emit(0)

        // Open The StoreData Sync Block
        val storeDataSyncBlock = SyncStepDown(storeSyncBlock.type, BlockStatus.Syncing)
        stepsDownFlow.update { it + storeDataSyncBlock }

        // The percent starts at 1 while the store block works, so the display moves before any
        // step counts.
        emitStatus(
            SynchronizerStatus.Syncing(
                stepsUpFlow.value,
                stepsDownFlow.value,
                1
            )
        )

        // Upload StoreData
        val uploadStoreStatus = try {
            // Exceptions are turned into an Error status, so a failed store upload is recorded and
            // the store download still runs.
            storeSyncBlock.upload(resetDB.reset)
        } catch (ex: Exception) {
            // A cancellation is not rethrown here; it is stored as a sync_canceled error, and the
            // run goes on to the checks that follow.
            if (ex is CancellationException) {
                Logger.w(TAG, "Error uploading Store data", ex)
                BlockStatus.Error(
                    ZSException(
                        MessageResource.ResourceString(
                            R.string.sync_canceled
                        )
                    )
                )
            } else {
                Logger.e(TAG, "Error uploading Store data", ex)
                BlockStatus.Error(ex)
            }
        }

        stepsUpFlow.update { it + SyncStepUp(storeSyncBlock.type, uploadStoreStatus) }

        // Download StoreData
        var downloadStoreStatus = try {
            // The store block is always downloaded in full, whatever the sync log says.
            storeSyncBlock.download(true, resetDB.reset, storeCode)
        } catch (ex: Exception) {
            if (ex is CancellationException) {
                Logger.w(TAG, "Error downloading block ${storeSyncBlock.syncEntityName}", ex)
                BlockStatus.Error(
                    ZSException(
                        MessageResource.ResourceString(
                            R.string.sync_canceled
                        )
                    )
                )
            } else {
                Logger.e(TAG, "Error downloading block ${storeSyncBlock.syncEntityName}", ex)
                BlockStatus.Error(ex)
            }
        }

        // Replaces the Syncing entry added above with the outcome; the entry is found by equality
        // and its place in the list is kept.
        stepsDownFlow.update {
            val index = it.indexOf(storeDataSyncBlock)
            it.mapIndexed { i, step ->
                if (i == index) {
                    storeDataSyncBlock.copy(status = downloadStoreStatus)
                } else step
            }
        }

        // An expired store ends the run before any other block is touched, and the flag is saved
        // in the store table for the rest of the app.
        if (downloadStoreStatus.errors is StoreExpiredException) {
            DbAdapterStore.isStoreExpired = true
            emitStatus(SynchronizerStatus.StoreExpired)

            return@withContext
        }

        DbAdapterStore.isStoreExpired = false
        // The flag is cleared first because the store answered as not expired; a locked UUID then
        // ends the run too.
        if (downloadStoreStatus.errors is StoreUUIDLockedException) {
            emitStatus(SynchronizerStatus.LockedUUID)
            return@withContext
        }

        // Store upload and download count as two steps
        completedSteps = 2

        // DoneUpdate Percent
        val percent = ((completedSteps / numberOfSteps.toFloat()) * 100f).toInt()
        // With 16 total steps, 2 completed gives (2 / 16) * 100 = 12 percent.
        emitStatus(
            SynchronizerStatus.Syncing(
                stepsUpFlow.value,
                stepsDownFlow.value,
                percent
            )
        )

        Logger.w(TAG, "Download StoreData took ${System.currentTimeMillis() - timer}ms")

        // Upload All Blocks
        val uploadJobs = (syncBlocks + salesSessionBlock).map { block ->
            async {
                // Each upload runs in its own async job. processUpload catches the block's
                // exceptions, so one failing block leaves the others running and awaitAll gets no
                // failure from it.
                processUpload(block)
            }
        }
        uploadJobs.awaitAll()
        val delayUpload = System.currentTimeMillis() - timer
        Logger.w(TAG, "Upload all took ${delayUpload}ms")

        // Marks the switch to the download phase, which begins only after every upload job is
        // done.
        emitStatus(SynchronizerStatus.Starting(SyncDirection.DOWNLOAD))

        // Download All Blocks
        getSyncLog()
        val downloadAllTimer = System.currentTimeMillis()
        // getSyncLog must finish before these jobs start, because each one asks needToSync, which
        // reads the log.
        val downloadJobs = syncBlocks.map { block ->
            async {
                processDownload(block, storeCode)
            }
        }
        downloadJobs.awaitAll()

        // These blocks are downloaded again after all the others
        val deferredJobs =
            listOf(stocksProdutosSyncBlock, movimentosPropriedadesSyncBlock, salesSessionBlock).map { block ->
                async {
                    // These three run only after the first download batch has finished, and each
                    // adds a second down step, so the step list can show the same block type
                    // twice.
                    processDownload(block, storeCode)
                }
            }
        deferredJobs.awaitAll()

        val delayDownload = System.currentTimeMillis() - downloadAllTimer
        Logger.w(TAG, "Download all took ${delayDownload}ms total")

        // Check if anything FAILED
        val allSteps = stepsUpFlow.value + stepsDownFlow.value
        // Both directions are checked, so a failed upload fails the run even when every download
        // worked.
        val allErrors = allSteps.filter { it.status is BlockStatus.Error }

        if (allErrors.isNotEmpty()) {
            // Checks if there is a error about uuid being locked
            if (allSteps.any { it.status.errors is StoreUUIDLockedException }) {
                emitStatus(SynchronizerStatus.LockedUUID)
            } else if (allSteps.any { it.status.errors is StoreExpiredException }) {
                emitStatus(SynchronizerStatus.StoreExpired)
            } else {
                emitStatus(
                    SynchronizerStatus.Error(
                        allErrors.map {
                            MessageResource.ResourceStringWithMessage(
                                it.block.uiName, it.status.errors?.localizedMessage ?: ""
                            )
                        }
                    )
                )
            }
            // A failed run does not record a sync time, so FullSyncDone and the stored last sync
            // stay as they were.
            return@withContext
        }

        // Reached only when no step failed; the sync time is saved before SyncDone is sent.
        setSyncLogLastUpdate(storeCode)

        // Change to SyncDone
        emitStatus(SynchronizerStatus.SyncDone)

        // Check if needs to clear old docs
        deleteOldDocsIfNeeded()
        // delayUpload is timed from the start of the run, so this total also covers the store
        // phase.
        Logger.w(TAG, "Total Sync Time ${delayUpload + delayDownload}ms")
    }

    /**
     * Adds a Syncing step under the lock and shows it with the current percent, runs the download
     * without the lock so blocks work in parallel, then takes the lock again to record the outcome
     * and move the percent.
     */
    internal suspend fun processDownload(block: SyncBlockContract, storeCode: Int) {
        // Starts the down sync block
        val downSyncBlock = SyncStepDown(block.type, BlockStatus.Syncing)

        mutex.withLock {
            stepsDownFlow.update { it + downSyncBlock }

            emitStatus(
                SynchronizerStatus.Syncing(
                    stepsUpFlow.value,
                    stepsDownFlow.value,
                    syncPercentFlow.value
                )
            )
        }

        // Chooses a full or a partial download for this block from the login flag and the sync
        // log.
        val downloadFullSync = needToSync(block.syncEntityName)

        // Download data
        val downloadStatus = try {
            block.download(downloadFullSync, resetDB.reset, storeCode)
        } catch (ex: Exception) {
            // As with the store block, a cancellation becomes a sync_canceled error instead of
            // ending the job.
            if (ex is CancellationException) {
                Logger.w(TAG, "Error downloading block ${block.syncEntityName}", ex)
                BlockStatus.Error(
                    ZSException(
                        MessageResource.ResourceString(
                            R.string.sync_canceled
                        )
                    )
                )
            } else {
                Logger.e(TAG, "Error downloading block ${block.syncEntityName}", ex)
                BlockStatus.Error(ex)
            }
        }

        mutex.withLock {
            stepsDownFlow.update {
                // The step is found by equality with the Syncing entry added above; if nothing
                // matches, indexOf gives -1 and the list is left unchanged.
                val index = it.indexOf(downSyncBlock)
                it.mapIndexed { i, step ->
                    if (i == index) {
                        downSyncBlock.copy(status = downloadStatus)
                    } else step
                }
            }

            // Several jobs raise this counter at once; the lock stops an increment from being lost
            // and keeps the percent moving forward.
            completedSteps++

            // DoneUpdate Percent
            val percent = ((completedSteps / numberOfSteps.toFloat()) * 100f).toInt()
            syncPercentFlow.update {
                percent
            }

            emitStatus(
                SynchronizerStatus.Syncing(
                    stepsUpFlow.value,
                    stepsDownFlow.value,
                    percent
                )
            )
        }
    }

    /**
     * Upload version of processDownload: the same lock, counting and status steps, with the
     * block's upload called using the current reset flag.
     */
    internal suspend fun processUpload(block: SyncBlockContract) {
        // Starts the up sync block
        val upSyncBlock = SyncStepUp(block.type, BlockStatus.Syncing)

        mutex.withLock {
            stepsUpFlow.update { it + upSyncBlock }

            emitStatus(
                SynchronizerStatus.Syncing(
                    stepsUpFlow.value,
                    stepsDownFlow.value,
                    syncPercentFlow.value
                )
            )
        }

        // Upload data
        Logger.w("Synchronizer", "Upload ${block.syncEntityName} started")
        val uploadStatus = try {
            block.upload(resetDB.reset)
        } catch (ex: Exception) {
            if (ex is CancellationException) {
                Logger.w(TAG, "Error uploading block ${block.syncEntityName}", ex)
                BlockStatus.Error(
                    ZSException(
                        MessageResource.ResourceString(
                            R.string.sync_canceled
                        )
                    )
                )
            } else {
                Logger.e(TAG, "Error uploading block ${block.syncEntityName}", ex)
                BlockStatus.Error(ex)
            }
        }

        Logger.w("Synchronizer", "Upload ${block.syncEntityName} finished")
        mutex.withLock {
            stepsUpFlow.update {
                val index = it.indexOf(upSyncBlock)
                it.mapIndexed { i, step ->
                    if (i == index) {
                        upSyncBlock.copy(status = uploadStatus)
                    } else step
                }
            }

            completedSteps++

            // DoneUpdate Percent
            val percent = ((completedSteps / numberOfSteps.toFloat()) * 100f).toInt()
            syncPercentFlow.update {
                percent
            }

            emitStatus(
                SynchronizerStatus.Syncing(
                    stepsUpFlow.value,
                    stepsDownFlow.value,
                    percent
                )
            )
        }

        Logger.w("Synchronizer", "Upload ${block.syncEntityName}")
    }

    /**
     * Purges documents only when the preference is on and the number of days to keep is above
     * zero; a value of 0 deletes nothing.
     */
    private fun deleteOldDocsIfNeeded() {
        if (prefs.getPref(R.string.prefKeyDocPurgeEnable, false)) {
            val daysToKeep = prefs.getPref(R.string.prefKeyDocPurgeDays, 0).toLong()
            if (daysToKeep > 0) {
                var deleteDate = LocalDateTime.now().minusDays(daysToKeep)

                val firstDay = LocalDateTime.of(1970, Month.JANUARY, 1, 0, 0, 0)
                // When the number of days would reach before 1970, the preference is rewritten to
                // the days since then and the cut-off is clamped to that first day.
                if (deleteDate.isBefore(firstDay)) {
                    val days = firstDay.until(LocalDateTime.now(), ChronoUnit.DAYS)
                    prefs.setPref(R.string.prefKeyDocPurgeDays, days.toInt())
                    deleteDate = firstDay
                }

                val deleteDateStr = toDbFormat(deleteDate)
                DbAdapterDocumentos.deleteDocumentsBeforeDate(deleteDateStr)
            }
        }
    }

    /**
     * The delayed start is cancelled right away. The running loop is cancelled and awaited before
     * Canceled and then Idle are sent, so these are the last statuses from that loop.
     */
    fun stopSync() {
        delayedJob?.cancel()
        scope.launch {
            syncJob?.cancelAndJoin()

            emitStatus(SynchronizerStatus.Canceled)
            emitStatus(SynchronizerStatus.Idle)
        }
    }

    /**
     * Asks for a full download when the user has just logged in, when the sync log is empty (also
     * when it could not be fetched), or when the log has an entry for this method. For example, a
     * log holding only "artigos" makes only that method full and the rest partial.
     */
    private fun needToSync(method: String): Boolean {
        // If just logged in we need to do a Full Sync
        if (userJustLoggedIn) return true
        else {
            if (syncLog.isEmpty()) return true
            else {
                syncLog.forEach {
                    if (it.method == method) return true
                }
            }
        }

        return false
    }

    private suspend fun getSyncLog() {
        Logger.log(TAG, "Get SyncLog Init...")
        // distinctBy keeps the first entry for each method; a fetch failure is logged and leaves
        // an empty log, which makes every block download in full.
        syncLogRepo.getSyncLog().fold(
            onSuccess = {
                syncLog = it.distinctBy { l -> l.method }
            },
            onFailure = {
                Logger.w(it)
                syncLog = emptyList()
            }
        )
    }

    /**
     * Sends the new time to observers, saves the newest lastUpdate from the sync log as the
     * synclog insert date, then stores the sync time for this store and sets FullSyncDone.
     */
    private suspend fun setSyncLogLastUpdate(codigoLoja: Int) {
        val lastUpdate = LocalDateTime.now()
        _lastSync.emit(lastUpdate)

        if (syncLog.isNotEmpty()) {
            val date = syncLog.sortedByDescending { it.lastUpdate }.firstOrNull()?.lastUpdate ?: ""
            DbAdapterEntidades.setLastInsertDate("synclog", date)
        }

        DbAdapterStore.setLastSync(lastUpdate, codigoLoja)
        prefs.setPref("FullSyncDone", true)
    }

    companion object {
        const val TAG = "Synchronizer"

        const val REQUEST_RECORDS = 50
        /**
         * Both the pause between loop passes and the throttle in startSyncFromMain use this
         * interval.
         */
        private val SYNC_INTERVAL = 15.minutes
    }
}
