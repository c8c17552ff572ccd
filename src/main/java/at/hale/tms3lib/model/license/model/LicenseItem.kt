/*
 * Describes one license grant for a list of feature IDs, with optional start and expiry texts, and
 * checks whether it has expired. Each check parses expiry as yyyy-MM-dd and compares it with a
 * given or current date; validity is always the negation of expiry.
 */
package at.hale.tms3lib.model.license.model

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class LicenseItem(
    val expiry: String? = null,
    val start: String? = null,
    val featureIds: List<String>
) {
    fun isLicenseExpired(): Boolean {
        return isLicenseExpiredForDate(Date())
    }

    fun isLicenseExpiredForDate(currentDate: Date): Boolean {
        val expirationDate = getDate(this.expiry)
        // A missing, blank or unparsable expiry never counts as expired.
        return expirationDate?.let {
            // Parsed dates fall at midnight, so any time after midnight on the expiry day already
            // counts as expired; only exact equality is exempt.
            if (currentDate == expirationDate) false
            else currentDate.after(expirationDate)
        } ?: false
    }

    fun isLicenseValid(): Boolean {
        return !isLicenseExpired()
    }

    fun isLicenseValidForDate(currentDate: Date = Date()): Boolean {
        return !isLicenseExpiredForDate(currentDate)
    }

    fun isLicenseValidForDate(dateString: String): Boolean {
        // A blank or unparsable string falls back to the current time.
        val date = getDate(dateString) ?: Date()
        return !isLicenseExpiredForDate(date)
    }

    private fun getDate(dateString: String?): Date? {
        return dateString?.let {
            if (it.isNotBlank()) {
                try {
                    // Parsing uses the device's default locale and time zone.
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    dateFormat.parse(it)
                } catch (e: Exception) {
                    Log.e("LicenseItem", "Parsing error: $it", e)
                    null
                }
            } else null
        }
    }
}
