/*
 * Maps status codes from the confirmation call to entries that each carry an Android string
 * resource for the message shown to the user. fromCode first parses the code as an integer, so
 * non-numeric input falls back to UNKNOWN. Any value of 9051 or above collapses to SERVER_ERROR.
 * Other codes need an exact string match against an entry.
 */
package pt.dorririx.zsposmobile.api.payGuru.response

import androidx.annotation.StringRes
import pt.dorririx.zsposmobile.R

enum class PayGuruConfirmTransactionErrorCode(val code: String, @StringRes val stringResId: Int) {
    UNKNOWN("0000", R.string.unknown_error),
    INVALID_COMP_ID("9001", R.string.error_invalid_comp_id),
    /**
     * Several codes share one string resource, so distinct codes can show identical messages while
     * staying separate entries.
     */
    INVALID_COMP_ID_ALT("9002", R.string.error_invalid_comp_id),
    COMPANY_WALLET_NOT_ACTIVE("9003", R.string.error_company_wallet_not_active),
    INVALID_AGENT("9004", R.string.error_invalid_agent),
    BASIC_AUTH_NOT_PRESENT("9005", R.string.error_basic_auth_not_present),
    INVALID_BASIC_AUTH_CREDENTIALS("9006", R.string.error_invalid_basic_auth_credentials),
    ACCESS_TOKEN_NOT_PRESENT("9007", R.string.error_access_token_not_present),
    INVALID_ACCESS_TOKEN("9008", R.string.error_invalid_access_token),
    ACCESS_TOKEN_EXPIRED("9009", R.string.error_access_token_expired),
    INVALID_REQ_DATE("9021", R.string.error_invalid_req_date),
    INVALID_REQ_TIME("9022", R.string.error_invalid_req_time),
    INVALID_ORIG_REQ_REF_NO("9023", R.string.error_invalid_orig_req_ref_no),
    INVALID_REQ_STATUS("9024", R.string.error_invalid_req_status),
    INVALID_REQ_STATUS_DESC("9025", R.string.error_invalid_req_status_desc),
    INVALID_ORIG_REQ_DATE("9026", R.string.error_invalid_orig_req_date),
    INVALID_ORIG_REQ_TIME("9027", R.string.error_invalid_orig_req_time),
    INVALID_ORIG_TRAN_NO("9028", R.string.error_invalid_orig_tran_no),
    CLIENT_LOAD_ERROR("9029", R.string.error_client_load),
    CLIENT_LOAD_ERROR_ALT1("9030", R.string.error_client_load),
    CLIENT_LOAD_ERROR_ALT2("9031", R.string.error_client_load),
    CLIENT_LOAD_ERROR_ALT3("9032", R.string.error_client_load),
    CLIENT_LOAD_ERROR_ALT4("9033", R.string.error_client_load),
    TRANSACTION_NOT_INITIALIZED("9034", R.string.error_transaction_not_initialized),
    SERVER_ERROR("9051", R.string.error_server);

    companion object {
        fun fromCode(code: String): PayGuruConfirmTransactionErrorCode {
            // Non-numeric or empty codes give UNKNOWN. "09001" parses to 9001 but fails the exact
            // match below, so it also gives UNKNOWN.
            val numericCode = code.toIntOrNull() ?: return UNKNOWN;
            if(numericCode >= 9051)
            {
                return SERVER_ERROR;
            }
            // Codes below 9051 with no entry, such as 9010, return UNKNOWN.
            return entries.firstOrNull { it.code == code } ?: UNKNOWN
        }

    }
}
