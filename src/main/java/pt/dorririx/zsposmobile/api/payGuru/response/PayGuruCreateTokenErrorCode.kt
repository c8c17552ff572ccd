/*
 * Maps token-creation status codes to entries with Android string resources, using the same lookup
 * as the confirmation codes: non-numeric input gives UNKNOWN, and 9051 or above gives
 * SERVER_ERROR.
 */
package pt.dorririx.zsposmobile.api.payGuru.response

import androidx.annotation.StringRes
import pt.dorririx.zsposmobile.R

enum class PayGuruCreateTokenErrorCode(val code: String, @StringRes val stringResId: Int) {
    UNKNOWN("0000", R.string.unknown_error),
    BASIC_AUTH_NOT_PRESENT("9001", R.string.error_basic_auth_not_present),
    AGENT_NOT_PRESENT("9002", R.string.error_agent_not_present),
    AGENT_NOT_VALID("9003", R.string.error_agent_not_valid),
    SERVER_ERROR("9051", R.string.error_server);

    companion object {
        fun fromCode(code: String): PayGuruCreateTokenErrorCode {
            val numericCode = code.toIntOrNull() ?: return UNKNOWN
            if (numericCode >= 9051) {
                return SERVER_ERROR
            }

            // This is an exact string match, so 9004 or 9010 fall back to UNKNOWN.
            return entries.firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
