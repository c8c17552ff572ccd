package pt.dorririx.zsposmobile.presentation.util.extensions

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * BigDecimal.valueOf(Double) uses the shortest decimal form of the value, so 1.005 rounds half up
 * to 1.01 and gives 101 cents.
 */
fun Double.toCents(): Int = BigDecimal.valueOf(this)
    .setScale(2, RoundingMode.HALF_UP)
    .multiply(BigDecimal(100))
    .toInt()
