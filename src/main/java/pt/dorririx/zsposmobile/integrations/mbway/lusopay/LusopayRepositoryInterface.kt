package pt.dorririx.zsposmobile.integrations.mbway.lusopay

import pt.dorririx.zsposmobile.api.mbway_lusopay.SendMBWayRequestResult
import pt.dorririx.zsposmobile.api.mbway_lusopay.TransactionStatusDetails

interface LusopayRepositoryInterface {

    /** The GUID of the Lusopay account of this NIF. */
    suspend fun getUserTokenGuid(nif: String): Result<String>

    /** Sends an MB WAY request of amount to phoneNumber, under reference. */
    suspend fun sendMBWayRequest(phoneNumber: String, amount: Double, reference: String): Result<SendMBWayRequestResult>

    suspend fun checkStatus(reference: String): Result<TransactionStatusDetails>
}
