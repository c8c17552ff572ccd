/*
 * A suspend lambda that returns true for SyncDone, StoreExpired, LockedUUID, Canceled or any Error
 * status, and false for every other status.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount

import pt.dorririx.zsposmobile.api.zapi.sync.SynchronizerStatus

internal val syncResult: suspend (SynchronizerStatus) -> Boolean = { status ->
    when (status) {
        SynchronizerStatus.SyncDone,
        SynchronizerStatus.StoreExpired,
        SynchronizerStatus.LockedUUID,
        SynchronizerStatus.Canceled,
        is SynchronizerStatus.Error -> true
        else -> false
    }
}
