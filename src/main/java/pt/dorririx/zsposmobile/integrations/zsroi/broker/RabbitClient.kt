/*
 * Connects to a RabbitMQ broker over TLS, binds a server-named queue to a given exchange and
 * routing key, and pushes each delivered message body into a caller-supplied shared flow as a
 * UTF-8 string. startListening records the calling coroutine's Job, so that when it ends the link
 * is closed and any retry loop is cancelled; it then runs connectAndListen. Failures while
 * connecting, opening the channel or starting the consumer, and any later connection shutdown,
 * lead to reconnect. reconnect loops on cleanup, a fixed wait and another connectAndListen until
 * isConnected turns true. Status and errors go to the error flow as ZSException values.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.broker

import com.rabbitmq.client.CancelCallback
import com.rabbitmq.client.Channel
import com.rabbitmq.client.Connection
import com.rabbitmq.client.ConnectionFactory
import com.rabbitmq.client.DeliverCallback
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import javax.inject.Inject
import javax.net.ssl.SSLContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.tools.CryptoTools

class RabbitClient @Inject constructor(
    private val scope: CoroutineScope
) {
    companion object {
        private const val TAG = "RabbitClient"
        /**
         * Wait in milliseconds before each retry in reconnect's loop, so 10000 means one attempt
         * about every ten seconds.
         */
        private const val RECONNECT_DELAY = 10000L
    }

    /**
     * Replaced by connectAndListen on each attempt and set back to null by cleanup.
     */
    private var connection: Connection? = null
    private var channel: Channel? = null
    /**
     * Job of the coroutine that called startListening; reconnect stops retrying once it is no
     * longer active.
     */
    private var parentJob: Job? = null
    /**
     * Kept so that a second reconnect call while the loop runs is skipped, and so that the
     * caller's completion can cancel the loop.
     */
    private var reconnectJob: Job? = null

    init {
        Logger.w("INITS", "RabbitClient created")
    }
    
    /**
     * Becomes true only after basicConsume succeeds, and false on shutdown, on caller completion
     * and at the start of a retry loop.
     */
    private val _isConnected = MutableStateFlow(false)
    val isConnected: StateFlow<Boolean> = _isConnected.asStateFlow()

    /**
     * Suspends only until the first connect attempt returns; later messages arrive through
     * coroutines launched in scope, not through this call.
     */
    suspend fun startListening(
        exchange: String,
        routingKey: String,
        msgFlow: MutableSharedFlow<String>,
        errorFlow: MutableSharedFlow<ZSException>
    ) {
        // Store reference to parent job
        parentJob = coroutineContext[Job]
        
        // Register cleanup when parent job completes
        parentJob?.invokeOnCompletion { exception ->
            Logger.w(TAG, "Parent job completed/cancelled: ${exception?.message}")
            // Runs when the caller's coroutine completes or is cancelled, so the broker link does
            // not outlive the listener.
            cleanup()
            reconnectJob?.cancel()
            _isConnected.value = false
        }

        try {
            connectAndListen(exchange, routingKey, msgFlow, errorFlow)
        } catch (e: Exception) {
            Logger.w(TAG, "Error in listening job: ${e.message}")
            // Check if parent job is still active before reporting the error
            if (parentJob?.isActive == true) {
                // Reached by exceptions that escape connectAndListen, such as a failed queue
                // declare or bind; the active check keeps a cancellation from being reported as a
                // communication error.
                errorFlow.emit(ZSException(R.string.communication_error))
            }
        }
    }

    private suspend fun connectAndListen(
        exchange: String,
        routingKey: String,
        msgFlow: MutableSharedFlow<String>,
        errorFlow: MutableSharedFlow<ZSException>,
    ) {
        val factory = ConnectionFactory().apply {
            host = "mq.example"
            port = 5671
            // Credentials are decrypted at runtime by CryptoTools from the stored values.
            username = CryptoTools.decryptData("APgGW1QhqO3hXjyqhhtqLA==")
            password = CryptoTools.decryptData("r9wOoHKoyERMAeX7jUfQsY==")
            requestedHeartbeat = 5
            try {
                // TLS uses the platform default SSLContext and checks the host name against the
                // broker certificate; if this throws, the error is emitted and the remaining
                // settings are still applied.
                useSslProtocol(SSLContext.getDefault())
                enableHostnameVerification()
            } catch (e: NoSuchAlgorithmException) {
                Logger.w(TAG, e)
                errorFlow.emit(ZSException("Error SSL Algorithm protocol: ${e.message} ${e.cause}"))
            } catch (e: KeyManagementException) {
                Logger.w(TAG, e)
                errorFlow.emit(ZSException("Error SSL Key Management: ${e.message} ${e.cause}"))
            }
            requestedHeartbeat = 60
            isAutomaticRecoveryEnabled = true
            // The client's own automatic recovery retries every 10_000 ms, and each connection
            // attempt gives up after 30_000 ms.
            networkRecoveryInterval = 10_000
            connectionTimeout = 30_000
        }

        try {
            // On a connection or channel failure the method emits an error, starts the retry loop
            // and returns, so the setup below runs only when both objects exist.
            connection = factory.newConnection()
        } catch (e: Exception) {
            Logger.w(TAG, e)
            errorFlow.emit(ZSException("Error creating connection: ${e.message} ${e.cause}"))
            reconnect(exchange, routingKey, msgFlow, errorFlow)
            return
        }

        try {
            channel = connection!!.createChannel()
        } catch (e: Exception) {
            Logger.w(TAG, e)
            errorFlow.emit(ZSException("Error creating channel: ${e.message} ${e.cause}"))
            reconnect(exchange, routingKey, msgFlow, errorFlow)
            return
        }

        connection?.addShutdownListener { reason ->
            Logger.w(TAG, "Rabbit connection lost. Attempting to reconnect...")
            // tryEmit is used because the listener cannot suspend; it returns false and drops the
            // error if the flow cannot take it at once.
            errorFlow.tryEmit(ZSException("Rabbit connection lost. ${reason.message} ${reason.cause}"))
            _isConnected.value = false
            reconnect(exchange, routingKey, msgFlow, errorFlow)
        }

        // queueDeclare with no arguments asks the broker for a server-named, exclusive,
        // auto-delete queue, so every successful attempt gets a fresh queue that has to be bound
        // again.
        val queueName = channel?.queueDeclare()?.queue
        Logger.w(TAG, "Declared queue $queueName")
        channel?.queueBind(queueName, exchange, routingKey)

        val deliverCallback = DeliverCallback { consumerTag, delivery ->
            // Wrap the emission in a launch block since we're in a non-suspending context
            scope.launch {
                // A null delivery or body becomes an empty string; each delivery gets its own
                // coroutine because the callback cannot suspend and emit may.
                val message = String(delivery?.body ?: ByteArray(0), Charsets.UTF_8)
                Logger.w(TAG, "Received message in tag $consumerTag: message: $message")
                msgFlow.emit(message)
            }
        }

        try {
            // With autoAck set to true, the broker treats a message as acknowledged once it is
            // delivered, before it is emitted.
            channel!!.basicConsume(queueName, true, deliverCallback, CancelCallback { consumerTag ->
                Logger.w(TAG, "Consumer cancelled $consumerTag")
            })
            _isConnected.value = true
        } catch (e: Exception) {
            e.printStackTrace()
            errorFlow.emit(ZSException("Error consuming messages: ${e.message} ${e.cause}"))
            reconnect(exchange, routingKey, msgFlow, errorFlow)
        }
    }

    private fun reconnect(
        exchange: String,
        routingKey: String,
        msgFlow: MutableSharedFlow<String>,
        errorFlow: MutableSharedFlow<ZSException>
    ) {        // Check if we're already attempting to reconnect
        if (reconnectJob?.isActive == true) {
            Logger.w(TAG, "Reconnection already in progress, skipping")
            return
        }        // Check if parent job is still active before attempting reconnection
        if (parentJob?.isActive == false) {
            Logger.w(TAG, "Parent job is no longer active, stopping reconnection attempts")
            return
        }

        // Skip reconnection if we're already connected
        if (_isConnected.value) {
            Logger.w(TAG, "Already connected, skipping reconnection")
            return
        }

        // Cancel any existing reconnection job
        reconnectJob?.cancel()
        // Inside this loop, a failure in connectAndListen calls reconnect, which finds this job
        // active and returns, so all retries stay in this one loop until isConnected is true.
        reconnectJob = scope.launch {
            _isConnected.value = false
            while (!_isConnected.value) {
                cleanup()
            
                // Check again if we should still reconnect
                if (parentJob?.isActive != true) {
                    Logger.w(TAG, "Parent job is no longer active, stopping reconnection attempts")
                    return@launch
                }
            
                Logger.w(TAG, "Reconnecting in $RECONNECT_DELAY ms...")
                errorFlow.emit(ZSException("Reconnecting in $RECONNECT_DELAY ms..."))
                delay(RECONNECT_DELAY)
            
                try {
                    connectAndListen(exchange, routingKey, msgFlow, errorFlow)
                } catch (e: Exception) {
                    Logger.w(TAG, "Reconnection failed: ${e.message}")
                    // Check if we should continue reconnecting
                    if (parentJob?.isActive == true) {
                        errorFlow.emit(ZSException(R.string.communication_error))
                        // Retry reconnection
                        reconnect(exchange, routingKey, msgFlow, errorFlow)                }
                }
            }
        }
    }

    /**
     * Closes the channel before the connection and logs and swallows close errors, so both fields
     * are always cleared to null even when the link is already broken.
     */
    private fun cleanup() {
        try {
            channel?.close()
        } catch (e: Exception) {
            Logger.w(TAG, "Error closing channel: ${e.message}")
        }
        try {
            connection?.close()
        } catch (e: Exception) {
            Logger.w(TAG, "Error closing connection: ${e.message}")
        }
        channel = null
        connection = null
    }
}
