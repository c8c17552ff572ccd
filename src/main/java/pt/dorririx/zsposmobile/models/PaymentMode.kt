/*
 * Lists the payment modes the app knows. Each mode pairs a stored numeric code with an icon, a
 * display name and the text used to say a document was paid that way. The companion turns a stored
 * code back into a mode or its icon. Every lookup scans entries for the first equal code, so codes
 * must stay distinct.
 */
package pt.dorririx.zsposmobile.models

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import kotlin.jvm.JvmStatic

import pt.dorririx.zsposmobile.R

enum class PaymentMode(
    val code: Int,
    @DrawableRes val icon: Int,
    @StringRes val descriptionRes: Int,
    @StringRes val paidByStringRes: Int
) {
    DINHEIRO(1, R.drawable.money_coins, R.string.Cash, R.string.docPagNumerario),
    CHEQUE(2, R.drawable.ic_cheque, R.string.Check, R.string.docPagCheck),
    CARTAO_DEBITO(3, R.drawable.card_white, R.string.debit_card, R.string.docPagDebito),
    CARTAO_CREDITO(4, R.drawable.card_white, R.string.Credit, R.string.docPagCredito),
    /**
     * The split mode uses one string for both its name and its paid-by text.
     */
    DESDOBRADO(9, R.drawable.ic_multiple_payments, R.string.desdobrado, R.string.desdobrado),
    EUROTICKET(12, R.drawable.ic_euro_ticket, R.string.Euroticket, R.string.docPagEuroticket),
    MBWAY(20, R.drawable.ic_mbway_white, R.string.MBWayN, R.string.docPagMBWay),
    TRANSFERENCIA(21, R.drawable.ic_pagamento_money, R.string.PayByBankTransfer, R.string.docPagTransferencia),
    MPESA(35, R.drawable.mpesa_small, R.string.PayByMPesa, R.string.docPagMPesa),
    GIFT_CARD(50, R.drawable.ic_zicket, R.string.PayWithGiftCard, R.string.paid_by_gift_card),
    WALLET(51, R.drawable.ic_zicket, R.string.PayWithWallet, R.string.paid_by_wallet),
    ZICKET(56, R.drawable.ic_zicket, R.string.PayWithZicket, R.string.paid_by_zicket),
    PAYGURU_RECARGAKI(59, R.drawable.ic_payguru, R.string.payguru, R.string.payguru),
    /**
     * OTHER has code 0 and is the fallback used by getIconForCode and getPaymentModeForCode. For
     * example, getPaymentModeForCode(5) gives OTHER because no entry has code 5.
     */
    OTHER(0, R.drawable.money_coins, R.string.other1, R.string.docPagOther);

    fun getDescricaoPagamento(context: Context): String =
        context.getString(this.descriptionRes)

    companion object {
        /** A code that names no mode reads as OTHER (see getPaymentModeForCode). */
        val UNKNOWN: PaymentMode get() = OTHER
        /** No mode chosen yet: OTHER, code 0. */
        val UNDEFINED: PaymentMode get() = OTHER

        /** Null for a null code or one that names no mode. */
        @JvmStatic fun fromInt(code: Int?): PaymentMode? = entries.firstOrNull { it.code == code }

        // For a code with no entry, such as 5, the icon is OTHER's money_coins, which is the same
        // icon DINHEIRO uses.
        @JvmStatic fun getIconForCode(code: Int): Int =
            entries.firstOrNull { it.code == code }?.icon ?: OTHER.icon

        @JvmStatic fun getPaymentModeForCode(code: Int): PaymentMode =
            entries.firstOrNull { it.code == code } ?: OTHER

        // This runs the same scan as getPaymentModeForCode but returns null rather than OTHER, so
        // a caller can tell an unknown code apart from code 0.
        @JvmStatic fun getPaymentModeForCodeOrNull(code: Int): PaymentMode? =
            entries.firstOrNull { it.code == code }

        // Every mode except the generic and split ones
        @JvmStatic fun getDefaultPaymentModes(): List<PaymentMode> =
            entries.filter { it != OTHER && it != DESDOBRADO   }
    }
}
