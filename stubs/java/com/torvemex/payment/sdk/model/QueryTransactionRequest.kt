package com.torvemex.payment.sdk.model

/**
 * Stand-in for com.torvemex.payment.sdk.model.QueryTransactionRequest of the Torvemex payment SDK, which Maven Central does not serve: asks how the
 * transaction started with transactionReference ended.
 */
data class QueryTransactionRequest(
    val amount: Long,
    val transactionReference: String,
    val transactionType: TransactionTypeEnum,
)
