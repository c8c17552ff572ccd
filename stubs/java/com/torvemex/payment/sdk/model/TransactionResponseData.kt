package com.torvemex.payment.sdk.model

/**
 * Stand-in for the transaction result of the Torvemex payment SDK, which Maven Central does not serve: what the payment app returns for a transaction.
 */
data class TransactionResponseData(
    val transactionResponse: TransactionResponse,
)

/** The transaction as the payment app ended it; code is the app's result code. */
data class TransactionResponse(
    val transactionIdentifier: String?,
    val status: TransactionStatusEnum,
    val code: Int,
    val amount: Long,
    val transactionType: TransactionTypeEnum,
)
