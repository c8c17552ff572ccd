/*
 * When enabled, forwards every error from the rabbit repository's error flow to the collector;
 * when disabled, emits a single null and completes.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

import pt.dorririx.zsposmobile.common.ZSException

internal suspend fun SeriesATViewModel.errorsWhenEnabled(collector: FlowCollector<ZSException?>, value: Boolean) {
    collector.emitAll(if (value) rabbitRepo.get().errorFlow.map { error -> error }
    else flowOf(null)
    as Flow<ZSException?>)
}
