/*
 * Polls a Castles contactless reader in a loop. Each pass powers the reader on, retries ppPolling
 * until it returns 0, hex-encodes the first getPPPollingCSNLen bytes of the serial buffer, reports
 * the result through OnRead, calls ppRemoval and then pauses. One readJob holds the running loop,
 * and startReader calls stopReader first, so the reader is powered off and any earlier loop is
 * cancelled before a new one launches. Any failure other than cancellation ends the loop and is
 * reported once with ok set to false.
 */
package pt.dorririx.zsposmobile.integrations.nfc.castles

import CTOS.CtCL
import java.util.concurrent.CancellationException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.nfc.pax.OnRead

object CastlesNFCReader {
    private const val TAG = "CastlesNFCReader"
    private val ctcl = CtCL()
    private val NFC_READ_DELAY = 500.toDuration(DurationUnit.MILLISECONDS)

    // ensure only one “reader” coroutine runs at a time
    private val singleContext =
        Dispatchers.IO
            .limitedParallelism(1, TAG)
    /**
     * Holds the running loop so stopReader can cancel it; each startReader call replaces it.
     */
    private var readJob: Job? = null

    /**
     * Starts a background loop that:
     *  • cancels any previous reader
     *  • powers on & polls for an NFC tag
     *  • calls your callback(ok, serial, message)
     *  • waits for the tag removal & pauses before next iteration
     */

    fun startReader(
        scope: CoroutineScope,
        callback: OnRead
    ) {
        // Cancels the earlier job before readJob is overwritten, so the old loop is not left
        // running without a reference.
        stopReader()
        Logger.w(TAG, "startReader")

        readJob = scope.launch(singleContext) {
            try {
                while (isActive) {
                    ctcl.powerOn()
                    var baCSN = ByteArray(10)
                    var res = ctcl.ppPolling(baCSN, 3000)
                    Logger.w(TAG, "ppPolling res: $res")
                    delay(NFC_READ_DELAY)
                    // Retries until ppPolling returns 0, waiting 500 ms between tries; each delay
                    // is a point where cancellation from stopReader takes effect.
                    while (res != 0) {
                        res = ctcl.ppPolling(baCSN, 3000)
                        Logger.w(TAG, "ppPolling res: $res")
                        delay(NFC_READ_DELAY)
                    }
                    Logger.w(
                        TAG,
                        "csn bytes: ${baCSN.joinToString {
                            "%02X".format(
                                it
                            )
                        }}"
                    )
                    val ppPollingCSNLen = ctcl.getPPPollingCSNLen()
                    Logger.w(TAG, "baCSNLen: $ppPollingCSNLen")
                    // Only the first getPPPollingCSNLen bytes count: with length 4 and bytes 04 A1
                    // B2 C3, the string is 04A1B2C3. If the length exceeds the buffer, take stops
                    // at its 10 bytes.
                    val snString =
                        baCSN.take(ppPollingCSNLen).joinToString(separator = "") { byte ->
                            "%02X".format(byte)
                        }
                    Logger.w(TAG, "snString: $snString")
                    callback.onRead(true, snString, "OK")
                    // The three-second delay after ppRemoval spaces one report from the next.
                    ctcl.ppRemoval(0)
                    delay(3_000)
                }
            } catch (e: Exception) {
                // Cancellation arrives here as this CancellationException, because on the JVM
                // kotlinx's type is this class, so a stop is only logged and never reported.
                if (e !is CancellationException) {
                    callback.onRead(
                        ok = false,
                        value = null as String?,
                        debug = e.localizedMessage
                    )
                }
                Logger.w(
                    "CastlesNFCReader Exception in startReader ${e.printStackTrace()}",
                    e
                )
            } catch (e: Error) {
                // Errors, such as a native library that fails to link, also end the loop and are
                // reported as a failure.
                Logger.w("CastlesNFCReader UnsatisfiedLinkError in startReader", e)
                callback.onRead(
                    ok = false,
                    value = null as String?,
                    debug = e.localizedMessage
                )
            }
        }
    }

    /**
     * Cancels the reader loop and powers off the device.
     */
    fun stopReader() {
        Logger.w(TAG, "stopReader")
        try {
            ctcl.powerOff()
        } catch (e: Exception) {
            Logger.w(TAG, "CastlesNFCReader Exception in stopReader${e.localizedMessage}")
        } catch (e: Error) {
            Logger.w(TAG, "CastlesNFCReader UnsatisfiedLinkError in stopReader${e.localizedMessage}")
        }
        // Cancel sits in its own try, so a failing powerOff still lets the loop be cancelled.
        try {
            readJob?.cancel()
        } catch (e: Exception) {
            Logger.w(TAG, "CastlesNFCReader Exception in readJob.cancel()${e.localizedMessage}")
        }
    }
}
