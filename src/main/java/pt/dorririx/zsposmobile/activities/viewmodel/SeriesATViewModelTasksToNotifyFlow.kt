/*
 * Wraps a flow of work info lists so that collecting it yields, for each list, the scheduled tasks
 * tied to the succeeded work.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import androidx.work.WorkInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SeriesATViewModelTasksToNotifyFlow(private val upstream: Flow<List<WorkInfo>>) : Flow<List<Pair<String, String>>> {
    override suspend fun collect(collector: FlowCollector<List<Pair<String, String>>>) = upstream.collect(SeriesATViewModelTasksToNotifyCollector(collector))
}
