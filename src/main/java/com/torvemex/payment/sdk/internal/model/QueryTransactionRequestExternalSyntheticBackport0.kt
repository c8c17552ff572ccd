package com.torvemex.payment.sdk.internal.model

/**
 * Declares no members, so it carries no state or behavior.
 */
class `QueryTransactionRequest$$ExternalSyntheticBackport0`
