/*
 * Holds a TBAI identifier and QR code string, either possibly null.
 */
package pt.dorririx.zsposmobile.ticketbai

data class TBaiQRPrintData(val tBAIID: String?, val qrCode: String?)
