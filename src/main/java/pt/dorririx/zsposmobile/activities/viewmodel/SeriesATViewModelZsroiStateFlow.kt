/*
 * Turns a flow of order lists into ZSRoiState values: each collected list goes through the view
 * model's processOrders, and its result is emitted downstream.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pt.dorririx.zsposmobile.integrations.zsroi.ui.ZSRoiState

class SeriesATViewModelZsroiStateFlow(private val upstream: Flow<Any?>, private val viewModel: SeriesATViewModel) : Flow<ZSRoiState> {
    override suspend fun collect(collector: FlowCollector<ZSRoiState>) = upstream.collect(SeriesATViewModelZsroiStateCollector(collector, viewModel = viewModel))
}
