/*
 * Builds an exchange-ticket printout for an existing sale document. It prints the shared header,
 * the source document's reference and date, the checked items with code, description and quantity,
 * then the footer and software info before cutting the paper. The class extends Print with PDF
 * output off and a copy count of 0. printAll runs the private helpers in that fixed order on the
 * PosPrinter it is called on.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import kotlin.math.abs
import kotlin.math.max

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.TalaoTrocaItem
import pt.dorririx.zsposmobile.tools.getPdfFileInfo
import pt.dorririx.zsposmobile.tools.roundToStr

class TalaoTrocaPrint (context: Context, originalContext: Context?,
                              var content: ArrayList<TalaoTrocaItem>,
                              var doc: Documento,
                              store: Store,
                              user: User) :
    Print(context, originalContext, false, 0, store,user) {

    init {
        // docDescription must be set before getPdfFileInfo runs, because that call takes it as the
        // file description; printTalaoDescription later prints the same text as the title.
        docDescription = getStr(R.string.TalaoTrocaN)
        pdfFileInfos = mutableListOf(getPdfFileInfo(context, docDescription))
    }
    private fun printTalaoDescription(posPrinter: PosPrinter) {
        // print doc description order & date
        with( posPrinter) {
            setFontBig()
            printCenteredText(this, docDescription)
            setFontNormal()

            // Linha
            printLineSeparator() // Linha separadora

            // Shows the origin as type, then series/number, e.g. doc "FT", serie "A", numero 12
            // gives "FT A/12".
            var e = String.format("%s", "DOCUMENTO DE ORIGEM: ${doc.doc} ${doc.serie}/${doc.numero}")
            write(e+"\r\n")
            e = String.format("%s", "DATA: ${doc.datahora}")
            write(e+"\r\n")
            setFontNormal()
            // Linha
            printLineSeparator() // Linha separadora
        }
    }

    private fun printArtigos(posPrinter: PosPrinter) {
        with( posPrinter) {
            setFontNormal()

            // The columns add up to the line width as 10 + mid + 1 space + 10, so with 48 chars
            // per line mid is 27 and each row is 48 wide. max keeps the width at least 1 so the
            // mask stays a valid format on narrow printers. Values longer than a column are not
            // cut and push the rest of the row to the right.
            val mid = max(charsPerLine - 21,1)
            val mask = "%-10s%-${mid}s %10s"
            var e= String.format(mask,
                getStr(R.string.docCodigoN),
                getStr(R.string.docDescricao),
                getStr(R.string.docQtdN)
            )
            write(("$e\r\n"))
            setFontNormal()
            content.forEach {
                // Only checked items go on the ticket, and quantities print without a sign, so a
                // line of -2 prints as 2.
                if(it.checked) {
                    // print line
                    e = String.format(
                        mask,
                        it.codigo,
                        it.descricao,
                        abs(it.qtd).roundToStr(Global.getInstance().CASAS_DECIMAIS))
                    write(("$e\r\n"))

                    if(!it.obs.isNullOrEmpty()) {
                        // Use replace to handle any newline characters within the text
                        val formattedText = it.obs.replace("\n", "\r\n  ")

                        // Create the format mask for left alignment and a length of 'mid' characters
                        val mask = "%-${mid}s"

                        // Format the text according to the specified width and left alignment
                        val leftAlignedText = String.format(mask, "  $formattedText")

                        // Print the left-aligned text with a newline and carriage return for posPrinter
                        write("$leftAlignedText\r\n")
                    }

                }
            }

            // print line
            printLineSeparator() // Line separator
        }
    }

    override fun PosPrinter.printAll(copias: Int) { val posPrinter = this
        printHeader(posPrinter)
        printTalaoDescription(posPrinter)
        printArtigos(posPrinter)
        printFooter(posPrinter)
        printSoftwareInfo(posPrinter)
        posPrinter.feedAndCut()
    }


}
