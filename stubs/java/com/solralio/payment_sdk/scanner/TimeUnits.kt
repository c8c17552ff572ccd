package com.solralio.payment_sdk.scanner

/**
 * Stand-in for the scanner time helper of the Solralio payment SDK, which Maven Central does not
 * serve, as used by scanner/kpi/Kpi.kt: nanoseconds to whole milliseconds.
 */
fun fromNanoToMillis(nanos: Long): Long = nanos / 1_000_000L
