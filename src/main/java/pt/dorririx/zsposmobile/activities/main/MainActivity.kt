/*
 * Formats a BigDecimal with exactly two decimals and grouping, e.g. 1234.5 gives "1,234.50".
 */
package pt.dorririx.zsposmobile.activities.main

import java.math.BigDecimal
import java.text.DecimalFormat

private fun BigDecimal.formatToString(): CharSequence {
    val df = DecimalFormat()
    df.maximumFractionDigits = 2
    df.minimumFractionDigits = 2
    df.isGroupingUsed = true
    return df.format(this)
}
