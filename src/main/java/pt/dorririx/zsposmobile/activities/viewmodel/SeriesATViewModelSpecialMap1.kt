package pt.dorririx.zsposmobile.activities.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold flow: each collect wraps the collector afresh, so collectors share nothing.
 */
class SeriesATViewModelSpecialMap1(private val upstream: Flow<Any?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(SeriesATViewModelSpecialMap1Collector(collector))
}
