/*
 * Emits the steps of one payment as a cold Flow, in this order. It emits Starting and sends a
 * charge built from the phone, the store description, the rounded amount and the client id. It
 * emits WaitingForPayment once the charge answers OK. It then polls checkPayment every
 * POLLING_INTERVAL until a decisive status arrives or TIMEOUT passes, and finally emits Success
 * with the token or a Failure. Every call goes through the same lazily resolved repository, and
 * the same transaction object, once given id_transacao, is what checkPayment and cancelTransaction
 * receive.
 */
package pt.dorririx.zsposmobile.integrations.mbway

import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.repository.MBWayServiceRepositoryInterface
import pt.dorririx.zsposmobile.common.ExceptionWrapper
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.models.MBWayTransaction
import pt.dorririx.zsposmobile.tools.round

/**
 * MB WAY through SIBS SPG v2, relayed by Zapi's mbway interface: the terminal is the SPG client
 * id set in the MB WAY settings. The charge is polled until paid, refused or timed out; a refusal
 * other than "020" (already refused by the customer) cancels the request first.
 */
class MBWaySPGPaymentUseCase @Inject constructor(
    private val repo: Lazy<MBWayServiceRepositoryInterface>,
    private val prefs: PreferencesDataSource
) : MBWayPaymentUseCaseInterface {

    override suspend fun execute(phonePrefix: String, phoneNumber: String, amount: Double): Flow<MbwayPaymentResult> = flow {
        emit(MbwayPaymentResult.Starting)
        val transaction = MBWayTransaction().apply {
            // The prefix and number are joined by '#', so 351 and 900000000 give "351#900000000".
            identificador = "$phonePrefix#$phoneNumber"
            descricao = DbAdapterStore.getStore()?.descricao ?: ""
            valor_compra = amount.round()
            // A missing or non-numeric client id setting becomes 0 instead of throwing.
            id_tpa = prefs.getPref(R.string.pref_key_mbway_spgv2_client_id, "0").toIntOrNull() ?: 0
        }
        // A thrown charge error ends the flow after one Failure, with no polling and no cancel.
        val charged = repo.get().chargeTransaction(transaction).getOrElse { e ->
            emit(MbwayPaymentResult.Failure(ExceptionWrapper(e.message ?: "Unknown charge error")))
            return@flow
        }
        if (charged.statusCode != OK) {
            emit(MbwayPaymentResult.Failure(ExceptionWrapper(charged.statusMessage ?: "Unknown charge error")))
            return@flow
        }
        emit(MbwayPaymentResult.WaitingForPayment)
        // checkPayment and cancelTransaction receive this transaction, so the charge id must be
        // set before polling.
        transaction.id_transacao = charged.id_transacao

        var refusal: String? = null
        val token = withTimeoutOrNull(TIMEOUT) {
            while (isActive) {
                // A failed check (getOrNull gives null) is ignored and tried again after the
                // delay, so request errors end the loop only through TIMEOUT.
                val status = repo.get().checkPayment(transaction).getOrNull()
                if (status != null) {
                    // An OK code alone isn't enough: the status must also carry a token and a
                    // timestamp, and an OK status without them is polled again.
                    if (status.statusCode == OK && !status.token.isNullOrEmpty() && !status.timestamp.isNullOrEmpty()) {
                        return@withTimeoutOrNull status.token
                    }
                    if (status.statusCode != OK) {
                        // Every non-OK code ends the poll. Only codes other than REFUSED call
                        // cancelTransaction, and its result isn't checked.
                        if (status.statusCode != REFUSED) repo.get().cancelTransaction(transaction)
                        // The status message is preferred as the failure text; the code itself,
                        // such as "020", is the fallback.
                        refusal = status.statusMessage ?: status.statusCode
                        return@withTimeoutOrNull null
                    }
                }
                delay(POLLING_INTERVAL)
            }
            null
        }
        when {
            token != null -> emit(MbwayPaymentResult.Success(token))
            refusal != null -> emit(MbwayPaymentResult.Failure(ExceptionWrapper(refusal ?: "")))
            else -> emit(MbwayPaymentResult.Failure(ExceptionWrapper(MessageResource.ResourceString(R.string.payment_timeout))))
        }
    }

    private companion object {
        const val OK = "000"
        const val REFUSED = "020"
        /**
         * The total polling span is 245 seconds. With checks at 0, 3, 6 seconds and so on, that
         * allows at most 82 checks, and fewer when the calls themselves take time.
         */
        val TIMEOUT = 4.minutes + 5.seconds
        val POLLING_INTERVAL = 3.seconds
    }
}
