/*
 * Prints a bus ticket as plain text lines ending in CRLF. It replaces DocPrint's header, document
 * info, sales, total and footer sections with short versions separated by blank lines instead of
 * separator rules. The first via may open the cash drawer. Each trip is printed once per unit of
 * quantity, and the total is recomputed from the sale lines.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import kotlin.math.abs

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.tools.TimeTools
import pt.dorririx.zsposmobile.tools.round

class DocPrintBusTicket(
    context: Context,
    originalContext: Context?,
    doc: Documento,
    cliente: Cliente?,
    via: Int,
    isPDF: Boolean,
    copias: Int,
    store: Store,
    user: User
) : DocPrint(context, originalContext, doc, cliente, via, isPDF, copias, store, user) {

    /**
     * Writes a row of spaces followed by CRLF so the printer advances one line; used between
     * blocks.
     */
    private fun PosPrinter.printLineBlank() {
        write("      \r\n")
    }

    override fun PosPrinter.printHeader() {
        // Only the first via may open the drawer. AbrirGaveta 2 always opens it, 1 opens it only
        // when the payment code equals the DINHEIRO code, and any other value never opens it.
        if (via == 1) {
            // A drawer failure is logged and swallowed so the ticket still prints.
            try {
                if (Global.getInstance().AbrirGaveta == 2 || (Global.getInstance().AbrirGaveta == 1 && doc.pagamento == PaymentMode.DINHEIRO.code)) {
                    openDrawer()
                }
            } catch (e: Exception) {
                Logger.w(e)
            }
        }

        setFontNormal()
        // Title and header lines are written only when non-empty.
        if (titulo.length > 0) {
            write(titulo + "\r\n")
        }

        if (cabecalho.length > 0) {
            write(cabecalho + "\r\n")
        }

        setFontNormal()
        printLineBlank()
    }

    override fun PosPrinter.printDocInfo(numeroDaCopia: Int) {
        // A voided document (anulado 1) gets a large centred banner before any other information.
        if (doc.anulado == 1) {
            setFontBig()
            printCenteredText(this, getStr(R.string.docPrintAnulado))
            setFontNormal()
            printLineBlank()
        }

        setFontNormal()
        write(
            String.format(
                "DATA:%s   HORA:%s",
                TimeTools.dateTimeToDate(doc.datahora), TimeTools.dateTimeToTime(doc.datahora)
            ) + "\r\n"
        )
        printLineBlank()
        // The identifier is doc, space, serie, slash, numero: doc FS, serie A, numero 7 prints as
        // the description followed by FS A/7.
        write(
            String.format(
                "%s %s",
                docDescription, doc.doc + " " + doc.serie + "/" + doc.numero
            ) + "\r\n"
        )
        printLineBlank()
    }

    override fun PosPrinter.printVendas() {
        setFontNormal()
        // Each sale is repeated once per unit as a TRAJETO line: qtd 3 prints three lines, and qtd
        // 0 or less prints none.
        for (venda in doc.vendas) {
            var i = 0
            while (i < venda.qtd) {
                write(
                    String.format(
                        "TRAJETO: %s",
                        venda.descricao
                    ) + "\r\n"
                )
                i++
            }
        }
        printLineBlank()
        // For PDF output, automatic page breaks are switched on once the trip lines are written.
        if (isPDF) setAutoPageBreak(true)
    }

    override fun PosPrinter.printTotal() {
        var total = 0.0

        //Total
        for (venda in doc.vendas) {
            total += venda.total
        }
        setFontBig()

        write(
            String.format(
                "%s %.2f %s",
                getStr(R.string.docTotal), abs(total).round(), moeda
            ) + "\r\n"
        )
        setFontNormal()
        printLineBlank()
    }

    override fun PosPrinter.printFooter() {
        // The footer text is followed on the same line by an empty seat-number field to fill in by
        // hand.
        write(
            rodape + "     LUGAR N: _____" + "\r\n"
        )
    }

    /**
     * Unlike the other layouts, there is no client, VAT, signature or software block: only the
     * header, info, trips, total and footer.
     */
    override fun PosPrinter.printAll(copias: Int) {
        printHeader()
        printDocInfo(copias)
        printVendas()
        printTotal()
        printFooter()
        feedAndCut()
    }

    init {
        this.docDescription = getStr(R.string.busticketN)
    }
}
