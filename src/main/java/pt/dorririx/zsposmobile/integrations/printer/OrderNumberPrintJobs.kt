/*
 * Groups the zone preparation print jobs that belong to one order number.
 */
package pt.dorririx.zsposmobile.integrations.printer

data class OrderNumberPrintJobs(
    val orderNumber: String,
    val printJobs: List<PrintJobZonePrep>)
