/*
 * Prints a client's current-account statement on a POS printer, with outstanding documents grouped
 * by store, a subtotal for each store and grand totals. Data comes either from a StoreModel list
 * with totals already formatted as text, or, through the secondary constructor, from the older
 * screen's store list, whose totals are summed here. printAll prints the header, title and client
 * block, then one of the two document-and-total paths, then the footer, software info and cut. The
 * title text set in init is shared by the PDF file info and the printed heading.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import java.util.Locale

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.ContaCorrenteGlobal.Store as UiStore
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.presentation.screens.globalAccount.StoreModel
import pt.dorririx.zsposmobile.tools.asCurrency
import pt.dorririx.zsposmobile.tools.getPdfFileInfo

/**
 * total and own are printed exactly as given by printTotal, while the old path works out its
 * totals from storesOld.
 */
class ContaCorrenteGlobalPrint(context: Context, originalContext:Context?,
                               private val stores: List<StoreModel>,
                               private val storesOld: List<UiStore>, private val client: Cliente,
                               private val printDocs: Boolean, private val total: String,
                               private val own: String,
                               store: Store, user: User
):
    Print(context, originalContext,false,0,store, user ) {


    /**
     * The older account screen prints its own store list, with the stored shop and the session's
     * user.
     */
    constructor(context: Context, storesOld: List<UiStore>, client: Cliente, printDocs: Boolean) : this(
        context, context, emptyList(), storesOld, client, printDocs, "", "",
        DbAdapterStore.getStore() ?: Store(), DbAdapterSessao.getUserInSession() ?: User()
    )

    init {
        // docDescription must be set before the next line, because the PDF file info is built from
        // it.
        docDescription = getStr(R.string.PrintContaCorrente)
        pdfFileInfos = mutableListOf(getPdfFileInfo(context, docDescription))

    }


    /**
     * Big centred title followed by a separator, using the description chosen in init.
     */
    private fun printContaCorrenteDescription(printer: PosPrinter) {
        printer.setFontBig()
        printCenteredText(printer, docDescription)
        printer.setFontNormal()
        printer.printLineSeparator()
    }
    fun printClientInfo(printer: PosPrinter) {
        printer.setFontBold()
        if (client.nome != null) printer.write(client.nome + "\r\n")
        printer.setFontNormal()
        if (client.morada != null) printer.write(client.morada + "\r\n")
        var morada = ""
        // The postal line is always written, even when it is empty; e.g. codpostal "4000",
        // codpostal1 "123" and localidade "Porto" give "4000-123    Porto", and blank parts are
        // skipped.
        if (client.codpostal != null && client.codpostal.trim().length > 0) morada += client.codpostal
        if (client.codpostal1 != null && client.codpostal1.trim().length > 0) morada += "-" + client.codpostal1
        if (client.localidade != null && client.localidade.trim().length > 0) morada +=
            "    " + client.localidade
        printer.write(morada + "\r\n")

        // Restante linha após o código postal
        if (client.codigo > 0) {
            // Formata a linha com NIF à esquerda e Cliente à direita
            val linhaNifCliente = String.format("%-${Math.max(printer.charsPerLine / 2, 1)}s%${Math.max(printer.charsPerLine / 2, 1)}s", getStr(R.string.docNIF) + client.contribuinte, getStr(R.string.docCliente) + client.codigo)
            // Each half is charsPerLine/2 wide (at least 1): NIF is left-justified and the client
            // code right-justified, so 48 chars gives two 24-column halves; %s does not truncate,
            // so longer texts push the line wider.
            printer.write(linhaNifCliente + "\r\n")
        } else {
            // Apenas a linha do NIF
            printer.write(getStr(R.string.docNIF) + client.contribuinte + "\r\n")
        }
        printer.setFontNormal()
        printer.printLineSeparator()
    }

    private fun printDocs(printer: PosPrinter) {
        printer.setFontBig()
        val title = String.format("%s", getStr(R.string.PrintFacturasLiquidar))
        printer.write(title + "\r\n")
        printer.setFontNormal()
        printer.printLineSeparator()

        // Each store prints a centred heading, optional document detail, a subtotal and a "deve"
        // subtotal, then a separator.
        for (storeModel in stores) {
            printer.setFontBig()
            printCenteredText(printer, getStr(R.string.store) + " " + storeModel.storeNumber)
            printer.setFontNormal()
            // printDocs only controls the per-document lines; the store heading and subtotals
            // print in either case.
            if (printDocs) {
                printer.printLineSeparator()

                // The date column is 12 wide and the document column charsPerLine-30 wide, kept at
                // least 1 so the width is valid on narrow printers; with 48 chars the document
                // column is 18.
                val maxPadding = Math.max(printer.charsPerLine - 30, 1)
                val headerLine = String.format(
                    "%-12s%-${maxPadding}s",
                    getStr(R.string.ReciboDocDATA),
                    getStr(R.string.ReciboDocDOC)
                )
                printer.write(headerLine + "\r\n")

                val halfWidth = Math.max(printer.charsPerLine / 2, 1)
                // Each document takes two lines: date and series/number, then value and amount
                // owed split into two halves.
                for (document in storeModel.documents) {
                    val docLine = String.format(
                        "%-12s%-${maxPadding}s",
                        document.date,
                        document.docSerieNum
                    )
                    printer.write(docLine + "\r\n")

                    // Amounts use %.2f without an explicit locale, so the decimal separator
                    // follows the device's default format locale.
                    val totalLine = String.format(
                        "%-${halfWidth}s%${halfWidth}s",
                        "  " + getStr(R.string.docValor) + ": " + String.format("%.2f", document.total),
                        getStr(R.string.docDeve) + ": " + String.format("%.2f", document.deve)
                    )
                    printer.write(totalLine + "\r\n")
                }
            }
            printer.printLineSeparator()

            // The new path formats subtotals with asCurrency and leaves the alignment to
            // printLeftRightAligned, unlike the fixed-width columns of the old path.
            printLeftRightAligned(printer, getStr(R.string.subtotal), asCurrency(storeModel.total))
            printLeftRightAligned(printer, getStr(R.string.subtotaldeve), asCurrency(storeModel.deve))

            printer.setFontNormal()
            printer.printLineSeparator()
        }
    }
    /**
     * Same layout as printDocs, but reads the older store and document types, joins the document
     * code, series and number itself, and prints the raw total and deve values without fixed
     * decimals.
     */
    private fun printDocsOld(printer: PosPrinter) {
        // Título do documento
        printer.setFontBig()
        val title = String.format("%s", getStr(R.string.PrintFacturasLiquidar))
        printer.write(title + "\r\n")
        printer.setFontNormal()
        printer.printLineSeparator()

        // Iteração sobre a lista de Store
        storesOld?.forEach { store ->
            printer.setFontBig()
            printCenteredText(printer, getStr(R.string.store) + " " + store.store)
            printer.setFontNormal()
            if (printDocs) {
                printer.printLineSeparator()

                // Cabeçalhos da tabela
                val maxPadding = Math.max(printer.charsPerLine - 30, 1)
                val headerLine = String.format(
                    "%-12s%-${maxPadding}s",
                    getStr(R.string.ReciboDocDATA),
                    getStr(R.string.ReciboDocDOC)
                )
                printer.write(headerLine + "\r\n")

                val halfWidth = Math.max(printer.charsPerLine / 2, 1)
                // Documentos dentro da Store
                store.docs.forEach { doc ->
                    // Linha principal com data e documento
                    val docLine = String.format(
                        "%-12s%-${maxPadding}s",
                        doc.data,
                        doc.doc + " " + doc.serie + "/" + doc.numero
                    )
                    printer.write(docLine + "\r\n")

                    // Dados adicionais sobre o documento (valor e deve)
                    if (doc.doc?.trim() == "NC") {
                        // A document whose trimmed code is "NC" is labelled with DevolverN instead
                        // of docDeve on the right half; all other codes use docDeve.
                        val devolverLine = String.format(
                            "%-${halfWidth}s%${halfWidth}s",
                            "  " + getStr(R.string.docValor) + ":" + doc.total,
                            getStr(R.string.DevolverN) + ":" + doc.deve
                        )
                        printer.write(devolverLine + "\r\n")
                    } else {
                        val deveLine = String.format(
                            "%-${halfWidth}s%${halfWidth}s",
                            "  " + getStr(R.string.docValor) + ":" + doc.total,
                            getStr(R.string.docDeve) + ":" + doc.deve
                        )
                        printer.write(deveLine + "\r\n")
                    }
                }
            }
            printer.printLineSeparator()

            // Subtotal e Subtotal Deve
            val subtotalLine = String.format(
                "%-${Math.max(printer.charsPerLine - 15, 1)}s%5s%10.2f",
                getStr(R.string.subtotal).uppercase(Locale.getDefault()),
                moeda,
                store.subtotal
            )
            // The label takes charsPerLine-15 columns, moeda 5 columns right-justified and the
            // amount 10 columns with two decimals; with 48 chars that is 33+5+10.
            printer.write(subtotalLine + "\r\n")

            val subtotalDeveLine = String.format(
                "%-${Math.max(printer.charsPerLine - 15, 1)}s%5s%10.2f",
                getStr(R.string.subtotaldeve).uppercase(Locale.getDefault()),
                moeda,
                store.subtotaldeve
            )
            printer.write(subtotalDeveLine + "\r\n")

            // Final da iteração
            printer.setFontNormal()
            printer.printLineSeparator()
        }
    }

/**
 * Both values are written unchanged as preformatted strings, in big font, followed by a
 * normal-font separator.
 */
fun printTotal(printer: PosPrinter) {
    printer.setFontBig()
    printLeftRightAligned(printer, getStr(R.string.totalValor), total)

    printLeftRightAligned(printer, getStr(R.string.totalDeve), own)

    printer.setFontNormal()
    printer.printLineSeparator()
}
/**
 * Adds up every store's subtotal and subtotaldeve, so an empty storesOld prints 0.00 for both.
 */
fun printTotalOld(printer: PosPrinter) {
    // Cálculo dos totais
    var subtotal = 0.0
    var subtotaldever = 0.0
    storesOld.forEach { store ->
        subtotal += store.subtotal
        subtotaldever += store.subtotaldeve
    }

    // Impressão dos totais
    printer.setFontBig()

    // Cálculo do ajuste para alinhamento
    val maxPadding = Math.max(printer.charsPerLine - 15, 1)

    // Linha de Total Valor
    val totalValorLine = String.format(
        "%-${maxPadding}s%5s%10.2f",
        getStr(R.string.totalValor),
        moeda,
        subtotal
    )
    printer.write(totalValorLine + "\r\n")

    // Linha de Total Deve
    val totalDeveLine = String.format(
        "%-${maxPadding}s%5s%10.2f",
        getStr(R.string.totalDeve),
        moeda,
        subtotaldever
    )
    printer.write(totalDeveLine + "\r\n")

    printer.setFontNormal()
    printer.printLineSeparator()
}

/**
 * The new store list is checked first, so storesOld is ignored whenever stores has any entry; when
 * both are empty, no document section or totals are printed.
 */
override fun PosPrinter.printAll(copias: Int) { val printer = this
    printHeader(printer)
    printContaCorrenteDescription(printer)
    printClientInfo(printer)
    if (!stores.isEmpty()) {
        printDocs(printer)
        printTotal(printer)
    } else if (!storesOld.isEmpty()) {
        printDocsOld(printer)
        printTotalOld(printer)
    }
    printFooter(printer)
    printSoftwareInfo(printer)
    // Feed and cut come last, so the cut falls after the software info.
    printer.feedAndCut()
}



}
