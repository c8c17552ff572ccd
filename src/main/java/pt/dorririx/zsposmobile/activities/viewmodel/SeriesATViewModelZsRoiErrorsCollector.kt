/*
 * Forwards each upstream value to an error collector as a ZSException; a value of any other type
 * makes the cast throw.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import pt.dorririx.zsposmobile.common.ZSException

class SeriesATViewModelZsRoiErrorsCollector<T>(private val downstream: FlowCollector<ZSException>) : FlowCollector<T> {
    override suspend fun emit(value: T) = downstream.emit(value as ZSException)
}
