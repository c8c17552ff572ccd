/*
 * Extension helpers classify a synchronizer status as a failure and give the messages to show for
 * it. Both functions single out the same four cases (Error, Canceled, StoreExpired, LockedUUID).
 */
package pt.dorririx.zsposmobile.api.zapi.sync

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.MessageResource

fun SynchronizerStatus.isError(): Boolean {
    return when (this) {
        is SynchronizerStatus.Error -> true
        is SynchronizerStatus.Canceled -> true
        is SynchronizerStatus.StoreExpired -> true
        is SynchronizerStatus.LockedUUID -> true
        else -> false
    }
}

fun SynchronizerStatus.getStatusMessages(): List<MessageResource> {
    // Error passes its own messages through, while the other three failure cases each map to one
    // fixed string resource.
    return when (this) {
        is SynchronizerStatus.Error -> this.messages
        is SynchronizerStatus.Canceled -> listOf(MessageResource.ResourceString(R.string.sync_canceled))
        is SynchronizerStatus.StoreExpired -> listOf(MessageResource.ResourceString(R.string.LicenceExpired))
        is SynchronizerStatus.LockedUUID -> listOf(MessageResource.ResourceString(R.string.error_uuid_locked))
        else -> emptyList()
    }
}
