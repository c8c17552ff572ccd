/*
 * Declares a response type that holds no fields or behavior.
 */
package at.hale.tms3lib.model.license.model

class EmptyLicenseResponse
