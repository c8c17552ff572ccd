/*
 * Holds a transaction query's amount and custom identifier as immutable values.
 */
package com.torvemex.payment.sdk.internal.model

data class QueryTransactionRequest(
    val amount: Long,
    val customIdentifier: String
)
