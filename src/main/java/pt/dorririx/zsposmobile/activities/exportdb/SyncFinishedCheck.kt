package pt.dorririx.zsposmobile.activities.exportdb

import pt.dorririx.zsposmobile.api.zapi.sync.SynchronizerStatus

// whether the sync status is a final one
internal fun isSyncFinished(status: SynchronizerStatus): Boolean =
    status == SynchronizerStatus.SyncDone ||
            status == SynchronizerStatus.StoreExpired ||
            status == SynchronizerStatus.LockedUUID ||
            status == SynchronizerStatus.Canceled ||
            status is SynchronizerStatus.Error
