package pt.dorririx.zsposmobile.integrations.sumup

import dagger.Lazy
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource

/**
 * Card payments on the SumUp reader set in the preferences. pay ends when the transaction is no
 * longer pending: success carries the transaction id, anything else is a failure. Given a known
 * client transaction id, pay sends no checkout and follows that transaction instead; onReference is
 * told the id of a new checkout.
 */
class SumUpRepository(
    private val api: Lazy<SumUpApi>,
    private val prefs: PreferencesDataSource
) {

    private fun authorization() = "Bearer " + prefs.getPref(PREF_API_KEY, "")

    suspend fun pay(
        amount: Double,
        knownReference: String? = null,
        onReference: (String) -> Unit = {}
    ): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            val reference = knownReference ?: api.get().readerCheckout(
                authorization(),
                prefs.getPref(PREF_MERCHANT_CODE, ""),
                prefs.getPref(PREF_READER_ID, ""),
                SumUpReaderCheckoutRequest(SumUpAmount(cents(amount), CURRENCY))
            ).data?.clientTransactionId?.also(onReference) ?: error("No transaction")
            var transaction = api.get().getTransaction(authorization(), reference)
            while (transaction.status == STATUS_PENDING) {
                delay(POLL_INTERVAL_MS)
                transaction = api.get().getTransaction(authorization(), reference)
            }
            if (transaction.status != STATUS_SUCCESSFUL) error(transaction.status ?: "Not approved")
            transaction.id ?: reference
        }
    }

    suspend fun refund(transactionId: String, amount: Double): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            api.get().refund(authorization(), transactionId, SumUpRefundRequest(amount))
            transactionId
        }
    }

    private fun cents(amount: Double): Long =
        BigDecimal.valueOf(amount).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toLong()

    companion object {
        const val PREF_API_KEY = "pref_key_sumup_api_key"
        const val PREF_MERCHANT_CODE = "pref_key_sumup_merchant_code"
        const val PREF_READER_ID = "pref_key_sumup_reader_id"
        private const val CURRENCY = "EUR"
        private const val STATUS_PENDING = "PENDING"
        private const val STATUS_SUCCESSFUL = "SUCCESSFUL"
        private const val POLL_INTERVAL_MS = 2000L
    }
}
