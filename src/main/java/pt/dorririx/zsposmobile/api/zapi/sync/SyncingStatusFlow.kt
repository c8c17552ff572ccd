/*
 * Turns a stream of synchronizer statuses into a boolean stream, true while Starting or Syncing;
 * each collection re-collects the source.
 */
package pt.dorririx.zsposmobile.api.zapi.sync

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SyncingStatusFlow(
    private val source: Flow<SynchronizerStatus>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(
            object : FlowCollector<SynchronizerStatus> {
                override suspend fun emit(value: SynchronizerStatus) {
                    // Starting also counts, so Starting, Syncing, then any other status emits
                    // true, true, false.
                    collector.emit(
                        value is SynchronizerStatus.Syncing ||
                            value is SynchronizerStatus.Starting,
                    )
                }
            },
        )
    }
}
