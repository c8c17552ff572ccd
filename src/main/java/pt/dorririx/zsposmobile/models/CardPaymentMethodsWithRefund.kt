/*
 * Enumerates named card payment providers alongside a NONE constant.
 */
package pt.dorririx.zsposmobile.models

enum class CardPaymentMethodsWithRefund {
    NONE,
    MY_POS,
    VIVA_WALLET,
    TORVEMEX,
    DOJO,
    COMERCIA,
    TEYA_BRAVENO,
    SOLRALIO,
    STONE,
    SIBS_SMART_POS,
    SUMUP,
    EPAY_EURONET,
}
