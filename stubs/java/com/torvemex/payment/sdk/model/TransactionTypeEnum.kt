package com.torvemex.payment.sdk.model

/** Stand-in for com.torvemex.payment.sdk.model.TransactionTypeEnum of the Torvemex payment SDK, which Maven Central does not serve. */
enum class TransactionTypeEnum {
    CHARGE,
    REFUND,
}
