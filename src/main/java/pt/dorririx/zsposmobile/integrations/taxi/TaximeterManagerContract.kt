/*
 * Suspending taximeter commands: connect to a device address, disconnect, open or close a driver's
 * shift, and request the last trip.
 */
package pt.dorririx.zsposmobile.integrations.taxi

interface TaximeterManagerContract {
    suspend fun connect(deviceAddress: String)
    suspend fun disconnect()

    suspend fun openShift(driverNumber: String)
    suspend fun closeShift()

    suspend fun askForLastTrip()
}
