package com.torvemex.payment.sdk.model

/** Stand-in for com.torvemex.payment.sdk.model.TransactionCurrencyEnum of the Torvemex payment SDK, which Maven Central does not serve. */
enum class TransactionCurrencyEnum {
    EUR,
}
