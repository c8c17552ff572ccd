/*
 * Contract for starting and stopping broker-driven order observation, exposing new-order counts,
 * connection state and errors as flows for collectors.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.broker

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import pt.dorririx.zsposmobile.common.ZSException

interface RabbitRepoInterface {
   fun startObservingMessages(serial: String, loja: Int)
   suspend fun stopObservingMessages()

   val notifyFlow: Flow<Int>

   val rabbitConnectionFlow: StateFlow<Boolean>

   val errorFlow: Flow<ZSException?>

   suspend fun resetNotification()
}
