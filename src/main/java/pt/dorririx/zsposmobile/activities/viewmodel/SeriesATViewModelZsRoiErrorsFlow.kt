/*
 * Exposes an untyped flow as a flow of ZSException: every collection collects the upstream again
 * and casts each value as it passes.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pt.dorririx.zsposmobile.common.ZSException

class SeriesATViewModelZsRoiErrorsFlow(private val upstream: Flow<Any?>) : Flow<ZSException> {
    override suspend fun collect(collector: FlowCollector<ZSException>) = upstream.collect(SeriesATViewModelZsRoiErrorsCollector(collector))
}
