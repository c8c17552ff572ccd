/*
 * Prints a customer current-account slip: the shared header, a centred title, the client block, a
 * table of the client's documents laid out by the chosen action, the summed totals, and the shared
 * footer. Print supplies the header, footer, centring, string lookup and currency text. printAll
 * fixes the section order. All column widths come from posPrinter.charsPerLine. When docs is null,
 * the table and totals come out empty.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.ContaCorrente.ContaCorrenteAction
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.tools.getPdfFileInfo

class ContaCorrentePrint(
    context: Context,
    originalContext: Context?,
    var docs: List<Documento>?,
    var action: ContaCorrenteAction,
    var client: Cliente,
    store: Store,
    user: User
) : Print(
    context,
    originalContext,
    false,
    0,
    store,
    user
) {
    /**
     * The PDF file info is built from docDescription, so the title must be assigned first.
     */
    init {
        docDescription = getStr(R.string.PrintContaCorrente)
        pdfFileInfos = mutableListOf(getPdfFileInfo(context, docDescription))
    }

    private fun printContaCorrenteDescription(posPrinter: PosPrinter) {
        posPrinter.setFontBig()
        printCenteredText(posPrinter, docDescription)
        posPrinter.setFontNormal()
        posPrinter.printLineSeparator()
    }

    /**
     * The postal line joins only non-blank parts, so codes 4000 and 123 with locality Porto give
     * "4000-123    Porto"; if all three are blank an empty line is still written.
     */
    fun printClientInfo(posPrinter: PosPrinter) {
        posPrinter.setFontBold()
        if (client.nome != null) {
            posPrinter.write(client.nome + "\r\n")
        }

        posPrinter.setFontNormal()
        if (client.morada != null) {
            posPrinter.write(client.morada + "\r\n")
        }
        var s = ""
        if (client.codpostal != null && client.codpostal.trim().length > 0) {
            s += client.codpostal
        }
        if (client.codpostal1 != null && client.codpostal1.trim()
                .length > 0
        ) {
            s += "-" + client.codpostal1
        }
        if (client.localidade != null && client.localidade
                .trim().length > 0
        ) {
            s += "    " + client.localidade
        }
        posPrinter.write(s + "\r\n")

        // A client code of zero or below prints only the NIF; a positive code puts the NIF
        // left-aligned and the client code right-aligned on one line.
        if (client.codigo <= 0) {
            posPrinter.write(getStr(R.string.docNIF) + client.contribuinte + "\r\n")
        }

        if (client.codigo > 0) {
            // Each half is charsPerLine/2 wide, so 48 columns gives "%-24s%24s"; max(...,1) keeps
            // the width positive on very narrow printers.
            val n2 = Math.max(posPrinter.charsPerLine / 2, 1)
            val nn2 = "%-" + n2 + "s" + "%" + n2 + "s"
            val line = String.format(nn2,  getStr(R.string.docNIF) + client.contribuinte, getStr(R.string.docCliente) + client.codigo)
            posPrinter.write(line + "\r\n")
        }

        posPrinter.setFontNormal()
        posPrinter.printLineSeparator()
    }

    private fun printDocs(posPrinter: PosPrinter) {
        // When the inherited printer is null, nothing is written, not even the title or separator.
        if (printer != null) {
            posPrinter.setFontBig()
            // NONE yields an empty title, so only a blank line comes before the separator.
            val title = when (action) {
                ContaCorrenteAction.FATURAS -> getStr(R.string.PrintFacturasLiquidar)
                ContaCorrenteAction.GUIAS -> getStr(R.string.PrintGuiasFacturar)
                ContaCorrenteAction.ENCOMENDAS -> getStr(R.string.GerirEncomendas)
                ContaCorrenteAction.ORCAMENTOS -> getStr(R.string.GerirOrcamentos)
                ContaCorrenteAction.NONE -> {""}
            }
            val txtFit = String.format("%s", title)
            posPrinter.write(txtFit + "\r\n")
            posPrinter.setFontNormal()
            posPrinter.printLineSeparator()

            // Invoices get two lines per document: date and document id, then total and amount
            // owed in two half-width columns.
            if (action == ContaCorrenteAction.FATURAS) {
                // With 48 columns n is 18, so the header and id line use "%-12s%-18s": twelve for
                // the date and eighteen for the id.
                val n1 = posPrinter.charsPerLine - 30
                val n = Math.max(n1, 1)
                val nn = "%-12s%-" + n + "s"
                val head = String.format(nn, getStr(R.string.ReciboDocDATA), getStr(R.string.ReciboDocDOC))
                posPrinter.write(head + "\r\n")

                val n2 = Math.max(posPrinter.charsPerLine / 2, 1)
                docs?.let {
                    for (c in it) {
                        val line = String.format(
                            "%-12s" + "%-" + n + "s",
                            c.data, "${c.doc} ${c.serie}/${c.numero}"
                        )
                        posPrinter.write(line + "\r\n")

                        // Credit notes show the amount to return instead of the amount owed
                        if (c.doc.trim() == "NC") {
                            val linev = String.format(
                                "%-" + n2 + "s" + "%" + n2 + "s",
                                "  ${getStr(R.string.docValor)}:${c.total}", "${getStr(R.string.DevolverN)}:${c.deve}"
                            )
                            posPrinter.write(linev + "\r\n")
                        }
                        else {
                            val linev = String.format(
                                "%-" + n2 + "s" + "%" + n2 + "s",
                                "  ${getStr(R.string.docValor)}:${c.total}", "${getStr(R.string.docDeve)}:${c.deve}"
                            )
                            posPrinter.write(linev + "\r\n")
                        }
                    }
                }
            }
            else {
                // Other actions print one line per document. With 48 columns n is 26, and 12 + 26
                // + 10 fills the line; the ".26" precision cuts longer ids so the two-decimal
                // amount keeps its place.
                val n1 = posPrinter.charsPerLine - 22
                val n = Math.max(n1, 1)
                val nn = "%-12s" + "%-" + n + "s" + "%10s"
                val head = String.format(nn, getStr(R.string.ReciboDocDATA), getStr(R.string.ReciboDocDOC), getStr(R.string.docValor))
                posPrinter.write(head + "\r\n")

                docs?.let {
                    for (c in it) {
                        val line = String.format(
                            "%-12s" + "%-" + n + "." + n + "s" + "%10.2f",
                            c.data, "${c.doc} ${c.serie}/${c.numero}", c.total
                        )

                        posPrinter.write(line + "\r\n")
                    }
                }
            }
            posPrinter.printLineSeparator()
        }
    }

    /**
     * Sums total and deve over all documents, giving 0.00 for null or empty docs. Invoices print
     * both sums; every other action prints only the total.
     */
    fun printTotal(posPrinter: PosPrinter) {
        var total = 0.0
        var totalDeve = 0.0
        docs?.let {
            for (c in it) {
                total += c.total
                totalDeve += c.deve
            }
        }

        posPrinter.setFontBig()
        // The label plus 5 for the currency text plus 10 for the amount fills the line, so 48
        // columns gives a 33-wide label.
        val labelWidth = Math.max(posPrinter.charsPerLine - 15,1)
        if (action == ContaCorrenteAction.FATURAS) {
            val totalLine = String.format("%-" + labelWidth + "s" + "%5s" + "%10.2f",  getStr(R.string.totalValor), moeda, total)
            posPrinter.write(totalLine + "\r\n")

            val owedLine = String.format("%-" + labelWidth + "s" + "%5s" + "%10.2f",  getStr(R.string.totalDeve), moeda, totalDeve)
            posPrinter.write(owedLine + "\r\n")
        }
        else {
            val totalLine = String.format("%-" + labelWidth + "s" + "%5s" + "%10.2f",  getStr(R.string.docTotal), moeda, total)
            posPrinter.write(totalLine + "\r\n")
        }

        posPrinter.setFontNormal()
        posPrinter.printLineSeparator()
    }

    /**
     * feedAndCut comes last so the cut follows the software info.
     */
    public override fun PosPrinter.printAll(copias: Int) { val posPrinter = this

        printHeader(posPrinter)

        printContaCorrenteDescription(posPrinter)

        printClientInfo(posPrinter)

        printDocs(posPrinter)

        printTotal(posPrinter)

        printFooter(posPrinter)
        printSoftwareInfo(posPrinter)
        posPrinter.feedAndCut()
    }
}
