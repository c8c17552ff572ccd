/*
 * Holds a decoded feature license's createdAt text, device and license packages.
 */
package at.hale.tms3lib.model.license.model

data class FeatureLicense(
    val createdAt: String,
    val device: LicenseDevice,
    val licensePackages: List<LicensePackage>
)
