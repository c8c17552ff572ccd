/*
 * Times named operations in milliseconds through one process-wide instance: start records a start
 * time, and end stamps the end time and drops the entry. notifyVerilytics broadcasts a result that
 * only receivers holding the given permission get.
 */
package com.solralio.payment_sdk.scanner.kpi

import android.content.Context
import android.content.Intent
import com.solralio.payment_sdk.scanner.fromNanoToMillis

class Kpi private constructor() {

    private val kpiMap = HashMap<String, KpiData>()

    /**
     * Calling start again with the same name replaces the entry and restarts its clock.
     */
    fun start(name: String) {
        kpiMap[name] = KpiData(name, fromNanoToMillis(System.nanoTime()))
    }

    /**
     * Returns null if no start was recorded. Because the entry is removed, a second end for the
     * same name also returns null.
     */
    fun end(name: String): KpiData? {
        kpiMap[name]?.endTime = fromNanoToMillis(System.nanoTime())

        return kpiMap[name].also {
            kpiMap.remove(name)
        }
    }

    operator fun contains(name: String): Boolean {
        return kpiMap.containsKey(name)
    }

    fun clear() = kpiMap.clear()

    companion object {
        private const val TAG = "Kpi"

        val instance: Kpi by lazy { Holder.INSTANCE }

        fun notifyVerilytics(kpiName: String, success: Boolean, kpiDuration: Long, failureReason: String, context: Context) {
            val intent = Intent()
            intent.action = "com.solralio.verilyticsservice.KPI_RESULT"
            intent.putExtra("kpi_success", success)
            intent.putExtra("kpi_name", kpiName)
            intent.putExtra("kpi_duration", kpiDuration)
            intent.putExtra("kpi_reason", failureReason)
            context.sendBroadcast(intent, "com.solralio.permission.VERILYTICS_KPI_RECEIVE")
        }
    }

    private object Holder {
        val INSTANCE = Kpi()
    }
}
