/*
 * Service types, each mapped to the string key that selects it.
 */
package pt.dorririx.zsposmobile.integrations.wordline

enum class WordlineServiceType(val key: String) {
    PAYMENT("WPI_SVC_PAYMENT"),
    CANCEL_PAYMENT("WPI_SVC_CANCEL_PAYMENT"),
    REFUND("WPI_SVC_REFUND")
}
