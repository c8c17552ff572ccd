package pt.dorririx.zsposmobile.models

import java.io.Serializable

class PaymentType : Serializable {
    var designacao: String? = null

    // System Payment Type Identifier
    var codigo: Int = PaymentMode.CHEQUE.code

    var total_troco: Double = 0.0
    var requireCheckNumber: Boolean = false
    var checkNumber: String? = null
    var local: Int = 0

    fun setTotal(totalTroco: Double): PaymentType {
        this.total_troco = totalTroco
        return this
    }

    fun setCheckNumber(checkNumber: String) : PaymentType {
        this.checkNumber = checkNumber
        return this
    }

    fun setLocal(local: Int) : PaymentType {
        this.local = local
        return this
    }

    fun setDesignacao(designacao: String) : PaymentType {
        this.designacao = designacao
        return this
    }

   fun setCodigo(codigo: Int) : PaymentType {
        this.codigo = codigo
        return this
    }

    fun setRequireCheckNumber(requireCheckNumber: Boolean) : PaymentType {
        this.requireCheckNumber = requireCheckNumber
        return this
    }

    var isPaid: Boolean = false

    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * A null or empty list counts as complete. Otherwise every entry must have isPaid set.
 */
fun List<PaymentType>?.isPaymentComplete() : Boolean {
    if (this == null) return true
    if (this.isEmpty()) return true
    return this.none { !it.isPaid}
}

fun List<PaymentType>?.completeDebitAndCredit() : List<PaymentType> {
    return this.completePaymentByCode(
        PaymentMode.CARTAO_CREDITO.code,
        PaymentMode.CARTAO_DEBITO.code
    )
}

/**
 * Matching entries are marked paid on the original objects and returned in a new list. A null
 * receiver gives an empty list.
 */
fun List<PaymentType>?.completePaymentByCode(vararg code: Int) : List<PaymentType> {
    if (this == null) return emptyList()
    return this.map {
        if (it.codigo in code) {
            it.isPaid = true
        }
        it
    }
}
