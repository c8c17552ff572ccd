package pt.dorririx.zsposmobile.presentation.util.extensions

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * BigDecimal(Double) keeps the exact binary value, so 1.005 rounds down to 1.00 and gives 100
 * cents, not 101.
 */
fun Double.toCents(): Int = BigDecimal(this)
    .setScale(2, RoundingMode.HALF_UP)
    .multiply(BigDecimal(100))
    .toInt()
