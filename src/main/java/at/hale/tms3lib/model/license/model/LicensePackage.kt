/*
 * Groups the license items granted for one named service.
 */
package at.hale.tms3lib.model.license.model

data class LicensePackage(val licenses: List<LicenseItem>, val service: String)
