/*
 * Maps status text to a constant by exact, case-sensitive match, so null or unmatched text gives
 * Unknown.
 */
package pt.dorririx.zsposmobile.models

enum class SPG2Status(val status: String) {
    Pending("Pending"),
    Declined("Declined"),
    Success("Success"),
    Unknown("Unknown");

    companion object {
        fun fromString(status: String?) = values().find { it.status == status } ?: Unknown
    }
}
