/*
 * Prints a sales report for a date range from a list of per-day records. It writes a title with
 * the from and to dates, one line per day with its total, optionally that day's breakdown by tax
 * rate and document type, then summaries by rate and by document type, and a grand total. The init
 * block sets the description and PDF info, and printAll fixes the print order. printContent walks
 * the days once, writing each day's lines while merging its tax and document lines into local
 * summary lists that are printed after the loop.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.PeriodicDay
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.tools.getPdfFileInfo
import java.util.Locale
import kotlin.math.abs

/**
 * When detalhado is true, each day line is followed by its per-rate and per-document-type lines;
 * otherwise only the day totals appear before the summaries.
 */
class SalesReportPeriodicPrint(context: Context,
                               originalContext: Context,
                               var content: ArrayList<PeriodicDay>,
                               private val startDate: String,
                               private val endDate: String,
                               private val detalhado: Boolean,
                               store: Store,
                               user: User

) : Print(context, originalContext, store = store, user = user) {


    init {
        // docDescription must be set before getPdfFileInfo is called, since that call receives it.
        docDescription = getStr(R.string.DescPeriodicReport)
        pdfFileInfos = mutableListOf( getPdfFileInfo(context, docDescription))
    }

    private fun printSalesReportDescription(printer: PosPrinter) {
        printer.setFontBig()
        printCenteredText(printer, docDescription.uppercase(Locale.getDefault()))
        printer.setFontNormal()

        printer.printLineSeparator()
        printCenteredText(printer, getStr(R.string.From) + startDate)
        printCenteredText(printer, getStr(R.string.To) + endDate)
    }

    private fun printContent(printer: PosPrinter) {

        var ivaTotal = 0.0
        var totalIncidencia = 0.0

        printer.setFontNormal()
        printer.printLineSeparator()

        // The left column gets everything but the 10-character value column, and is never narrower
        // than 1; with 32 chars per line, out is 22 and each row is 22 + 10 = 32 characters.
        var out = Math.max(printer.charsPerLine - 10, 1)
        var s = String.format("%-" + Integer.toString(out) + "s%10s", getStr(R.string.DataPropriedade).uppercase(Locale.getDefault()), getStr(R.string.Value).uppercase(Locale.getDefault()))
        printer.write(s + "\r\n")
        var linesTaxes = ArrayList<PeriodicDay.PeriodicDayTaxLine>()
        var linesDocs = ArrayList<PeriodicDay.PeriodicDayDocLine>()

        var TotalGeral = 0.0
        content.forEach() { day ->

            TotalGeral += day.dayTotal
            printer.setFontNormal()
            // The ".out" precision cuts the date to the column width, so a long label cannot push
            // the value past the line end.
            s = String.format("%-" + Integer.toString(out) + "." + Integer.toString(out) + "s%10.2f", day.data, day.dayTotal)
            printer.write(s + "\r\n")

            day.taxlines.forEach() { tl ->

                if (detalhado) {
                    s = String.format("%-" + Integer.toString(out) + "." + Integer.toString(out) + "s%10.2f", "     " + nf.format(tl.taxa) + " %", tl.value)
                    printer.write(s + "\r\n")

                }

                // Accumulate the value into the summary line with the same tax rate
                var found = false
                // A fresh line is built here and added only when no summary line has this rate, so
                // the summary holds its own objects and the day's tax lines are left unchanged.
                var total = PeriodicDay.PeriodicDayTaxLine()
                for (existing in linesTaxes) {
                    if (existing.taxa == tl.taxa) {
                        found = true
                        total = existing
                        break
                    }
                }
                if (!found) {
                    total.taxa = tl.taxa
                    linesTaxes.add(total)
                }
                // Days with rate 23 lines of 10.0 and 5.0 end up as one summary line for 23
                // holding both values added together.
                total.value += tl.value
            }

            day.doclines.forEach() { dl ->

                // Accumulate the value into the summary line with the same document type
                var found = false
                var total = PeriodicDay.PeriodicDayDocLine()
                for (existing in linesDocs) {
                    // Codes are compared trimmed, so "FA" and "FA " merge into one summary line,
                    // which keeps the untrimmed code of the first one seen.
                    if (existing.doc.trim() == dl.doc.trim()) {
                        found = true
                        total = existing
                        break
                    }
                }
                if (!found) {
                    total.doc = dl.doc
                    linesDocs.add(total)
                }
                total.value += dl.value

                // Any code not in this list maps to an empty label, so its line shows only the
                // value.
                var tdoc = when (dl.doc.trim()) {
                    "FA" -> getStr(R.string.invoice)
                    "FS" -> getStr(R.string.simple_invoice)
                    "FT" -> getStr(R.string.fatura_pronto)
                    "VD" -> getStr(R.string.vendadinheiro)
                    "TK" -> getStr(R.string.ticket)
                    else -> ""
                }

                if (detalhado) {
                    s = String.format("%-" + Integer.toString(out) + "." + Integer.toString(out) + "s%10.2f", "     " + tdoc, dl.value)
                    printer.write(s + "\r\n")
                }
            }


        }


        printer.setFontNormal()
        printer.printLineSeparator()
        // The tax summary has three columns, rate, VAT and base; with 32 chars per line the rate
        // column is 12 wide and the other two 10 each.
        out = printer.charsPerLine - 20;

        s = String.format("%-" + Integer.toString(out) + "s%-10s%10s",
            getStr(R.string.docTaxa), getStr(R.string.docIVA), getStr(R.string.docIncidencia))
        printer.write(s + "\r\n")

        out = printer.charsPerLine - 20;
        linesTaxes.forEach() { dl ->

            s = String.format("%-" + Integer.toString(out) + "s%-10.2f%10.2f",
                " " + dl.taxa + "%",
                abs(dl.iva),
                abs(dl.base)
            )
            // Totals are summed with their signs but printed as absolute values.
            totalIncidencia += dl.base
            ivaTotal += dl.iva

            printer.write(s + "\r\n")
        }

        s = String.format("%-" + Integer.toString(out) + "s%-10.2f%10.2f", getStr(R.string.docTotalIncidencia), abs(ivaTotal),abs(totalIncidencia) )
        printer.write(s + "\r\n")
        printer.printLineSeparator()

        // Restores the two-column width; the grand total line below also uses it.
        out = Math.max(printer.charsPerLine - 10, 1)
        s = String.format("%-" + Integer.toString(out) + "." + Integer.toString(out) + "s%10s", getStr(R.string.ReciboDocDOC), getStr(R.string.docValor))
        printer.write(s + "\r\n")

        linesDocs.forEach() { dl ->
            var tb = dl.doc.trim()
            var tdoc = when (tb.trim()) {
                "FA" -> getStr(R.string.invoice)
                "FS" -> getStr(R.string.simple_invoice)
                "FT" -> getStr(R.string.fatura_pronto)
                "VD" -> getStr(R.string.vendadinheiro)
                "TK" -> getStr(R.string.ticket)
                else -> ""
            }

            s = String.format("%-" + Integer.toString(out) + "." + Integer.toString(out) + "s%10.2f", tdoc, abs(dl.value))
            printer.write(s + "\r\n")

        }
        
        printer.setFontNormal()
        printer.printLineSeparator()
        printer.setFontBig()
        // The grand total is printed signed, unlike the summary values above it.
        s = String.format("%-" + Integer.toString(out) + "." + Integer.toString(out) + "s%10.2f", getStr(R.string.totalValor), TotalGeral)
        printer.write(s + "\r\n")
        printer.setFontNormal()
        printer.printLineSeparator()
    }


    /**
     * Prints the shared header, then the title and date range, the report body and the software
     * info, and ends by feeding and cutting the paper.
     */
    override fun PosPrinter.printAll(copias: Int) {
        printHeader(this)
        printSalesReportDescription(this)
        printContent(this)
        printSoftwareInfo(this)
        feedAndCut()
    }
}
