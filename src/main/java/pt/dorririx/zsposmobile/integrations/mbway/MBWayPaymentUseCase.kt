/*
 * Runs an MBWay payment as a cold flow. It emits Starting, then builds a transaction from the
 * phone number, the store description and the terminal preference, and charges it through the
 * repository. Once the charge succeeds it emits WaitingForPayment and polls the payment status
 * until a token arrives, the provider rejects the payment or the time limit passes. Each outcome
 * ends with one Success or Failure emission, after which the flow completes.
 */
package pt.dorririx.zsposmobile.integrations.mbway

import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.repository.MBWayServiceRepositoryInterface
import pt.dorririx.zsposmobile.common.ExceptionWrapper
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.common.PaymentFailedException
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.MBWayTransaction
import pt.dorririx.zsposmobile.tools.round

class MBWayPaymentUseCase @Inject constructor(
	private val repo: Lazy<MBWayServiceRepositoryInterface>,
	private val prefs: PreferencesDataSource
) : MBWayPaymentUseCaseInterface {
	
	override suspend fun execute(
		phonePrefix: String,
		phoneNumber: String,
		amount: Double
	): Flow<MbwayPaymentResult> {
		return flow {
			emit(MbwayPaymentResult.Starting)
			
			val transaction = MBWayTransaction().apply {
				this.identificador = phonePrefix + "#" + phoneNumber
				this.descricao = DbAdapterStore.getStore()?.descricao ?: ""
				this.valor_compra = amount.round()
				// A missing or non-numeric terminal preference falls back to 0.
				this.id_tpa = prefs.getPref("prefTPAKey", "0").toIntOrNull() ?: 0
			}
			
			// Etapa 1: Debitar e obter id_transacao
			val chargedTransaction = try {
				// getOrThrow turns a failed Result into an exception, so both repository failures
				// and thrown errors reach the catch below.
				repo.get().chargeTransaction(transaction).getOrThrow()
			} catch (e: Exception) {
				emit(MbwayPaymentResult.Failure(ExceptionWrapper(MessageResource.StandardString((e.message ?: "Unknown charge error")))))
				return@flow
			}
			
			// Only status "000" counts as a successful charge. Its id_transacao is copied onto the
			// transaction before polling so that checkPayment and cancelTransaction refer to the
			// charged operation.
			if (chargedTransaction == null || chargedTransaction.statusCode != "000") {
				emit(MbwayPaymentResult.Failure(ExceptionWrapper(MessageResource.StandardString(chargedTransaction?.statusMessage ?: "Unknown charge error"))))
				return@flow
			}
			
			emit(MbwayPaymentResult.WaitingForPayment)
			
			// Lançar operação de Polling numa coroutine própria com timeout
			transaction.id_transacao = chargedTransaction.id_transacao
			// Polling runs in this flow's coroutine and emits through its collector, so the final
			// result is the flow's last emission.
			pollForPaymentResult(this, transaction)
		}
	}
	
	private suspend fun pollForPaymentResult(
		collector: FlowCollector<MbwayPaymentResult>,
		transaction: MBWayTransaction
	) {
		try {
			// Garante que o polling não fique infinito
			val paymentToken = withTimeoutOrNull(PAYMENT_OPERATION_TIMEOUT) {
				// Each cycle checks the status and then waits 3 s. Within the 4 min 5 s limit this
				// allows at most about 82 checks, fewer when requests are slow.
				while (isActive) {
					// Falhas na verificação são tratadas como ainda sem resposta
					val status = repo.get().checkPayment(transaction).getOrNull()
					
					if (status != null) {
						// A "000" status that lacks a token or a timestamp is treated as still
						// pending, and polling continues.
						if (status.statusCode == "000" && !status.token.isNullOrEmpty() && !status.timestamp.isNullOrEmpty()) {
							return@withTimeoutOrNull status.token
						}
						if (status.statusCode != "000") {
							// Status "020" fails the payment without a cancel request. Any other
							// non-"000" status cancels the transaction first.
							if (status.statusCode != "020") {
								repo.get().cancelTransaction(transaction)
							}
							throw PaymentFailedException(status.statusMessage)
						}
					}
					
					Logger.w("MBWay", "A aguardar pagamento (5 segundos para reverificar estado)...")
					delay(POLLING_INTERVAL)
				}
				// Reached only if the loop stops without a result. Like a timeout, this yields
				// null and ends in a payment_timeout failure.
				null
			}
			
			if (paymentToken != null) {
				collector.emit(MbwayPaymentResult.Success(paymentToken))
			} else {
				collector.emit(
					MbwayPaymentResult.Failure(
						ExceptionWrapper(MessageResource.ResourceString(R.string.payment_timeout))
					)
				)
			}
		} catch (e: PaymentFailedException) {
			// PaymentFailedException is emitted as it is, which keeps the provider's status
			// message. Other errors are wrapped with their own message.
			collector.emit(MbwayPaymentResult.Failure(e))
		} catch (e: Exception) {
			collector.emit(
				MbwayPaymentResult.Failure(
					ExceptionWrapper(
						MessageResource.StandardString(e.message ?: "Unknown polling error")
					)
				)
			)
		}
	}
	
	companion object {
		/**
		 * Bounds the whole polling loop, including the time spent on requests.
		 */
		private val PAYMENT_OPERATION_TIMEOUT = 4.minutes + 5.seconds
		private val POLLING_INTERVAL = 3.seconds
	}
}
