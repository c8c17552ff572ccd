package com.torvemex.payment.sdk.model

import android.content.Intent

/**
 * Stand-in for the prepared transaction of the Torvemex payment SDK, which Maven Central does not serve: the intent that starts it in the payment app, and
 * the reference generated for it (used to query it later).
 */
data class TransactionData(
    val transactionReference: String,
    val transactionIntent: Intent,
)
