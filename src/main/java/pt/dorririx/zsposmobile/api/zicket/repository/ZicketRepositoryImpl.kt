package pt.dorririx.zsposmobile.api.zicket.repository

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.api.zicket.ZicketService
import pt.dorririx.zsposmobile.api.zicket.models.ZicketBalanceResponseData
import pt.dorririx.zsposmobile.helpers.di.IoDispatcher
import retrofit2.HttpException

/**
 * An HTTP error whose body parses is returned as an Error result with the server's message; any
 * other failure is a failed Result.
 */
class ZicketRepository @Inject constructor(
    private val service: ZicketService,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : ZicketRepositoryInterface {

    private data class ZicketError(val message: String?)

    private suspend fun balanceCall(block: suspend () -> ZicketBalanceResponseData): Result<ZicketBalanceResult> =
        withContext(ioDispatcher) {
            try {
                Result.success(ZicketBalanceResult.Success(block()))
            } catch (e: HttpException) {
                val error = e.parseErrorBodyOrNull<ZicketError>()
                if (error != null) Result.success(ZicketBalanceResult.Error(error.message, e)) else Result.failure(e)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    override suspend fun getZicketBalance(card: String, terminalID: String): Result<ZicketBalanceResult> =
        balanceCall { service.getBalance(card, terminalID) }

    override suspend fun changeCardDiscount(card: String, terminalID: String, amount: Double, transactionID: String?): Result<ZicketBalanceResult> =
        balanceCall { service.changeDiscount(card, terminalID, amount, transactionID) }

    override suspend fun changeCardBalance(card: String, terminalID: String, amount: Double, transactionID: String?): Result<ZicketBalanceResult> =
        balanceCall { service.changeBalance(card, terminalID, amount, transactionID) }

    override suspend fun transferBalance(
        serialLojaPosto: String,
        originCardIDs: List<String>,
        destinationCardID: String
    ): Result<ZicketTransferBalanceResult> = withContext(ioDispatcher) {
        try {
            Result.success(ZicketTransferBalanceResult.Success(service.transferBalance(serialLojaPosto, originCardIDs, destinationCardID)))
        } catch (e: HttpException) {
            val error = e.parseErrorBodyOrNull<ZicketError>()
            if (error != null) Result.success(ZicketTransferBalanceResult.Error(error.message, e)) else Result.failure(e)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
