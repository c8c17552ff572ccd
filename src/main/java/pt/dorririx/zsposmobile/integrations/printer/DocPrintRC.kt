/*
 * Prints a receipt on top of DocPrint. Each compensacao names a document by type, series and
 * number. printCompensacaoes and printTaxasIva both look that document up through
 * DbAdapterDocumentos: the first shows its deve value, and the second sums its tax buckets scaled
 * by the share paid. printAll puts the ReciboValid lines above the document info. It prints the
 * settlement list and payment modes instead of printVendas.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import java.text.SimpleDateFormat

import kotlin.math.abs

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Incidencia
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.tools.leftPad
import pt.dorririx.zsposmobile.tools.round

/**
 * Besides the shared arguments, this class also forwards orderNumber to DocPrint. A null context
 * throws at the !!.
 */
class DocPrintRC(context: Context?,
                 originalContext: Context?,
                 doc: Documento,
                 cliente: Cliente?,
                 via: Int,
                 isPDF: Boolean,
                 copias: Int,
                 store: Store,
                 user: User,
                 orderNumber: String?
) : DocPrint(context!!,originalContext,doc, cliente, via, isPDF, copias, store,user,orderNumber) {

    init {
        docDescription = getStr(R.string.ReciboN)
    }

    // Lists the documents settled by this receipt; narrow printers split each entry over two lines
    private fun PosPrinter.printCompensacaoes() {
        // With no compensacoes, nothing is printed, not even the heading or separators.
        if (doc.compensacoes.isNotEmpty()) {
            setFontBig()
            var s: String? = String.format("%s", getStr(R.string.ReciboDocsPag))
            write(s + "\r\n")
            setFontNormal()

            printLineSeparator()
            // 26 columns go to the 10-char date and the two 8-char amounts, so a 42-column printer
            // leaves 16 for the reference. Clamping to 1 keeps a positive width in the format
            // specifier.
            var width = charsPerLine - 26
            if (width < 1) width = 1
            // This header always uses the one-line layout, even on the 32-column printers whose
            // rows below take two lines.
            s = String.format(
                "%-10s%-" + width + "s%8s%8s",
                getStr(R.string.ReciboDocDATA),
                getStr(R.string.ReciboDocDOC),
                getStr(R.string.ReciboDocFALTA),
                getStr(R.string.ReciboDocPAGAR)
            )
            write(s + "\r\n")
            val format = SimpleDateFormat("yyyy-MM-dd")
            val format2 = SimpleDateFormat("dd-MM-yy")
            for (c in doc.compensacoes) {
                val dDoc = DbAdapterDocumentos.getDocument(c.docType, c.docSerie, c.docNum)
                // The !! throws if data is null. If parse throws, the fallback simply drops the
                // first two characters.
                var dataOfDoc = c.data!!.substring(2)
                try {
                    dataOfDoc = format2.format(format.parse(c.data))
                } catch (ignored: Exception) {
                }
                // At 32 columns or fewer, the date and reference are written inside this branch.
                // The amounts line becomes s and is written below.
                s = if (charsPerLine <= 32) {
                    // Only the date is reserved here, so at 32 columns the reference gets 22. The
                    // %-w.ws pattern both pads and truncates it to that width.
                    width = charsPerLine - 10
                    if (width < 1) width = 1
                    if (dDoc == null) {
                        s = String.format(
                            "%-10s%-" + width + "." + width + "s",
                            dataOfDoc, c.docType + " " + c.docSerie + "/" + c.docNum
                        )
                        write(s + "\r\n")
                        // With no local copy of the document, the deve column stays blank. The
                        // paid amount is printed unsigned through abs.
                        s = String.format("%8s%8.2f", "", abs(c.valor))
                        s.leftPad(charsPerLine, " ")
                    } else {
                        s = String.format(
                            "%-10s%-" + width + "." + width + "s",
                            dataOfDoc, c.docType + " " + c.docSerie + "/" + c.docNum
                        )
                        write(s + "\r\n")
                        s = String.format(
                            "%8.2f%8.2f",
                            dDoc.deve,
                            abs(c.valor)
                        )
                        s.leftPad(charsPerLine, " ")
                    }
                } else {
                    // Wider printers fit all four columns on one line, using the charsPerLine - 26
                    // width.
                    if (dDoc == null) {
                        String.format(
                            "%-10s%-" + width + "." + width + "s%8s%8.2f",
                            dataOfDoc,
                            c.docType + " " + c.docSerie + "/" + c.docNum,
                            "",
                            abs(c.valor)
                        )
                    } else {
                        String.format(
                            "%-10s%-" + width + "." + width + "s%8.2f%8.2f",
                            dataOfDoc,
                            c.docType + " " + c.docSerie + "/" + c.docNum,
                            dDoc.deve, abs(c.valor)
                        )
                    }
                }
                write(s + "\r\n")
            }
            printLineSeparator()
        }
    }

    private fun PosPrinter.printDocInfoWarning() {
        setFontNormal()
        var s = String.format("%s", getStr(R.string.ReciboValid1))
        write(s + "\r\n")
        s = String.format("%s", getStr(R.string.ReciboValid2))
        write(s + "\r\n")

        printLineSeparator()
    }


    override fun PosPrinter.printTaxasIva() {
        //Fazer a lista das taxas em compensacao
        val incidenciasPorTaxa = ArrayList<Incidencia>()
        for (c in doc.compensacoes) {
            // Settled documents not found locally are skipped, so their tax is left out.
            val dDoc = DbAdapterDocumentos.getDocument(c.docType, c.docSerie, c.docNum) ?: continue
            // deve is the paid percentage. For example, 50 paid of a 200 total gives 25. A zero
            // total uses 100.
            var deve = 100.0
            if (dDoc.total != 0.0) {
                deve = c.valor * 100 / dDoc.total
            }
            val lst = DbAdapterDocumentos.getIncidencias(dDoc, deve)
            for (i in lst) {
                var merged = false
                // Buckets are matched on equal taxa. Unmatched incidences are added as objects, so
                // later merges change them in place.
                for (rateTotal in incidenciasPorTaxa) {
                    if (rateTotal.taxa == i.taxa) {
                        rateTotal.base += i.base
                        rateTotal.iva += i.iva
                        rateTotal.total += i.total
                        merged = true
                    }
                }
                if (!merged) incidenciasPorTaxa.add(i)
            }
        }
        if (incidenciasPorTaxa.size > 0) {
            var width = charsPerLine - 14
            if (width < 1) width = 1
            var s = "%-" + width + "s%-7s%7s"
            s = String.format(
                s,
                getStr(R.string.docTaxa),
                getStr(R.string.docIVA),
                getStr(R.string.docIncidencia)
            )
            write(s + "\r\n")
            setFontNormal()
            // Sums keep their signs and abs applies only to the result. For example, bases 10 and
            // -4 print 6.00.
            var tot = 0.0
            var totLiq = 0.0
            for (i in incidenciasPorTaxa) {
                s = String.format(
                    "%-" + width + "s%-7.2f%7.2f",
                    " " + i.taxa.round() + "%",
                    abs(i.iva).round(),
                    abs(i.base).round()
                )
                write(s + "\r\n")
                totLiq += i.iva
                tot += i.base
            }
            s = String.format(
                "%-" + width + "s%-7.2f%7.2f",
                getStr(R.string.docTotalIncidencia),
                abs(totLiq).round(),
                abs(tot).round()
            )
            write(s + "\r\n")
            printLineSeparator()
        }

    }


    override fun PosPrinter.printAll(copias: Int) {

        printHeader()
        printDocInfoWarning()
        printDocInfo(copias)
        printClientInfo()
        printCompensacaoes()
        printTaxasIva()
        printTotal()
        printPaymentModes()
        printReferences()
        printFooter()
        printSignature()
        printSoftwareInfo()
        feedAndCut()
    }
}
