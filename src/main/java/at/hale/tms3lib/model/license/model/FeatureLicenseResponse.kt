/*
 * Wraps a parsed FeatureLicense, null when absent, empty or unparsable.
 */
package at.hale.tms3lib.model.license.model

data class FeatureLicenseResponse(val license: FeatureLicense?)
