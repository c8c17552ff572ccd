package com.solralio.payment_sdk.scanner.kpi

/**
 * Stand-in for com.solralio.payment_sdk.scanner.kpi.KpiData of the Solralio payment SDK, which
 * Maven Central does not serve, as used by Kpi.kt: one timing, in milliseconds;
 * endTime is null until it ends.
 */
data class KpiData(
    val name: String,
    val startTime: Long,
    var endTime: Long? = null,
)
