package pt.dorririx.zsposmobile.integrations.sibssmartpos

/**
 * The operation sent under KEY_OPERATION_TYPE; string is the value on the wire. A payment sends
 * no operation type, only a refund does.
 */
enum class SibsOperationType(val string: String) {
    REFUND("REFUND")
}
