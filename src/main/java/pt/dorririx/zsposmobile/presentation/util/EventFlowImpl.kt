/*
 * Backs screen events with a buffered channel, so each sent event is delivered to a single
 * collector of screenEventFlow.
 */
package pt.dorririx.zsposmobile.presentation.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class EventFlowImpl<T> : EventFlow<T> {
    
    /**
     * When the buffer is full, send suspends inside the launched job instead of dropping the
     * event.
     */
    private val eventChannel = Channel<T>(Channel.BUFFERED)
    
    override fun CoroutineScope.sendEvent(event: T): Job {
        return launch { eventChannel.send(event) }
    }
    
    override val screenEventFlow: Flow<T> = eventChannel.receiveAsFlow()
}
