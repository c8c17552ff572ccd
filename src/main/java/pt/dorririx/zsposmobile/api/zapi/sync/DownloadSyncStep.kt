/*
 * Sealed marker grouping sync steps for the download direction, such as SyncStepDown.
 */
package pt.dorririx.zsposmobile.api.zapi.sync

sealed interface DownloadSyncStep: SyncStep
