/*
 * Bundles a FastModeType with a NIF flag and a payment type; the secondary constructor fixes
 * useNIF to true and payment to DINHEIRO.
 */
package pt.dorririx.zsposmobile.models

import java.io.Serializable

data class FastModeTypeClass(
    val useNIF: Boolean = true,
    val type: FastModeType = FastModeType.Normal,
    val paymentType: PaymentType = PaymentType(PaymentMode.DINHEIRO)
): Serializable{
    constructor(type: FastModeType = FastModeType.Normal): this(true, type, PaymentType(PaymentMode.DINHEIRO))
}
