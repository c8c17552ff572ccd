/*
 * Adapts an untyped flow into a flow of Boolean: collecting it collects the upstream and forwards
 * each value, cast to Boolean, to the given collector.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SeriesATViewModelBooleanFlow(private val upstream: Flow<Any?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(SeriesATViewModelBooleanFlowCollector(collector))
}

/**
 * Passes each upstream value on as the Boolean it holds.
 */
class SeriesATViewModelBooleanFlowCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Any?> {
    /**
     * A null or non-Boolean value makes this cast throw.
     */
    override suspend fun emit(value: Any?) = downstream.emit(value as Boolean)
}
