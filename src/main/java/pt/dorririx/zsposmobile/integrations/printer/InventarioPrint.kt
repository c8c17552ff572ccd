/*
 * Prints an in-transit stock report on a POS printer or as a PDF: header, current date and time, a
 * table of guides in transit and a table of products in transit, then footer, software info and
 * cut. Both tables come from lists given to the constructor and are laid out to the printer's
 * charsPerLine width. The PDF file info is built at construction from the report title.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.tools.getPdfFileInfo
import pt.dorririx.zsposmobile.tools.round
import pt.dorririx.zsposmobile.tools.TimeTools

class InventarioPrint(context: Context,
                      originalContext: Context?,
                      private val content: ArrayList<Documento.Venda>,
                      private val guias: ArrayList<Documento>,
                      store: Store, user: User) :
    Print(context, originalContext, false, 0, store, user) {
    init {
        docDescription = getStr(R.string.InventarioN)
        // Must follow that assignment, because the PDF file info is built from the description.
        pdfFileInfos = mutableListOf(getPdfFileInfo(context, docDescription))
    }

    private fun PosPrinter.printInventarioDescription() {
        // The time shown is the device's current time at printing, not a date taken from the
        // guides or products.
        printCenteredText(getStr(R.string.date_time) + " " + TimeTools.currentDateTime())
        setFontNormal()
        printLineSeparator()


    }

    private fun PosPrinter.printGuias() {
        setFontBig()
        printCenteredText(getStr(R.string.GuiasEmTransito))

        setFontNormal()
        printLineSeparator()
        // The right column is 20 characters wide and the left one gets the rest, with a minimum of
        // 1, so 48 characters leave 28 on the left. Padding never truncates, so longer text makes
        // the line wider.
        val maxDescricao = Math.max(charsPerLine - 20, 1)
        // Below 40 characters each guide takes two lines: first document, series and number, then
        // the discharge date and time right-aligned to the full width.
        if (charsPerLine < 40) {

            val lineTitle = String.format(
                "%-" + maxDescricao + "s%20s",
                getStr(R.string.DocumentoN),
                getStr(R.string.DescargaN) )
            write( lineTitle  + "\r\n")


            for (g in guias) {
                var docStr = String.format("%s", g.doc + " "+ g.serie + "/"+ g.numero)
                write( docStr+ "\r\n")
                docStr = String.format("%" + Math.max(charsPerLine, 1) + "s", g.datadescarga + " " + g.horadescarga)
                write(docStr+ "\r\n")
            }

        }
        else {
            val linePrint = String.format(
                "%-" + maxDescricao + "s%20s",
                getStr(R.string.DocumentoN),
                getStr(R.string.DescargaN)
            )
            write( linePrint+ "\r\n")

            for (g in guias) {
                val linePrint = String.format(
                    "%-" + maxDescricao + "s%20s",
                    g.doc + " "+ g.serie + "/"+ g.numero,
                    g.datadescarga + " " + g.horadescarga
                )
                write( linePrint+ "\r\n")
            }
        }
        printLineSeparator()
    }

    private fun PosPrinter.printArtigos() {
        setFontBig()
        printCenteredText(getStr(R.string.ProdutosEmTransito))

        setFontNormal()
        printLineSeparator()

        val tamCol1 = 10
        // The description column, a space and the 10-character quantity column fill the line
        // exactly, so with 32 characters the description gets 21.
        val maxDescricao = Math.max(charsPerLine - (tamCol1 + 1), 1)

        val docStr = String.format(
            "%-" + maxDescricao + "s %" + tamCol1 + "s",
            getStr(R.string.docDescricao), getStr(R.string.docQtdN))
        write( docStr+ "\r\n")
        setFontNormal()

        // Each entry of content gives one row, with its quantity rounded to CASAS_DECIMAIS and its
        // sign kept.
        for (v in content) {
            val docStr = String.format(
                "%-" + maxDescricao + "s %" + tamCol1 + "s",
                v.descricao,
                nf.format(v.qtd.round(Global.getInstance().CASAS_DECIMAIS))
            )
            write( docStr+ "\r\n")
        }
        printLineSeparator()
    }

    override fun PosPrinter.printAll(copias: Int) {
        printHeader()
        printInventarioDescription()
        printGuias()
        printArtigos()
        printFooter()
        printSoftwareInfo()
        feedAndCut()
    }
}
