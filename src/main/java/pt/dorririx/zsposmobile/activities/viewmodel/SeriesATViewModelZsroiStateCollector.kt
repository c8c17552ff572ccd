package pt.dorririx.zsposmobile.activities.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import pt.dorririx.zsposmobile.integrations.zsroi.ui.ZSRoiState

// Turns each list of orders into a ZSRoiState through the view model.
class SeriesATViewModelZsroiStateCollector<T> (private val downstream: FlowCollector<ZSRoiState>, private val viewModel: SeriesATViewModel) : FlowCollector<T> {
    /**
     * Only List is checked; element types go unchecked into processOrders. One state per list.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) = downstream.emit(viewModel.processOrders(value as List<Nothing>))
}
