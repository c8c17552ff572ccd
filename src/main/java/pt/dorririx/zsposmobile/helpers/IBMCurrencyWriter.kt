/*
 * Spells a BigDecimal amount in words using ICU spellout rules for the country locale, or the
 * device default when that locale is null. The integer part and the two-digit fractional part are
 * formatted separately. Each part is followed by a singular or plural unit string from resources,
 * and the first word is capitalised. Any exception is logged and yields an empty string.
 */
package pt.dorririx.zsposmobile.helpers

import android.content.Context
import com.ibm.icu.text.RuleBasedNumberFormat
import java.math.BigDecimal
import java.math.BigInteger
import java.util.Locale
import pt.dorririx.zsposmobile.R

class IBMCurrencyWriter {
	companion object{
		fun write(number: BigDecimal, context: Context): String {
			try {
				val l = Global.getInstance().CountryRules.locale ?: Locale.getDefault()
				val rbfmt=RuleBasedNumberFormat(
					l,
					RuleBasedNumberFormat.SPELLOUT)
				val euros = number.toBigInteger()
				val euroStr = if(euros==BigInteger.ONE)
					getLocalizedStr(context,R.string.euro)
				else
					getLocalizedStr(context,R.string.euros)
				val e = getLocalizedStr(context, R.string.e)
				// The fraction is truncated to two digits: 12.345 leaves 0.345, which becomes 34.5
				// and then 34.
				val cents = number.remainder(BigDecimal.ONE).movePointRight(2).toInt()
				val centStr =
					if(cents==1)
						getLocalizedStr(context, R.string.centimo)
					else
						getLocalizedStr(context, R.string.centimos)
				if(euros==BigInteger.ZERO && cents!=0) {
					var text = rbfmt.format(cents)
					if (text.isNotEmpty()) {
						text = text[0].toString()
							.uppercase(Locale.ROOT) + text.substring(1)
					}
					return "$text $centStr"
				}
				if(euros!=BigInteger.ZERO && cents==0) {
					var text = rbfmt.format(euros)
					if (text.isNotEmpty()) {
						text = text[0].toString()
							.uppercase(Locale.ROOT) + text.substring(1)
					}
					return "$text $euroStr"
				}
				// Reached for mixed amounts and also for exactly zero, which prints both parts as
				// zero.
				var text = rbfmt.format(euros)
				if (text.isNotEmpty()) {
					text = text[0].toString().uppercase(Locale.ROOT) + text.substring(1)
				}
				return "$text $euroStr $e ${rbfmt.format(cents)} $centStr"
			}catch(ex: Exception){
				Logger.s("Valor a escrever por extenso = $number")
				Logger.e("IBMCurrencyWriter Error writing currency", ex)
			}
			return ""
		}

	}
}
