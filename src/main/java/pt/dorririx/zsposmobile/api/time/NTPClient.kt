/*
 * Fetches the current time from an NTP pool over UDP and converts it to Lisbon local time, falling
 * back to the device clock when any exception is thrown. Each call opens, uses and closes its own
 * socket, so calls share no state.
 */
package pt.dorririx.zsposmobile.api.time

import android.util.Log

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder

object NTPClient {

    private const val NTP_SERVER = "pool.ntp.org"
    private const val NTP_PORT = 123
    private const val TIME_AT_1970 = 2208988800L // Seconds from 1900 to 1970

    fun getNTPTime(): LocalDateTime {
        var socket: DatagramSocket? = null
        return try {
            socket = DatagramSocket()
            socket.soTimeout = 5000 // 5-second timeout

            val sendBuffer = ByteArray(48)
            sendBuffer[0] = 0x1B // Set NTP request mode
            val address = InetAddress.getByName(NTP_SERVER)
            val sendPacket = DatagramPacket(sendBuffer, sendBuffer.size, address, NTP_PORT)

            socket.send(sendPacket)

            val receivePacket = DatagramPacket(sendBuffer, sendBuffer.size)
            socket.receive(receivePacket)

            // Bytes 40–43 of the reply hold the transmit timestamp's whole seconds since 1900;
            // masking with 0xFFFFFFFF reads them as unsigned, so values past 2^31 stay positive.
            val seconds = ByteBuffer.wrap(sendBuffer, 40, 4)
                .order(ByteOrder.BIG_ENDIAN)
                .int
                .toLong() and 0xFFFFFFFFL

            val timeInMillis = (seconds - TIME_AT_1970) * 1000
            // Multiplying by 1000 and then dividing again leaves whole seconds, because the
            // fractional timestamp bytes are never read.
            val instant = Instant.ofEpochSecond(timeInMillis / 1000)
            instant.atZone(ZoneId.of("Europe/Lisbon")).toLocalDateTime()
        } catch (e: Exception) {
            Log.e("NTPClient", "Error getting NTP time: ${e.message}")
            // Fallback to system time if NTP fails
            LocalDateTime.now(ZoneId.of("Europe/Lisbon"))
        } finally {
            socket?.close()
        }
    }
}
