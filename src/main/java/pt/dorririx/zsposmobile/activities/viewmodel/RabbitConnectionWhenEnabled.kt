/*
 * When enabled, relays the rabbit repository's connection-state flow to the collector; otherwise
 * emits a single false and completes, reporting no connection.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun SeriesATViewModel.rabbitConnectionWhenEnabled(collector: FlowCollector<Boolean?>, value: Boolean) {
    collector.emitAll(
        if (value) rabbitRepo.get().rabbitConnectionFlow
        else flowOf(false)
        as Flow<Boolean?>
    )
}
