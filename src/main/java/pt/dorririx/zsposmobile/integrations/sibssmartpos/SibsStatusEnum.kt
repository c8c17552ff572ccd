/*
 * Maps the status strings returned by the payment app to display string resources. Both "Success"
 * and "APPR" map to the same success message.
 */
package pt.dorririx.zsposmobile.integrations.sibssmartpos

import pt.dorririx.zsposmobile.R

enum class SibsStatusEnum(val status: String, val stringResource: Int) {
    DeviceError("DeviceError", R.string.device_error),
    Success("Success", R.string.success),
    Aprovado("APPR",R.string.success ),
    Declined("Declined", R.string.payment_refused),
    CommError("CommError", R.string.communication_error),
    UserCancelled("UserCancelled", R.string.user_cancel),
    UserTimeout("UserTimeout", R.string.payment_timeout),
    MissingCredentials("MissingCredentials", R.string.missing_credentials),
    Unknown("",R.string.sibs_estado_desconhecido);

    companion object {
        /**
         * The match is exact and case-sensitive, checked in declaration order; any unmatched text,
         * as well as an empty string, gives Unknown.
         */
        fun from(status: String): SibsStatusEnum = SibsStatusEnum.entries.firstOrNull { it.status == status } ?: Unknown
    }
}
