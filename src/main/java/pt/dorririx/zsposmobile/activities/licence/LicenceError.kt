/*
 * Maps the error code strings received for licence operations to enum constants, each paired with
 * a string resource for its user-facing message.
 */
package pt.dorririx.zsposmobile.activities.licence

import pt.dorririx.zsposmobile.R

enum class LicenceError(val code: String, val messageResId: Int) {
    NO_BUDGET("NO_BUDGET", R.string.errorNO_BUDGET),
    NO_LICENCE("NO_LICENCE", R.string.errorNO_LICENCE),
    NO_UPDATE("NO_UPDATE", R.string.errorNO_UPDATE),
    NO_RECOVER("NO_RECOVER", R.string.errorNO_RECOVER),
    NO_FREE("NO_FREE", R.string.errorNO_FREE),
    NO_CLIENTE("NO_CLIENTE", R.string.errorNO_CLIENTE),
    HAVE_SOFTWARE("HAVE_SOFTWARE", R.string.errorHAVE_SOFTWARE),
    ANOTHER_RESELLER("ANOTHER_RESELLER", R.string.errorANOTHER_RESELLER),
    CLIENT_NOT_FOUND("CLIENT_NOT_FOUND", R.string.errorCLIENT_NOT_FOUND),
    CLIENT_NOT_NEW("CLIENT_NOT_NEW", R.string.errorCLIENT_NOT_NEW),
    CLIENT_NOT_REMOVE("CLIENT_NOT_REMOVE", R.string.errorCLIENT_NOT_REMOVE),
    RESELLER_NOT_NEW("RESELLER_NOT_NEW", R.string.errorRESELLER_NOT_NEW),
    /**
     * Unknown is the fallback that fromCode returns.
     */
    Unknown("Unknown", R.string.unknown_error);

    companion object {
        /**
         * Scans the entries in order and compares codes with a case-sensitive equality check. For
         * example, "NO_FREE" gives NO_FREE, while "no_free", null or any unlisted code gives
         * Unknown.
         */
        fun fromCode(code: String?): LicenceError {
            return entries.firstOrNull { it.code == code } ?: Unknown
        }
    }
}
