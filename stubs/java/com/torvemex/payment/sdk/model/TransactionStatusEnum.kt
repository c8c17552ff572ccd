package com.torvemex.payment.sdk.model

/** Stand-in for com.torvemex.payment.sdk.model.TransactionStatusEnum of the Torvemex payment SDK, which Maven Central does not serve: how a transaction ended. */
enum class TransactionStatusEnum {
    UNKNOWN,
    APPROVED,
    DECLINED,
    ABORTED,
    ERROR,
    FAILED,
}
