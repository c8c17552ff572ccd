package com.torvemex.payment.sdk.model

/**
 * Stand-in for com.torvemex.payment.sdk.model.TransactionRequest of the Torvemex payment SDK, which Maven Central does not serve: a charge, or a refund of
 * the transaction transactionId, of amount cents.
 */
data class TransactionRequest(
    val amount: Long,
    val currency: TransactionCurrencyEnum,
    val transactionType: TransactionTypeEnum,
    val transactionId: String? = null,
)
