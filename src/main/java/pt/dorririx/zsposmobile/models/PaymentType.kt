package pt.dorririx.zsposmobile.models

import java.io.Serializable

class PaymentType() : Serializable {
    var designacao: String? = null

    // System Payment Type Identifier
    var codigo: Int = PaymentMode.CHEQUE.code

    /** Name of the payment type (column descricao of payment_types). */
    var descricao: String? = null

    /** Amount paid with this type. */
    var valor: Double = 0.0

    /** Server date of the last change, the sync cursor. */
    var lastupdate: String? = null

    constructor(codigo: Int, descricao: String?) : this() {
        this.codigo = codigo
        this.descricao = descricao
    }

    constructor(tipoPagamento: Int, valor: Double) : this() {
        this.codigo = tipoPagamento
        this.valor = valor
    }

    constructor(mode: PaymentMode) : this() {
        this.codigo = mode.code
    }

    /** Icon of the payment mode with this code (OTHER's for an unknown code). */
    val iconDrawable: Int
        get() = PaymentMode.getIconForCode(codigo)

    var total_troco: Double = 0.0
    var requireCheckNumber: Boolean = false
    var checkNumber: String? = null
    var local: Int = 0

    fun setTotal(totalTroco: Double): PaymentType {
        this.total_troco = totalTroco
        return this
    }

    @JvmName("setCheckNumberChained")
    fun setCheckNumber(checkNumber: String) : PaymentType {
        this.checkNumber = checkNumber
        return this
    }

    @JvmName("setLocalChained")
    fun setLocal(local: Int) : PaymentType {
        this.local = local
        return this
    }

    @JvmName("setDesignacaoChained")
    fun setDesignacao(designacao: String) : PaymentType {
        this.designacao = designacao
        return this
    }

    @JvmName("setCodigoChained")
   fun setCodigo(codigo: Int) : PaymentType {
        this.codigo = codigo
        return this
    }

    @JvmName("setRequireCheckNumberChained")
    fun setRequireCheckNumber(requireCheckNumber: Boolean) : PaymentType {
        this.requireCheckNumber = requireCheckNumber
        return this
    }

    var isPaid: Boolean = false

    /** Ticked in a multiple choice list of payment types (fast payment types dialog). */
    var isChecked: Boolean = false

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
