/*
 * Prints a queue-ticket style copy of a sale document, on a POS printer or as a PDF, by overriding
 * the header, document-info, sales-lines and print-sequence steps inherited from DocPrint.
 * printAll fixes the order: header, document info, sales lines, total, footer, then feed and cut.
 * The steps read shared state from the DocPrint base (doc, via, isPDF, user, titulo, cabecalho,
 * the number formatters) as well as from the Global singleton settings and the default shared
 * preferences. Text is laid out with fixed-width String.format columns computed from
 * printer.charsPerLine. For PDF output the sales loop breaks pages itself whenever the PDF
 * interface reports too many lines.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import androidx.preference.PreferenceManager

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.AbstractSettingsFragment
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutosCarateristicas
import pt.dorririx.zsposmobile.db.tables.DbAdapterPropriedade
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.db.tables.DbAdapterUnidades
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.hardware.PdfPrinterInterface
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.ProdutoCaracteristica
import pt.dorririx.zsposmobile.models.ProdutoCaracteristicaValor
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.StoreConfiguration
import pt.dorririx.zsposmobile.tools.round
import pt.dorririx.zsposmobile.tools.TimeTools

class DocPrintSenha(context: Context, originalContext: Context?, doc: Documento, cliente: Cliente?, via: Int, isPDF: Boolean, store: Store, user: User, orderNumber: String?) : DocPrint(context, originalContext, doc, cliente, via, isPDF, 1, store, user, orderNumber) {
    override fun PosPrinter.printHeader() {
        val printer = this
        printer.write("      \r\n")
        printDemoWarning(printer, true)

        if (printNVRAM)
            printer.printImageNVRAM(cmdLogoHeader)

        if (printHeaderLogo) {
            printer.alignCenter()
            printer.printImageFromFile(AbstractSettingsFragment.Logo.Header.fileRef)
            printer.write("\r\n")
            printer.alignLeft()
        }
        printer.write("\r\n")
        // The drawer is only opened while printing the first via. AbrirGaveta 2 always opens it, 1
        // opens it only for cash payments, and any other value never opens it. A failure is logged
        // so that the ticket still prints.
        if (via == 1) {
            try {
                if (Global.getInstance().AbrirGaveta == 2 || (Global.getInstance().AbrirGaveta == 1 && doc.pagamento == PaymentMode.DINHEIRO.code)) {
                    printer.openDrawer()
                }
            } catch (ex: Exception) {
                Logger.w(ex)
            }
        }

        // In demo mode the title, the header text and the separator are skipped entirely, which
        // leaves only the demo warning printed above.
        if (!Global.getInstance().demoMode) {
            printer.setFontBold()
            if (titulo.isNotEmpty()) {
                printer.write("$titulo\r\n")
            }
            printer.setFontNormal()
            if (cabecalho.isNotEmpty()) {
                printer.write("$cabecalho\r\n")
            }
            printer.setFontNormal()
            printer.printLineSeparator()
        }
    }

    override fun PosPrinter.printDocInfo(numeroDaCopia: Int) {
        val printer = this
        // Cancelled documents get a large centred banner before any other information.
        if (doc.anulado == 1) {
            printer.setFontBig()
            printCenteredText(printer, getStr(R.string.docPrintAnulado))
            printer.setFontNormal()
            printer.printLineSeparator()
        }
        printer.setFontNormal()
        run {
            // The date is left-aligned in 10 columns and the description plus number is
            // right-aligned in the rest. With 32 chars per line, len is 22 and the pattern becomes
            // "%-10s%22s". The clamp to 1 keeps the width in the pattern positive, and longer text
            // is not truncated.
            var len = printer.charsPerLine - 10
            if (len <= 0) len = 1
            var tmp = String.format("%-10s%" + len + "s", TimeTools.dateTimeToDate(doc.datahora), docDescription + " " + doc.numero)
            printer.write(tmp + "\r\n")
        }
        var strCopia = ""
        // Only copy numbers 1 to 4 get a label; any other value leaves the string empty.
        when (numeroDaCopia) {
            1 -> strCopia = strCopia + getStr(R.string.docOriginal)
            2 -> strCopia = strCopia + getStr(R.string.docDuplicado)
            3 -> strCopia = strCopia + getStr(R.string.docTriplicado)
            4 -> strCopia = strCopia + getStr(R.string.docQuadriplicado)
        }
        // For any via other than 1 the copy label is replaced: cancelled documents show the
        // original label, and the rest show the via number followed by the via suffix.
        if (via != 1) {
            strCopia = if (doc.anulado == 1)
                getStr(R.string.docOriginal)
            else
                via.toString() + getStr(R.string.DocNVia)
        }
        run {
            var tmp = String.format("%s", strCopia)
            printer.write(tmp + "\r\n")
        }
        // Only GR and GT documents can show the AT code, next to the time, and only when it is
        // non-blank. Every other case prints the time followed by a single blank.
        if (doc.doc == "GR" || doc.doc == "GT") {
            if (doc.atDocCodeID != null && !doc.atDocCodeID!!.trim { it <= ' ' }
                    .isEmpty()) {
                run {
                    var len = printer.charsPerLine - 10
                    if (len <= 0) len = 1
                    var tmp = String.format("%-10s%" + len + "s", TimeTools.dateTimeToTime(doc.datahora), getStr(R.string.DocDetailAtCode) + doc.atDocCodeID)
                    printer.write(tmp + "\r\n")
                }
            } else {
                run {
                    var len = printer.charsPerLine - 10
                    if (len <= 0) {
                        len = 1
                    }
                    var tmp = String.format("%-10s%" + len + "s", TimeTools.dateTimeToTime(doc.datahora), " ")
                    printer.write(tmp + "\r\n")
                }
            }
        } else {
            run {
                var len = printer.charsPerLine - 10
                if (len <= 0) len = 1
                var tmp = String.format("%-10s%" + len + "s", TimeTools.dateTimeToTime(doc.datahora), " ")
                printer.write(tmp + "\r\n")
            }
        }
        run {
            var tmp = String.format("%s", getStr(R.string.EmpregadoNHead) + " " + user.emp.nome_empregado)
            printer.write(tmp + "\r\n")
        }
        printer.printLineSeparator()
    }

    override fun PosPrinter.printVendas() {
        val printer = this
        if (doc.vendas.isNotEmpty()) {
            var printPotyObs = false

            // Observations print unless the prefPrintObs preference is explicitly false.
            printPotyObs = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefPrintObs", true)

            // 17 columns are reserved for a space, an 8-column unit price and an 8-column value.
            // With 32 chars per line the description gets 15.
            var maxLen = printer.charsPerLine - 17
            if (maxLen <= 0)
                maxLen = 1

            // For PDF output, automatic page breaks are switched off so that the loop below
            // decides where pages end; they are switched back on at the end of this method.
            if (isPDF) {
                printer.setFontBold()
                printer.setAutoPageBreak(false)
            } else
                printer.setFontNormal()

            if (Global.getInstance().printPrecos) {
                var tmp = String.format("%-" + maxLen + "s %-8s%8s", getStr(R.string.docDescricao), getStr(R.string.docPrecoUnit), getStr(R.string.docValor))
                printer.write(tmp + "\r\n")
            } else {
                var tmp = String.format("%-" + maxLen + "s", getStr(R.string.docDescricao))
                printer.write(tmp + "\r\n")
            }

            printer.setFontNormal()

            // Running sum of the printed line values, used only when prices are printed. It is
            // passed to the PDF page footer and header as the carried subtotal.
            var total = 0.0
            for (venda in doc.vendas) {
                if (isPDF) {
                    val pdfprinter = printer.printerInterface as? PdfPrinterInterface
                    if (pdfprinter != null) {
                        // Once the page exceeds its line limit, the current page is closed with a
                        // footer, a new page is opened with a header, and the column heading is
                        // repeated in bold.
                        if (pdfprinter.lineCount > pdfprinter.maxLinesPerPage) {
                            printPDFPageFooter(printer, total, false)
                            printer.newPDFPage()
                            printPDFPageHeader(printer, total)
                            printer.setFontBold()
                            if (Global.getInstance().printPrecos) {
                                var tmp = String.format("%-" + maxLen + "s %-8s%8s", getStr(R.string.docDescricao), getStr(R.string.docPrecoUnit), getStr(R.string.docValor))
                                printer.write(tmp + "\r\n")
                            } else {
                                var tmp = String.format("%-" + maxLen + "s", getStr(R.string.docDescricao))
                                printer.write(tmp + "\r\n")
                            }
                            printer.setFontNormal()
                        }
                    }
                }
                // Lines whose hideqtd is non-zero produce no output at all and are left out of the
                // running total.
                if (venda.hideqtd == 0) {
                    if (Global.getInstance().printPrecos) {
                        // The description width is recomputed for each line: it uses the full line
                        // when prices are hidden.
                        maxLen = printer.charsPerLine - 17
                    } else {
                        maxLen = printer.charsPerLine
                    }
                    if (maxLen <= 0) maxLen = 1
                    var qtd = ""
                    // A setting of 2 decimal places still prints quantities with 3 decimals; any
                    // other setting uses its own count.
                    if (Global.getInstance().CASAS_DECIMAIS == 2) {
                        qtd = nf.format(Math.abs(venda.qtd).round(3))
                    } else {
                        qtd = nf.format(Math.abs(venda.qtd).round(Global.getInstance().CASAS_DECIMAIS))
                    }
                    var punit = ""

                    // Code -999 gets no unit suffix and no unit price, and its value keeps its
                    // sign (see the value formatting below), while all other codes print absolute
                    // values.
                    if (venda.codigo != -999) {
                        var formatted = ""
                        run {
                            val unit = DbAdapterUnidades.getUnitSymbolFromProd(venda.codigo)
                            // "%3.3s" pads or truncates to exactly 3 characters. For example "/" +
                            // "kg" stays "/kg", and "/" + "l" becomes " /l".
                            formatted = String.format("%3.3s", "/" + unit)
                        }
                        qtd = qtd + formatted
                        punit = df.format(venda.punit.round(Global.getInstance().CASAS_DECIMAIS))
                    }

                    var valortotal: Double = venda.total
                    // The store setting is read from the database for each line. "0" (the default)
                    // selects venda.total, and any other value selects venda.valor as the printed
                    // and summed value.
                    val d = DbAdapterStore.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0")
                    val priceWithoutVAT = d.equals("0", ignoreCase = true)
                    if (!priceWithoutVAT) {
                        valortotal = venda.valor
                    }
                    var v: String? = if ((venda.codigo != -999)) df.format((Math.abs(valortotal)).round(Global.getInstance().CASAS_DECIMAIS)) else df.format((valortotal).round(Global.getInstance().CASAS_DECIMAIS))
                    // A zero-valued line on a document that is not GR or GT prints the
                    // prefTextoOferta text (default "Oferta") in place of the amount.
                    if ((venda.valor == 0.0) && (doc.doc != "GR" && doc.doc != "GT")) {
                        val prefs2 = PreferenceManager.getDefaultSharedPreferences(context)
                        v = prefs2.getString("prefTextoOferta", "Oferta")
                    }
                    if (Global.getInstance().printPrecos) {
                        total += valortotal
                        // Multiline layout applies to printers only. The description gets its own
                        // full-width line, then observations, properties and characteristics, and
                        // finally the quantity, unit price and value line.
                        if (Global.getInstance().printVendaMultiline && !isPDF) {
                            var tmp = String.format("%-" + printer.charsPerLine + "." + printer.charsPerLine + "s", venda.descricao)
                            printer.write(tmp + "\r\n")

                            if (printPotyObs) {
                                val templ = venda.obsToPrint
                                if (templ.isNotEmpty()) {
                                    tmp = String.format("%s", "   " + templ)
                                    printer.write(tmp + "\r\n")
                                }
                            }
                            for (mov in doc.movimentospropriedades) {
                                if (mov.id == venda.id) {
                                    val prop = DbAdapterPropriedade.getProperty(mov.idpropriedade)
                                    var caption = ""
                                    if (prop != null) {
                                        caption = prop.nome ?: ""
                                    }
                                    tmp = String.format("%s: %s", "   " + caption, mov.valor_propriedade)
                                    printer.write(tmp + "\r\n")
                                }
                            }
                            if (venda.uidCaracteristica != 0) {
                                // The characteristic values are sorted in place by
                                // codigo_caracteristica before they are printed, so they always
                                // appear in code order.
                                val itemtocancel: ProdutoCaracteristica? = DbAdapterProdutosCarateristicas.getProductCaracteristicaByUID(venda.codigo, venda.uidCaracteristica, user)
                                if ((itemtocancel != null) and (itemtocancel?.valores != null))
                                    if (itemtocancel?.valores?.isNotEmpty() == true) {
                                        itemtocancel?.valores?.sortWith(Comparator { o1: ProdutoCaracteristicaValor, o2: ProdutoCaracteristicaValor -> o1.codigo_caracteristica - o2.codigo_caracteristica })
                                        if (itemtocancel != null)
                                            for (caract in itemtocancel.valores) {
                                                tmp = String.format("%s: %s", "   " + caract.descricao_caracteristica, caract.valor)
                                                printer.write(tmp + "\r\n")
                                            }
                                    }
                            }

                            // The quantity is padded with spaces before the "x" and then cut to
                            // maxLen. With 32 chars per line the pattern is "%-15.15s %-8s%8s".
                            tmp = String.format("%-" + maxLen + "." + maxLen + "s %-8s%8s", qtd + "          x", punit, v)
                            printer.write(tmp + "\r\n")
                        } else {
                            // Single-line layout: quantity and description share the first column,
                            // truncated to maxLen.
                            var tmp = String.format("%-" + maxLen + "." + maxLen + "s %-8s%8s", qtd + " " + venda.descricao, punit, v)
                            printer.write(tmp + "\r\n")
                        }
                    } else {
                        // Without prices only the quantity and description are printed, truncated
                        // to the full line width.
                        var tmp = String.format("%-" + maxLen + "." + maxLen + "s", qtd + " " + venda.descricao)
                        printer.write(tmp + "\r\n")
                    }

                    // In single-line or PDF layout, the observations, properties and
                    // characteristics follow the sale line. Unlike the multiline branch, a
                    // property that cannot be found is skipped here instead of being printed with
                    // an empty caption.
                    if ((!Global.getInstance().printVendaMultiline) or isPDF) {
                        if (printPotyObs) {
                            val templ = venda.obsToPrint
                            if (templ.isNotEmpty()) {
                                var tmp = String.format("%s", "   " + templ)
                                printer.write(tmp + "\r\n")
                            }
                        }
                        for (mov in doc.movimentospropriedades) {
                            if (mov.id == venda.id) {
                                val prop = DbAdapterPropriedade.getProperty(mov.idpropriedade)
                                if (prop != null) {
                                    val caption = prop.nome
                                    var tmp = String.format("%s: %s", "   " + caption, mov.valor_propriedade)
                                    printer.write(tmp + "\r\n")
                                }
                            }
                        }
                        if (venda.uidCaracteristica != 0) {
                            val itemtocancel: ProdutoCaracteristica? = DbAdapterProdutosCarateristicas.getProductCaracteristicaByUID(venda.codigo, venda.uidCaracteristica, user)
                            if ((itemtocancel != null) and (itemtocancel?.valores != null))
                                if (itemtocancel?.valores?.isNotEmpty() == true) {
                                    itemtocancel?.valores?.sortBy { it.codigo_caracteristica }
                                    if (itemtocancel != null)
                                        for (caract in itemtocancel.valores) {
                                            var tmp = String.format("%s: %s", "   " + caract.descricao_caracteristica, caract.valor)
                                            printer.write(tmp + "\r\n")
                                        }
                                }
                        }
                    }
                    // The exemption reason of a line is printed right-aligned only when the
                    // document itself has no exemption and the line has both an exemption code and
                    // a reason.
                    var s1 = doc.isencao

                    if ((s1 == null) || (s1.isEmpty())) {
                        s1 = venda.isencao
                        if ((s1 != null) && (s1.isNotEmpty())) {
                            s1 = venda.motivoIsencao
                            if ((s1 != null) && (s1.isNotEmpty())) {
                                var tmp = String.format("%" + printer.charsPerLine + "s", venda.motivoIsencao)
                                printer.write(tmp + "\r\n")
                            }
                        }
                    }
                    // The discount percentage is taken against the value before discount. For
                    // example, with the default price setting, punit 10, qtd 2 and desconto 4 give
                    // 4*100/20 = 20%. With the other setting, valor 16 plus desconto 4 gives the
                    // same 20%. The label is right-aligned in charsPerLine-10 columns and the
                    // amount in 10.
                    if ((venda.desconto > 0) && (Global.getInstance().printPrecos)) {
                        val desc = Math.abs(venda.desconto.round(Global.getInstance().CASAS_DECIMAIS))
                        if (desc > 0) {
                            val valorOriginal = if (priceWithoutVAT) (venda.punit * venda.qtd) else (Math.abs(venda.valor + venda.desconto))
                            val tempPercent = (venda.desconto * 100) / valorOriginal
                            var descLen = printer.charsPerLine - 10
                            if (descLen <= 0) descLen = 1
                            var tmp = df.format(desc)
                            tmp = String.format("%" + descLen + "." + descLen + "s%10s", getStr(R.string.desconto) + " (" + nf.format(tempPercent.round(Global.getInstance().CASAS_DECIMAIS)) + "%) :", tmp)
                            printer.write(tmp + "\r\n")
                            maxLen = printer.charsPerLine - 22
                            if (maxLen <= 0) {
                                maxLen = 1
                            }
                        }
                    }
                }
            }
            printer.printLineSeparator()

        }

        if (isPDF) {
            printer.setAutoPageBreak(true)
        }
    }

    /**
     * copias is passed on as the copy number that selects the original, duplicate, triplicate or
     * quadruplicate label.
     */
    override fun PosPrinter.printAll(copias: Int) {
        val printer = this
        printer.printHeader()
        printer.printDocInfo(copias)
        printer.printVendas()
        printer.printTotal()
        printer.printFooter()
        printer.feedAndCut()
    }

    init {
        // Sets the document description printed before the document number on the date line.
        docDescription = getStr(R.string.SenhaN)
    }
}
