/*
 * Maps the taximeter's integer status codes to states, defaulting unknown codes to FOR_HIRE.
 */
package pt.dorririx.zsposmobile.integrations.taxi.taxitronic

enum class TaxitronicStatus(val value: Int) {
    FOR_HIRE(2),
    DISPATCHED(3),
    HIRED(4),
    PAYMENT(5);

    companion object {
        fun fromInt(value: Int) = entries.find { it.value == value } ?: FOR_HIRE
    }
}
