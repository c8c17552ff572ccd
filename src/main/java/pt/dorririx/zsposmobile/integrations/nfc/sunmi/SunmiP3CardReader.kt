package pt.dorririx.zsposmobile.integrations.nfc.sunmi

import android.os.Bundle
import android.util.Log

import com.sunmi.pay.hardware.aidl.AidlConstants
import com.sunmi.pay.hardware.aidlv2.readcard.ReadCardOptV2

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeoutOrNull

import pt.dorririx.zsposmobile.ZSPosMobile
import pt.dorririx.zsposmobile.integrations.nfc.pax.OnRead
import pt.dorririx.zsposmobile.tools.toHex

import sunmi.paylib.SunmiPayKernel

object SunmiP3CardReader {

    private const val TAG = "SunmiP3CardReader"
    private const val DELAY_ON_READ = 1000L // 1 second delay before card detection is restarted
    @Volatile // Ensures visibility of the 'reader' instance across threads
    private var reader: ReadCardOptV2? = null
    @Volatile
    private var restartJob: Job? = null // Pending delayed restart of card detection
    private val mutex = Mutex() // Used to prevent multiple concurrent initialization attempts

    // Fetches the ReadCardOptV2 instance, thread-safe and with timeout
    private suspend fun getReader(): ReadCardOptV2? {
        // Fast path without the lock; `reader` is volatile, so a value stored under the mutex by
        // another coroutine is seen here.
        reader?.let { return it }
        // Ensure only one coroutine tries to initialize the reader at a time
        mutex.lock()
        try {
            // Checked again after taking the lock, so coroutines that waited on the mutex reuse
            // the reader instead of binding a second time.
            if (reader == null) {
                // Attempt to initialize the reader with a timeout
                reader = withTimeoutOrNull(6000L) { initializeReader() }
            }
        } finally {
            mutex.unlock() // Always release the mutex
        }
        return reader
    }

    // Initializes and binds to Sunmi's Pay SDK service
    private suspend fun initializeReader(): ReadCardOptV2? = suspendCancellableCoroutine { continuation ->
        val kernel = SunmiPayKernel.getInstance()
        kernel.initPaySDK(ZSPosMobile.appContext, object : SunmiPayKernel.ConnectCallback {
            // Callback when SDK successfully connects
            override fun onConnectPaySDK() {
                // Guards against resuming after a timeout has cancelled the wait, or after another
                // callback already resumed it.
                if (continuation.isActive) continuation.resume(kernel.mReadCardOptV2)
            }

            // Callback when SDK disconnects
            override fun onDisconnectPaySDK() {
                // Clears the cache so the next `getReader` binds again, even after an earlier
                // successful connect.
                reader = null // Clear the reader instance
                if (continuation.isActive) continuation.resume(null) // Resume with null if disconnected before success
            }
        })
    }

    /**
     * The returned Job covers only the first bind and check. Later restarts are launched directly
     * in `scope`, so cancelling `scope` stops the loop.
     */
    fun startReader(scope: CoroutineScope, callback: OnRead): Job {
        return scope.launch(Dispatchers.IO) { // Launch coroutine on IO dispatcher
            val currentReader = getReader()
            if (currentReader == null) {
                callback.onRead(false, null, "Sunmi reader not available. Service connection failed.")
                return@launch
            }

            checkCard(currentReader, scope, callback)
        }
    }

    private fun checkCard(currentReader: ReadCardOptV2, scope: CoroutineScope, callback: OnRead) {
        // Bit flags ORed into one mask, so a single check waits for any of these card types.
        val cardTypes = AidlConstants.CardType.NFC.value or
                AidlConstants.CardType.MIFARE.value or
                AidlConstants.CardType.FELICA.value or
                AidlConstants.CardType.ISO15693.value or
                AidlConstants.CardType.MAGNETIC.value or
                AidlConstants.CardType.IC.value
        val callbackWrapper = object : CheckCardCallbackV2Wrapper() {
            private fun processRead(cardType: String, info: Bundle?) {
                val uuid = getUUID(info)
                Log.w(TAG, "$cardType: $uuid")
                callback.onRead(true, uuid, null)

                // Each detection ends the check, so a new one is started after 1000 ms to keep
                // listening.
                restartJob = scope.launch(Dispatchers.IO) {
                    // Wait before listening for the next card
                    delay(DELAY_ON_READ)
                    checkCard(currentReader, scope, callback)
                }
            }

            override fun findMagCard(info: Bundle?) {
                processRead("MAG", info)
            }

            override fun findICCardEx(info: Bundle?) {
                processRead("ICC", info)
            }

            override fun findRFCardEx(info: Bundle?) {
                processRead("RF", info)
            }

            override fun onErrorEx(info: Bundle?) {
                val code = info?.getInt("code")
                val error = "onError:" + info?.getString("message") + " -- " + code

                callback.onRead(false, null, error)

                restartJob = scope.launch {
                    delay(DELAY_ON_READ)
                    checkCard(currentReader, scope, callback)
                }
            }
        }
        try {
            currentReader.checkCard(cardTypes, callbackWrapper, 60)
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onRead(false, null, e.localizedMessage)

            restartJob = scope.launch(Dispatchers.IO) {
                delay(DELAY_ON_READ)
                checkCard(currentReader, scope, callback)
            }
        }
    }

    /**
     * Gives "" when the bundle is null or empty or has no "uuid". A ByteArray becomes hex.
     */
    private fun getUUID(bundle: Bundle?): String {
        val keys = bundle?.keySet()
        return if (!keys.isNullOrEmpty()) {
            when (val uuid = bundle?.get("uuid")) {
                null -> ""
                is ByteArray -> uuid.toHex()
                else -> uuid.toString()
            }
        } else {
            ""
        }
    }

    /**
     * The cached reader is kept, so a later `startReader` skips binding.
     */
    fun stopReader() {
        restartJob?.cancel() // Drop any pending delayed restart
        reader?.cancelCheckCard() // Stop any ongoing card operations
    }

}
