/*
 * Models the synchronizer's state as a closed set of cases; Syncing carries the upload and
 * download step lists plus a percentage, and Error carries the messages to report.
 */
package pt.dorririx.zsposmobile.api.zapi.sync

import pt.dorririx.zsposmobile.common.MessageResource

sealed interface SynchronizerStatus {
    data object Idle : SynchronizerStatus
    data class Starting(val direction: SyncDirection) : SynchronizerStatus
    /**
     * syncPercent is a plain Int with no range enforced here.
     */
    data class Syncing(
        val syncStepsUp: List<SyncStepUp>,
        val syncStepsDown: List<SyncStepDown>,
        val syncPercent: Int
    ) : SynchronizerStatus
    data object SyncDone : SynchronizerStatus
    data object Paused : SynchronizerStatus
    data object Canceled : SynchronizerStatus
    data object StoreExpired : SynchronizerStatus
    data class Error(val messages: List<MessageResource>) : SynchronizerStatus
    data object LockedUUID : SynchronizerStatus
}
