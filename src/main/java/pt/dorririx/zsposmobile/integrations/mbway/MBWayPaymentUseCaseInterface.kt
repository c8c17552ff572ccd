package pt.dorririx.zsposmobile.integrations.mbway

import kotlinx.coroutines.flow.Flow

/** One MB WAY payment of amount to the phone phonePrefix + phoneNumber. */
interface MBWayPaymentUseCaseInterface {
    suspend fun execute(phonePrefix: String, phoneNumber: String, amount: Double): Flow<MbwayPaymentResult>
}
