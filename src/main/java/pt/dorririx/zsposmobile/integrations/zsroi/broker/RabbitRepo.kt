/*
 * Keeps the app in step with new ZS ROI orders while the network is up. A collector on the network
 * status flow starts one observing job on connect. That job marks the store online, starts a ping
 * loop, fetches new orders once, then listens on the broker queue and refetches after each
 * message. On disconnect it sets the store offline and cancels both jobs. The isObserving flag and
 * both job references are shared by the connect and disconnect paths.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.broker

import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.zsroi.NetworkRepository
import pt.dorririx.zsposmobile.integrations.zsroi.api.ZSRoiAppRepositoryInterface
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiOrderStatus

@Singleton
class RabbitRepo @Inject constructor(
   private val scope: CoroutineScope,
   private val rabbitClient: Lazy<RabbitClient>,
   private val zsroiRepo: Lazy<ZSRoiAppRepositoryInterface>,
   private val network: Lazy<NetworkRepository>
): RabbitRepoInterface {
   companion object {
      private val ZSROI_PING_DELAY = 30.seconds
   }

   /**
    * Set when an observing job starts and cleared on stop, so repeated connected events do not
    * start a second listener.
    */
   private var isObserving = false

   private var pingJob: Job? = null

   private var rabbitJob: Job? = null

   /**
    * With no replay or buffer, an emitted value reaches only the current collectors and is dropped
    * when none are subscribed.
    */
   private val _msgFlow = MutableSharedFlow<String>(0)
   private val _errorFlow = MutableSharedFlow<ZSException>(0)
   private val _notifyFlow = MutableSharedFlow<Int>(0)

   override val notifyFlow : Flow<Int> get() = _notifyFlow
   override val errorFlow: Flow<ZSException?> get() = _errorFlow

   override val rabbitConnectionFlow: StateFlow<Boolean> get() = rabbitClient.get().isConnected

   init {
      Logger.w("INITS", "RabbitRepo created")
   }
   override fun startObservingMessages(serial: String, loja: Int) {
      scope.launch {
         network.get().networkStatusFlow.collect { connected ->
            if (connected) {
               Logger.w("Network is connected")
               if (isObserving) return@collect
               isObserving = true

               rabbitJob = scope.launch {
                  setOnlineAndStartPing()
                  checkForNewOrders()
                  // The queue name is the store number plus a suffix, so loja 12 gives "12_zsroi";
                  // the client writes messages and errors into the flows passed here.
                  rabbitClient.get().startListening(serial, "${loja}_zsroi", _msgFlow, _errorFlow)
                  // every incoming broker message triggers a fetch of new orders
                  _msgFlow.collect { msg ->
                     checkForNewOrders()
                  }
               }
            } else {
               Logger.w("Network is disconnected")
               stopObservingMessages()
            }
         }
      }
   }
   private fun setOnlineAndStartPing() {
      // Any earlier loop is cancelled first, so only one ping loop runs at a time.
      pingJob?.cancel()
      pingJob = scope.launch {
         zsroiRepo.get().setOnline()
         zsroiRepo.get().getAllOrdersIfEmpty()
         // The loop ends when the job is cancelled, because delay also stops on cancellation.
         while (isActive) {
            Logger.w("Pinging ZS ROI")
            zsroiRepo.get().ping()
            delay(ZSROI_PING_DELAY)
         }
      }
   }

   private fun stopPing(){
      pingJob?.cancel()
   }
   private suspend fun checkForNewOrders() {
      try {
         val result = zsroiRepo.get().fetchNewOrdersAndSave(ZSRoiOrderStatus.NEW)
         val error = result.exceptionOrNull()
         // A failed Result is only logged and nothing is emitted, so collectors keep the previous
         // count.
         if (error != null) {
             Logger.w("Error checking for orders", error)
             return
         }
         _notifyFlow.emit(result.getOrThrow())
      } catch (e: Exception) {
         Logger.w("Error checking for orders", e)
      }
   }
   /**
    * Clearing isObserving lets the next connected event start observing again.
    */
   override suspend fun stopObservingMessages(){
      zsroiRepo.get().setOffline()
      rabbitJob?.cancel()
      isObserving = false
      stopPing()
   }
   override suspend fun resetNotification() {
      _notifyFlow.emit(0)
   }

}
