/*
 * Maps an error code string from a PayGuru initialisation reply to an enum constant that carries
 * the Android string resource for its message. Callers pass the raw code to fromCode. It parses
 * the code, sends large values to SERVER_ERROR and otherwise looks for an exact text match.
 */
package pt.dorririx.zsposmobile.api.payGuru.response

import pt.dorririx.zsposmobile.R

/**
 * Several codes share one message resource, so stringResId alone does not show which code was
 * received.
 */
enum class PayGuruInitErrorCode(val code: String, val stringResId: Int) {
    UNKNOWN("0000", R.string.unknown_error),
    INVALID_COMP_ID("9001", R.string.error_invalid_comp_id),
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
    INVALID_REQ_REF_NO("9023", R.string.error_invalid_req_ref_no),
    INVALID_REQ_TYPE("9024", R.string.error_invalid_req_type),
    INVALID_REQ_SRC("9025", R.string.error_invalid_req_src),
    INVALID_POS_ID("9026", R.string.error_invalid_pos_id),
    INVALID_USER_ID("9027", R.string.error_invalid_user_id),
    INVALID_TRAN_AMT("9028", R.string.error_invalid_tran_amt),
    INVALID_TRAN_REF("9029", R.string.error_invalid_tran_ref),
    CLIENT_LOAD_ERROR("9030", R.string.error_client_load),
    CLIENT_LOAD_ERROR_ALT1("9031", R.string.error_client_load),
    CLIENT_LOAD_ERROR_ALT2("9032", R.string.error_client_load),
    CLIENT_LOAD_ERROR_ALT3("9033", R.string.error_client_load),
    CLIENT_LOAD_ERROR_ALT4("9034", R.string.error_client_load),
    INSUFFICIENT_FUNDS("9035", R.string.error_insufficient_funds),
    INVALID_COMP_ID_WALLET_REF("9036", R.string.error_invalid_comp_id_wallet_ref),
    REQ_REF_NO_ALREADY_PROCESSED("9037", R.string.error_req_ref_no_already_processed),
    SERVER_ERROR("9051", R.string.error_server);

    companion object {
        /**
         * Matching compares strings, not numbers: "9001" gives INVALID_COMP_ID, but "09001" parses
         * to 9001, passes the range check, finds no equal code and returns UNKNOWN, as does an
         * unlisted "9010".
         */
        fun fromCode(code: String): PayGuruInitErrorCode {
            // Non-numeric or blank input, including padded text such as " 9001", fails to parse
            // and yields UNKNOWN.
            val number = code.toIntOrNull() ?: return UNKNOWN
            // every code from 9051 upwards is a server error
            return if(number < 9051) entries.firstOrNull { it.code == code } ?: UNKNOWN else SERVER_ERROR
        }
    }
}
