/*
 * Maps the error-condition keys that come back from the payment app to string resources for
 * display. The payment activity looks up a condition only when a transaction result is not
 * success, and shows the matching message to the user.
 */
package pt.dorririx.zsposmobile.integrations.wordline

import androidx.annotation.Keep
import androidx.annotation.StringRes

import pt.dorririx.zsposmobile.R

/**
 * Kept by name under code shrinking, so entries and their keys survive minified builds.
 */
@Keep
enum class WordlineErrorCondition(val key: String, @StringRes val messageResId: Int) {
    NONE("WPI_ERR_COND_NONE", R.string.wpi_err_none),
    SERVICE_NOT_SUPPORTED("WPI_ERR_COND_SERVICE_NOT_SUPPORTED", R.string.wpi_err_service_not_supported),
    ABORTED("WPI_ERR_COND_ABORTED", R.string.wpi_err_aborted),
    BUSY("WPI_ERR_COND_BUSY", R.string.wpi_err_busy),
    CARD_READ_ERROR("WPI_ERR_COND_CARD_READ_ERR", R.string.wpi_err_card_read_error),
    USER_CANCEL("WPI_ERR_COND_USER_CANCEL", R.string.wpi_err_user_cancel),
    USER_TIMEOUT("WPI_ERR_COND_USER_TIMEOUT", R.string.wpi_err_user_timeout),
    HOST_REFUSAL("WPI_ERR_COND_HOST_REFUSAL", R.string.wpi_err_host_refusal),
    NETWORK_ISSUE("WPI_ERR_COND_NETWORK_ISSUE", R.string.wpi_err_network_issue),
    TRANSACTION_TIMEOUT("WPI_ERR_COND_TRANSACTION_TIMEOUT", R.string.wpi_err_transaction_timeout),
    ENCRYPTION_ISSUE("WPI_ERR_COND_ENCRYPTION_ISSUE", R.string.wpi_err_encryption_issue),
    INVALID_KEY("WPI_ERR_COND_INVALID_KEY", R.string.wpi_err_invalid_key),
    INVALID_TRANSACTION_REQUEST("WPI_ERR_COND_INVALID_TRANSACTION_REQ", R.string.wpi_err_invalid_transaction_req),
    INTERNAL("WPI_ERR_COND_INTERNAL", R.string.wpi_err_internal),
    INVALID_AMOUNT("WPI_ERR_COND_INVALID_AMOUNT", R.string.wpi_err_invalid_amount),
    INVALID_CURRENCY("WPI_ERR_COND_INVALID_CURRENCY", R.string.wpi_err_invalid_currency),
    APP_NOT_SUPPORTED("WPI_ERR_COND_APP_NOT_SUPPORTED", R.string.wpi_err_app_not_supported),
    MISSING_MANDATORY_PARAMETER("WPI_ERR_COND_MISSING_MANDATORY_PARAMETER", R.string.wpi_err_missing_mandatory_parameter),
    GENERIC("WPI_ERR_COND_GENERIC", R.string.wpi_err_generic),
    WPI_VERSION_NOT_SUPPORTED("WPI_ERR_COND_WPI_VERSION_NOT_SUPPORTED", R.string.wpi_err_version_not_supported),
    SESSION_ID_ALREADY_IN_USE("WPI_ERR_COND_SESSION_ID_ALREADY_IN_USE", R.string.wpi_err_session_id_already_in_use),
    INVALID_PASSWORD("WPI_ERR_COND_INVALID_PASSWORD", R.string.wpi_err_invalid_password),
    RECEIPT_DELEGATION_NOT_SUPPORTED("WPI_ERR_COND_RECEIPT_DELEGATION_NOT_SUPPORTED", R.string.wpi_err_receipt_delegation_not_supported),
    TIP_NOT_SUPPORTED_BY_PAYMENT_SOLUTION("WPI_ERR_COND_TIP_NOT_SUPPORTED_BY_PAYMENT_SOLUTION", R.string.wpi_err_tip_not_supported_by_payment_solution),
    TIP_NOT_SUPPORTED_BY_SERVICE_TYPE("WPI_ERR_COND_TIP_NOT_SUPPORTED_BY_SERVICE_TYPE", R.string.wpi_err_tip_not_supported_by_service_type),
    TIP_NOT_SUPPORTED_BY_BRAND("WPI_ERR_COND_TIP_NOT_SUPPORTED_BY_BRAND", R.string.wpi_err_tip_not_supported_by_brand),
    TIP_AMOUNT_EXCEEDS_MAXIMUM("WPI_ERR_COND_TIP_AMOUNT_EXCEEDS_MAXIMUM", R.string.wpi_err_tip_amount_exceeds_maximum);

    companion object {
        /**
         * Linear search in declaration order, first match wins. For example "WPI_ERR_COND_BUSY"
         * gives BUSY, while an unknown key or null gives GENERIC, since every listed key is
         * non-null. The result is therefore never null.
         */
        fun fromKey(key: String?) = entries.firstOrNull { it.key == key } ?: GENERIC
    }
}
