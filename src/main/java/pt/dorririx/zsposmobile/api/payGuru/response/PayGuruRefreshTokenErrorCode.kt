/*
 * Turns a refresh-token error code string into an enum constant holding the string resource for
 * its message, using the same rules as the initialisation error codes.
 */
package pt.dorririx.zsposmobile.api.payGuru.response

import pt.dorririx.zsposmobile.R

enum class PayGuruRefreshTokenErrorCode (val code: String,val stringResId: Int){
    UNKNOWN("0000", R.string.unknown_error),
    AGENT_NOT_PRESENT("9001", R.string.error_agent_not_present),
    AGENT_NOT_VALID("9002", R.string.error_agent_not_valid),
    REFRESH_TOKEN_INCORRECT("9003", R.string.error_refresh_token_incorrect),
    REFRESH_TOKEN_EXPIRED("9004", R.string.error_refresh_token_expired),
    SERVER_ERROR("9051", R.string.error_server);

    companion object {
        /**
         * For example, "9004" gives REFRESH_TOKEN_EXPIRED, "9120" gives SERVER_ERROR, and "9005"
         * or "x" gives UNKNOWN.
         */
        fun fromCode(code: String): PayGuruRefreshTokenErrorCode {
            val number = code.toIntOrNull() ?: return UNKNOWN
            // every code from 9051 upwards is a server error
            return if(number < 9051) entries.firstOrNull { it.code == code } ?: UNKNOWN else SERVER_ERROR
        }
    }
}
