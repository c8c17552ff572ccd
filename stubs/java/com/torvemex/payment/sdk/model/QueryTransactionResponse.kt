package com.torvemex.payment.sdk.model

/**
 * Stand-in for com.torvemex.payment.sdk.model.QueryTransactionResponse of the Torvemex payment SDK, which Maven Central does not serve: the answer to a
 * query, with the transaction's data when the payment app has it.
 */
data class QueryTransactionResponse(
    val transactionStatus: TransactionStatusEnum,
    val transactionResponseData: TransactionResponseData? = null,
)
