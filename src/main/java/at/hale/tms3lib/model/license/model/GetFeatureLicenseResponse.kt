/*
 * Holds a license as a nullable string rather than a parsed object.
 */
package at.hale.tms3lib.model.license.model

data class GetFeatureLicenseResponse(val license: String?)
