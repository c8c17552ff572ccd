package pt.dorririx.zsposmobile.api.zapi.sync

/**
 * Interface marker for steps that upload (push) data TO the server.
 */
sealed interface UploadSyncStep : SyncStep
