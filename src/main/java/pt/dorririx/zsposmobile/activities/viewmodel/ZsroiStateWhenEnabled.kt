/*
 * Turns the enabled flag into ZSRoi UI state: a single Disabled when off, otherwise each orders
 * update converted by processOrders.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

import pt.dorririx.zsposmobile.integrations.zsroi.ui.ZSRoiState

internal suspend fun SeriesATViewModel.zsroiStateWhenEnabled(collector: FlowCollector<ZSRoiState?>, value: Boolean) {
    // flowOn shifts only the upstream orders query to IO, while processOrders runs in the
    // collector's context.
    collector.emitAll(if (!value) flowOf(ZSRoiState.Disabled)
    else zsroiRepo.get().getOrdersToShowFlow()
        .flowOn(Dispatchers.IO)
        .map { orders -> processOrders(orders) }
        as Flow<ZSRoiState?>)
}
