package pt.dorririx.zsposmobile.activities.login

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import pt.dorririx.zsposmobile.api.zapi.sync.SyncStepDown
import pt.dorririx.zsposmobile.api.zapi.sync.SyncStepUp

// The rows of the sync status lists: section headers, one row per step, and the message shown
// when a direction has nothing to sync.

@Composable
internal fun LazyItemScope.SyncStepsUpHeader() =
    SyncStatusListRows.uploadsHeader(this)

@Composable
internal fun LazyItemScope.SyncStepsDownHeader() =
    SyncStatusListRows.downloadsHeader(this)

@Composable
internal fun LazyItemScope.NoStepsUpPlaceholder() =
    SyncStatusListRows.noDataToUpload(this)

@Composable
internal fun LazyItemScope.NoStepsDownPlaceholder() =
    SyncStatusListRows.noDataToDownload(this)

@Composable
internal fun SyncStepUpItem(step: SyncStepUp) = SyncEntityRow(step)

@Composable
internal fun SyncStepDownItem(step: SyncStepDown) = SyncEntityRow(step)
