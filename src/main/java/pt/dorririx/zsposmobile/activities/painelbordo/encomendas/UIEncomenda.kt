/*
 * Holds one order for display and parcels it between Android components, working out a document
 * label and a time-of-day string each time they are read.
 */
package pt.dorririx.zsposmobile.activities.painelbordo.encomendas

import android.os.Parcelable
import java.time.LocalDateTime
import kotlinx.parcelize.Parcelize
import pt.dorririx.zsposmobile.tools.TimeTools

@Parcelize
data class UIEncomenda(
    val doc: String,
    val serie: String,
    val numero: Int,
    val client: UIEncomendaClient,
    val total: Double,
    val dataDoc: String,
    val levantamento: String
) : Parcelable {
    /**
     * Joins the three parts; for example doc "FT", serie "A" and numero 12 give "FT A/12".
     */
    val docSerieNum: String get() = "$doc $serie/$numero"
    /**
     * Parses dataDoc on every read; a string not matching TimeTools.dateTimeFormatter throws
     * DateTimeParseException.
     */
    val getTime: String
        get() = LocalDateTime.parse(dataDoc, TimeTools.dateTimeFormatter).format(TimeTools.timeFormatter)
}
