/*
 * Contract for one-off screen events: senders launch an event in a scope, and collectors read
 * screenEventFlow.
 */
package pt.dorririx.zsposmobile.presentation.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

interface EventFlow<T> {
    
    fun CoroutineScope.sendEvent(event: T): Job
    val screenEventFlow : Flow<T>
    
}
