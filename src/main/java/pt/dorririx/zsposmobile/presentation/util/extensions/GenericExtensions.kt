/*
 * Maps each PaymentMode to a drawable resource id for display; the when has no else branch, so
 * every PaymentMode value needs its own branch for this to compile.
 */
package pt.dorririx.zsposmobile.presentation.util.extensions

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.models.PaymentMode

/**
 * Returns an R.drawable id rather than a drawable, so callers resolve it through resources.
 */
fun PaymentMode.getIcon(): Int {
    return when (this) {
        PaymentMode.DINHEIRO -> R.drawable.ic_pagamento_money
        PaymentMode.CHEQUE -> R.drawable.ic_pagamento_cheque
        PaymentMode.CARTAO_DEBITO -> R.drawable.ic_pagamento_mb
        PaymentMode.CARTAO_CREDITO -> R.drawable.ic_pagamento_cc
        PaymentMode.EUROTICKET -> R.drawable.ic_pagamento_euroticket
        PaymentMode.DESDOBRADO -> R.drawable.ic_pagamento_desdobrado
        // TRANSFERENCIA and OTHER share the same generic money icon.
        PaymentMode.TRANSFERENCIA -> R.drawable.ic_money
        PaymentMode.OTHER -> R.drawable.ic_money
        PaymentMode.ZICKET -> R.drawable.ic_zicket
        // GIFT_CARD and WALLET reuse the Euroticket icon, so the icon alone cannot tell these
        // three modes apart.
        PaymentMode.GIFT_CARD -> R.drawable.ic_pagamento_euroticket
        PaymentMode.WALLET -> R.drawable.ic_pagamento_euroticket
        PaymentMode.MPESA -> R.drawable.mpesa_small
        PaymentMode.MBWAY -> R.drawable.mbway_32
        PaymentMode.PAYGURU_RECARGAKI -> R.drawable.ic_payguru
    }
}
