/*
 * Builds the printed cash-session report from a CaixaDTO. Each protected extension function writes
 * one section to a PosPrinter, and subclasses call them in whatever order they choose. Most
 * sections are switched by inherited printSession flags and skip themselves when their data is
 * empty. Every section reads the shared dto, and most end with a line separator so the next one
 * starts on its own. printMovimentosEValoresNaCaixa totals cash entries and exits while listing
 * movements, then prints the cash balance and calls the private non-cash payment section.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context
import java.util.Locale
import kotlin.math.abs
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.integrations.printer.data.CaixaDTO
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.tools.getPdfFileInfo
import pt.dorririx.zsposmobile.tools.round

/**
 * dto is a var, so every section reads whichever CaixaDTO is assigned when it runs, not only the
 * one passed at construction.
 */
abstract class AbstractCaixaPrint(
    context: Context,
    originalContext: Context?,
    var dto: CaixaDTO,
    copias: Int,
    store: Store,
    user: User
) : Print(context, originalContext, false, copias, store, user) {

    init {
        // The inherited list is replaced with one PDF file info per copy, all built from the same
        // docDescription. A copias of 0 or less leaves it empty.
        pdfFileInfos = ArrayList()
        for (i in 0 until copias) {
            pdfFileInfos.add(getPdfFileInfo(context, docDescription))
        }
    }

    /**
     * Each section has a posPrinter parameter that defaults to the receiver, so it can be called
     * as printer.printDescription() or as printDescription(printer).
     */
    protected fun PosPrinter.printDescription(posPrinter: PosPrinter = this) {
        posPrinter.setFontBig()
        printCenteredText(posPrinter,docDescription)
        // Alignment and font are reset after the big centered title so that later writes start
        // left-aligned in the normal font.
        posPrinter.alignLeft()
        posPrinter.setFontNormal()
        posPrinter.printLineSeparator()
    }

    protected fun PosPrinter.printDayInfo(posPrinter: PosPrinter = this) {
        // %-10s pads the label to 10 characters so the colons line up; for example "Dia" becomes
        // "Dia        : " followed by the date.
        posPrinter.write(String.format("%-10s : %s", getStr(R.string.DayN), dto.data) + "\r\n")
        // The session number is printed only when idcx is positive; zero or a negative id omits
        // the line.
        if (dto.idcx>0) {
            posPrinter.write(String.format("%-10s : %s", getStr(R.string.SessaoN), dto.idcx) + "\r\n")
        }
        posPrinter.printLineSeparator()
    }

    protected fun PosPrinter.printDocuments(posPrinter: PosPrinter = this) {
        // Only an explicit false skips the section.
        if (printSessionDocuments == false)
            return

        if (!dto.calculosCaixa.documentos.isEmpty()) {
            posPrinter.setFontBold()
            printCenteredText(posPrinter,getStr(R.string.DocumentosN))
            posPrinter.setFontNormal()
            posPrinter.alignLeft()
            posPrinter.printLineSeparator()

            // The count for each document type comes from contagemDocs, and a missing count prints
            // as 0. For example, 3 documents totalling 12.5 print "label (3)" on the left and
            // "12.50" on the right.
            for ((key, value) in dto.calculosCaixa.documentos) {
                val label = getStr(key.descriptionStringRes)
                val ocurrencia = dto.calculosCaixa.contagemDocs[key]
                printLeftRightAligned(
                    posPrinter,
                    String.format("%s (%d)", label, ocurrencia ?: 0),
                    String.format("%.2f", value)
                )
            }

            posPrinter.printLineSeparator()
        }
    }

    private fun PosPrinter.printModosPagamentoNaoDinheiro(posPrinter: PosPrinter = this) {
        // Cash is filtered out before the flag is checked, because cash is shown in the cash
        // values block instead. The LinkedHashMap keeps the iteration order of pagamentos.
        val pagamentos = dto.calculosCaixa.pagamentos
        val pagamentosNaoDinheiro = LinkedHashMap<PaymentMode, Double>()
        for ((key, value) in pagamentos) {
            if (key != PaymentMode.DINHEIRO) {
                pagamentosNaoDinheiro[key] = value
            }
        }

        if (printSessionPayments == false)
            return

        // The header is printed only when something follows it; custom payments alone are enough
        // to show it.
        if(pagamentosNaoDinheiro.isEmpty() && dto.calculosCaixa.customPagamentos.isEmpty()) {
            return
        }

        posPrinter.setFontBold()
        printCenteredText(posPrinter,getStr(R.string.ModosPagN))
        posPrinter.setFontNormal()
        posPrinter.alignLeft()

        for ((key, value) in pagamentosNaoDinheiro) {
            val modoPagamento = key.getDescricaoPagamento(context)
            printLeftRightAligned(posPrinter, modoPagamento, String.format("%.2f", value))
        }

        for (customPagamento in dto.calculosCaixa.customPagamentos) {
            // A custom payment with a null description is labelled with the "other" string.
            val descricao = customPagamento.descricao ?: getStr(R.string.other)

            printLeftRightAligned(posPrinter, descricao, String.format("%.2f", customPagamento.valor))
        }
    }

    protected fun PosPrinter.printTotalVendas(posPrinter: PosPrinter = this) {
        posPrinter.setFontBig()
        printLeftRightAligned(
            posPrinter,
            getStr(R.string.TotalVendasN),
            moeda + " " + String.format(Locale.getDefault(), "%.2f", dto.calculosCaixa.totalVendas)
        )
        posPrinter.setFontNormal()
        posPrinter.printLineSeparator()
    }

    protected fun PosPrinter.printOpenAndCloseInfo(posPrinter: PosPrinter = this) {
        posPrinter.setFontNormal()
        posPrinter.write(String.format("%-15s : %s", getStr(R.string.AberturaN), dto.dataInicio) + "\r\n")
        // A null dataFim or fechadoPor prints as nothing after the colon.
        posPrinter.write(String.format("%-15s : %s", getStr(R.string.FechoN), dto.dataFim ?: "") + "\r\n")
        posPrinter.write(String.format("%-15s : %s", getStr(R.string.AberturaPorN), dto.abertoPor) + "\r\n")
        posPrinter.write(String.format("%-15s : %s", getStr(R.string.FechadoPorN), dto.fechadoPor ?: "") + "\r\n")
        posPrinter.printLineSeparator()
    }

    protected fun PosPrinter.printTaxasIva(posPrinter: PosPrinter = this) {

        if (printSessionVAT == false || dto.ivasCaixa.isNullOrEmpty())
            return

        posPrinter.setFontNormal()
        posPrinter.setFontBold()
        printCenteredText(posPrinter,getStr(R.string.TaxasIvaN))
        posPrinter.setFontNormal()
        posPrinter.alignLeft()
        posPrinter.printLineSeparator()
        // 24 columns are reserved for the three 8-character columns, and the rate gets the rest.
        // On a 32-character printer the rate column is 8 wide. Math.max keeps the pad width at
        // least 1, so the built format string still has a valid width when charsPerLine is 24 or
        // less.
        val width = posPrinter.charsPerLine - 24
        posPrinter.write(String.format("%-" + Math.max(width, 1) + "s%-8s%-8s%8s", getStr(R.string.docTaxa),
                getStr(R.string.docIVA), getStr(R.string.docIncidencia), getStr(R.string.TotalN)) + "\r\n")
        posPrinter.printLineSeparator()
        for (IVA in dto.ivasCaixa) {
            // The rate column shows a leading space and a trailing percent sign. IVA, incidence
            // and total are printed with two decimals.
            posPrinter.write(String.format("%-" + Math.max(width, 1) + "s%-8.2f%-8.2f%8.2f", " " + IVA.taxa + "%", IVA.iva, IVA.incidencia, IVA.total) + "\r\n")
        }
        posPrinter.printLineSeparator()
    }

    protected fun PosPrinter.printProdutos(posPrinter: PosPrinter = this) {

        if (printSessionProducts == false || dto.produtosCaixa.isNullOrEmpty())
            return

        posPrinter.setFontBold()
        printCenteredText(posPrinter,getStr(R.string.ProdutosDiaN))
        posPrinter.setFontNormal()
        posPrinter.alignLeft()
        posPrinter.printLineSeparator()
        // 16 columns are reserved for the quantity and value columns, each 8 wide, and the
        // description gets the rest.
        val width = posPrinter.charsPerLine - 16
        posPrinter.write(String.format("%-" + Math.max(width, 1) + "s%-8s%8s", getStr(R.string.docDescricao),
                getStr(R.string.docQtdN), getStr(R.string.docValor)) + "\r\n")
        posPrinter.printLineSeparator()


        val CASAS_DECIMAIS = Global.getInstance().CASAS_DECIMAIS
        var casasDecimais = CASAS_DECIMAIS
        if (CASAS_DECIMAIS==2) casasDecimais = 3 // Ficaiva pouco, ficava 2,00. Assim ficamos 2,000
        for (produto in dto.produtosCaixa) {
            // abs makes negative quantities and totals print as positive. The quantity is rounded
            // to casasDecimais places and then formatted by nf.
            val colQtd = nf.format(round(abs(produto.qtd), casasDecimais))
            posPrinter.write(String.format("%-" + Math.max(width, 1) + "s%-8s%8.2f", produto.descricao,
                    colQtd, abs(produto.total)) + "\r\n")
        }
        posPrinter.printLineSeparator()
    }

    protected fun PosPrinter.printFamilias(posPrinter: PosPrinter = this) {
        // printSessionFamilies works as a level. At 0 or below the section is skipped, at 1 only
        // families are printed, and above 1 subfamilies are printed too.
        if (printSessionFamilies <= 0 || dto.familiasCaixa.isNullOrEmpty())
            return

        posPrinter.setFontBold()
        printCenteredText(posPrinter,getStr(R.string.FamiliasDiaN))
        posPrinter.setFontNormal()
        posPrinter.alignLeft()
        posPrinter.printLineSeparator()
        val width = posPrinter.charsPerLine - 16
        posPrinter.write(String.format("%-" + Math.max(width, 1) + "s%-8s%8s", getStr(R.string.docDescricao),
                getStr(R.string.docQtdN), getStr(R.string.docValor)) + "\r\n")
        posPrinter.printLineSeparator()

        val CASAS_DECIMAIS = Global.getInstance().CASAS_DECIMAIS
        var casasDecimais = CASAS_DECIMAIS
        if (CASAS_DECIMAIS==2) casasDecimais = 3 // Ficaiva pouco, ficava 2,00. Assim ficamos 2,000
        for (familia in dto.familiasCaixa) {
            val colQtd = nf.format(round(abs(familia.qtd), casasDecimais))
            var colDesc: String? = familia.descricao
            var printLine = true
            if (familia.subfamilia > 0) {
                // Subfamily rows are indented by three spaces under their family.
                colDesc = "   $colDesc"
                printLine = printSessionFamilies != 1 // Mostrar apenas familias para sessionFamilies = 1
            }
            if (printLine) posPrinter.write(String.format("%-" + Math.max(width, 1) + "s%-8s%8.2f", colDesc,
                    colQtd, abs(familia.total)) + "\r\n")
        }
        posPrinter.printLineSeparator()
    }

    protected fun PosPrinter.printMovimentosEValoresNaCaixa(posPrinter: PosPrinter = this) {
        // These totals are built while the movements are listed, and they are printed later in the
        // cash values block.
        var totalEntradasEmCaixa = 0.0
        var totalSaidasDeCaixa = 0.0
        if (dto.saidasCaixa.isNotEmpty()) {
            posPrinter.setFontBig()
            printCenteredText(posPrinter,getStr(R.string.movimentos_caixa))
            posPrinter.setFontNormal()
            posPrinter.printLineSeparator()
            for (s in dto.saidasCaixa) {
                posPrinter.write(String.format("%-15s : %s", getStr(R.string.data_hora), s.dataHora ?: "") + "\r\n")
                // x<0 e um pagamento (entrada) | x>0 e uma saida
                val x = s.valor ?: 0.0
                // The amount is printed as a raw Double, not with %.2f. For example, a valor of
                // -20.0 prints as an entry of "20.0", and a null valor prints as an exit of 0.0.
                posPrinter.write(
                    String.format(
                        "%-15s : %s",
                        if (x < 0.0) getStr(R.string.entrada) else getStr(R.string.saida),
                        moeda + " " + if (x < 0.0) (-x) else x
                    ) + "\r\n"
                )
                posPrinter.write(String.format("%-15s : %s", getStr(R.string.employe), s.empName) + "\r\n")
                posPrinter.write(String.format("%-15s : %s", getStr(R.string.description), s.descricao) + "\r\n")
                posPrinter.write("\r\n")
                // A zero valor falls into the exits branch, but it adds nothing to the total.
                if (x < 0.0) {
                    totalEntradasEmCaixa += abs(x)
                } else {
                    totalSaidasDeCaixa += abs(x)
                }
            }

            posPrinter.printLineSeparator()
        }

        posPrinter.setFontBig()
        printCenteredText(posPrinter,getStr(R.string.ValoresCaixaN))
        posPrinter.setFontNormal()
        posPrinter.alignLeft()
        posPrinter.printLineSeparator()

        posPrinter.write(getStr(R.string.DinheiroN) + "\r\n")
        printLeftRightAligned(
            posPrinter,
            " " + getStr(R.string.SaldoInicialN) + ":",
            String.format("%.2f", dto.saldoInicial)
        )

        // The entries and exits rows appear only when their totals are non-zero, for example only
        // when there are movements in that direction.
        if (totalEntradasEmCaixa != 0.0) {
            printLeftRightAligned(
                posPrinter,
                " " + getStr(R.string.box_in) + ":",
                String.format("%.2f", totalEntradasEmCaixa)
            )
        }
        if (totalSaidasDeCaixa != 0.0) {
            printLeftRightAligned(
                posPrinter,
                " " + getStr(R.string.box_out) + ":",
                String.format("%.2f", totalSaidasDeCaixa)
            )
        }
        // The cash payments row reads the DINHEIRO entry of pagamentos and prints 0.00 when that
        // entry is missing.
        printLeftRightAligned(
            posPrinter,
            " " + getStr(R.string.pagamentos) + ":",
            String.format(
                "%.2f",
                dto.calculosCaixa.pagamentos[PaymentMode.DINHEIRO] ?: 0.0
            )
        )
        // The closing balance is taken from dto.saldoFinal as given and is not recomputed from the
        // rows above. The label is uppercased with Locale.ROOT.
        printLeftRightAligned(
            posPrinter,
            " " + getStr(R.string.saldo_final).uppercase(Locale.ROOT) + ":",
            String.format("%.2f", dto.saldoFinal)
        )
        posPrinter.write("    \r\n")

        // The non-cash payment modes are printed inside the cash values block, before its closing
        // separator. They may add nothing at all.
        printModosPagamentoNaoDinheiro(posPrinter)

        posPrinter.printLineSeparator()

        posPrinter.setFontBig()
        // The total in the cash box comes straight from dto.totalNaCaixa and is printed in the big
        // font with the currency prefix.
        printLeftRightAligned(
            posPrinter,
            getStr(R.string.TotalCaixaN),
            moeda + " " + String.format("%.2f", dto.totalNaCaixa)
        )
        posPrinter.setFontNormal()
        posPrinter.printLineSeparator()
    }
}
