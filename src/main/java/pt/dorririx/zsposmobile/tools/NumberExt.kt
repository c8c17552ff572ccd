/*
 * Rounds and formats nullable Double and Float values, treating null, infinite and NaN as zero.
 * Rounding builds a BigDecimal from the number's decimal string and applies HALF_UP, so decimal
 * values round as written. The string functions round first, then format either with the default
 * locale or with a dot as the decimal separator. asCurrency and asDoubleOrIntString build on
 * roundToStr.
 */
package pt.dorririx.zsposmobile.tools

import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale
import pt.dorririx.zsposmobile.helpers.Global

fun Double?.round(scale: Int = 2): Double {
    val double: Double = this ?: 0.0

    if (double.isInfinite()) return 0.0
    if (double.isNaN()) return 0.0

    // Going through toString keeps the short decimal form: 2.675 becomes "2.675" and rounds to
    // 2.68, while BigDecimal(2.675) would hold 2.67499… and give 2.67.
    val bigDecimal = BigDecimal(double.toString())
    val roundedBigDecimal: BigDecimal = bigDecimal.setScale(scale, RoundingMode.HALF_UP)
    return roundedBigDecimal.toDouble()
}

fun Float?.round(scale: Int = 2): Double {
    val float: Float = this ?: 0f

    if (float.isInfinite()) return 0.0
    if (float.isNaN()) return 0.0

    // Float.toString keeps the float's own short form: 0.1f stays "0.1" instead of widening to
    // 0.100000001.
    val bigDecimal = BigDecimal(float.toString())
    val roundedBigDecimal: BigDecimal = bigDecimal.setScale(scale, RoundingMode.HALF_UP)
    return roundedBigDecimal.toDouble()
}

fun Double?.nfRoundToStr(): String = nfRoundToStr(2, true)
fun Double?.nfRoundToStr(scale: Int): String = nfRoundToStr(scale, true)

fun Double?.nfRoundToStr(scale: Int = 2, useLocale: Boolean = true): String {
    // Null, infinite and NaN values are formatted as zero
    val double: Double = if (this != null && !this.isInfinite() && !this.isNaN()) this else 0.0

    // The pattern has no grouping and no minimum fraction digits, so trailing zeros are dropped:
    // 3.10 shows "3.1" and 5.0 shows "5".
    val decimalFormat = DecimalFormat("##.###")
    decimalFormat.maximumFractionDigits = scale
    val valorStr: String = decimalFormat.format(double.round(scale))

    return when (useLocale) {
        true -> valorStr
        else -> valorStr.replace(",",".")
    }

}
fun Double?.round(): Double = round(2)

fun Float?.round(): Double = round(2)

fun Double?.roundToStr(): String = roundToStr(2, true)
fun Double?.roundToStr(scale: Int): String = roundToStr(scale, true)
fun Float?.roundToStr(): String = roundToStr(2, true)
fun Float?.roundToStr(scale: Int): String = roundToStr(scale, true)

fun Double?.roundToStr(scale: Int = 2, useLocale: Boolean = true): String {
    // Null, infinite and NaN values are formatted as zero
    val double: Double = if (this != null && !this.isInfinite() && !this.isNaN()) this else 0.0

    return when (useLocale) {
        true -> {
            val nf = DecimalFormat.getInstance(Locale.getDefault()) // EstÃ¡ a usar "Localidade Atual"
            // The locale instance uses grouping, and the minimum pads zeros: 1234.5 with scale 2
            // gives "1,234.50" in an English locale.
            nf.minimumFractionDigits = scale
            nf.format(double.round(scale))
        }
        else -> {
            // String.format uses the default locale, so "%.2f" on 3.14159 may give "3,14"; the
            // replace turns that into "3.14".
            val valorStr: String = String.format("%." + scale + "f", double.round(scale))
            valorStr.replace(",",".")
        }
    }

}

fun Float?.roundToStr(scale: Int = 2, useLocale: Boolean = true): String {
    // Null, infinite and NaN values are formatted as zero
    val float: Float = if (this != null && !this.isInfinite() && !this.isNaN()) this else 0.0f

    return when (useLocale) {
        true -> {
            val nf = DecimalFormat.getInstance(Locale.getDefault()) // EstÃ¡ a usar "Localidade Atual"
            nf.minimumFractionDigits = scale
            nf.format(float.round(scale))
        }
        else -> {
            val valorStr: String = String.format("%." + scale + "f", float.round(scale))
            valorStr.replace(",",".")
        }
    }

}

/**
 * The currency text is appended directly after the number, with no space.
 */
fun Double?.asCurrency(): String = roundToStr(Global.getInstance().CASAS_DECIMAIS, true) + Global.getInstance().MOEDA


fun Double.isInteger(): Boolean {
    if (this == 0.0) return true
    val bigDecimal = BigDecimal(this.toString())
    val stripedBigDecimal: BigDecimal = bigDecimal.stripTrailingZeros()
    val scale = stripedBigDecimal.scale()

    // A scale of zero or less means no fractional digits: 12.50 strips to 12.5 (scale 1, false),
    // and 100.0 strips to 1E+2 (scale -2, true).
    return scale <= 0
}

fun Double.asDoubleOrIntString(): String {

    return if (isInteger()) {
        // Converting to BigInteger prints "100" instead of the "1E+2" form the stripped BigDecimal
        // would give.
        val bigDecimal: BigInteger = BigDecimal(this.toString()).stripTrailingZeros().toBigInteger()
        return bigDecimal.toString()
    } else {
        // Values with fractions use two decimals, HALF_UP and the default locale: 2.345 gives
        // "2.35".
        roundToStr()
    }
}
