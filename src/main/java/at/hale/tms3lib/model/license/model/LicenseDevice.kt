/*
 * Identifies the licensed device by model name and integer serial number.
 */
package at.hale.tms3lib.model.license.model

data class LicenseDevice(val model: String, val serialNo: Int)
