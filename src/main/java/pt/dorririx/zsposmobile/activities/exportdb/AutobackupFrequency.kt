/*
 * Lists the allowed intervals between automatic backups, each with its length in days and a string
 * resource for its label.
 */
package pt.dorririx.zsposmobile.activities.exportdb

import androidx.annotation.StringRes
import pt.dorririx.zsposmobile.R

enum class AutobackupFrequency(val days: Int, @StringRes val label: Int) {
    Daily(1, R.string.autobackup_daily),
    Every2Days(2, R.string.autobackup_every_2_days),
    Every3Days(3, R.string.autobackup_every_3_days),
    Weekly(7, R.string.autobackup_weekly),
    Biweekly(14, R.string.autobackup_biweekly),
    Monthly(30, R.string.autobackup_monthly);

    companion object {
        /**
         * Any day count not listed falls back to Daily; for example, fromDays(5) returns Daily.
         */
        fun fromDays(days: Int): AutobackupFrequency {
            return entries.find { it.days == days } ?: Daily
        }
    }
}
