package com.torvemex.payment.sdk.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.torvemex.payment.sdk.model.QueryTransactionRequest
import com.torvemex.payment.sdk.model.QueryTransactionResponse
import com.torvemex.payment.sdk.model.TransactionData
import com.torvemex.payment.sdk.model.TransactionRequest
import com.torvemex.payment.sdk.model.TransactionResponse
import com.torvemex.payment.sdk.model.TransactionResponseData
import com.torvemex.payment.sdk.model.TransactionStatusEnum
import com.torvemex.payment.sdk.model.TransactionTypeEnum
import java.util.UUID

/**
 * Stand-in for com.torvemex.payment.sdk.core.TorvemexPaymentSDK of the Torvemex payment SDK, which Maven Central does not serve. Transactions run in the
 * Torvemex payment app: createTransactionData builds the intent that starts one (no app here
 * handles it, so the caller finds it not installed), unpackTransactionResponseData reads the
 * extras the app returns, and queryTransaction, which cannot reach the app, answers DECLINED.
 */
object TorvemexPaymentSDK {

    private const val ACTION_TRANSACTION = "com.torvemex.payment.sdk.action.TRANSACTION"
    private const val EXTRA_REFERENCE = "transactionReference"
    private const val EXTRA_AMOUNT = "amount"
    private const val EXTRA_CURRENCY = "currency"
    private const val EXTRA_TYPE = "transactionType"
    private const val EXTRA_ORIGINAL_ID = "originalTransactionId"
    private const val EXTRA_ID = "transactionIdentifier"
    private const val EXTRA_STATUS = "status"
    private const val EXTRA_CODE = "code"

    fun createTransactionData(context: Context, request: TransactionRequest): TransactionData {
        val reference = UUID.randomUUID().toString()
        val intent = Intent(ACTION_TRANSACTION).apply {
            putExtra(EXTRA_REFERENCE, reference)
            putExtra(EXTRA_AMOUNT, request.amount)
            putExtra(EXTRA_CURRENCY, request.currency.name)
            putExtra(EXTRA_TYPE, request.transactionType.name)
            putExtra(EXTRA_ORIGINAL_ID, request.transactionId)
        }
        return TransactionData(reference, intent)
    }

    /** Reads the payment app's result; a missing or unknown status reads as UNKNOWN. */
    fun unpackTransactionResponseData(data: Bundle): TransactionResponseData =
        TransactionResponseData(
            TransactionResponse(
                transactionIdentifier = data.getString(EXTRA_ID),
                status = enumOrNull<TransactionStatusEnum>(data.getString(EXTRA_STATUS))
                    ?: TransactionStatusEnum.UNKNOWN,
                code = data.getInt(EXTRA_CODE),
                amount = data.getLong(EXTRA_AMOUNT),
                transactionType = enumOrNull<TransactionTypeEnum>(data.getString(EXTRA_TYPE))
                    ?: TransactionTypeEnum.CHARGE,
            ),
        )

    fun queryTransaction(context: Context, request: QueryTransactionRequest): QueryTransactionResponse =
        QueryTransactionResponse(TransactionStatusEnum.DECLINED)

    private inline fun <reified T : Enum<T>> enumOrNull(name: String?): T? =
        enumValues<T>().firstOrNull { it.name == name }
}
