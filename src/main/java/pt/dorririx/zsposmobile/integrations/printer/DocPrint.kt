/*
 * Lays a sales document out as text for a receipt printer or a PDF. The layout is built from the
 * `Documento` in the constructor, an optional `Cliente` and store settings read from `Global`,
 * preferences and the local tables. The constructor prepares one PDF file entry per copy. Each
 * section of the printout is a separate extension method on `PosPrinter`, so whoever drives the
 * print chooses which sections appear and in what order. The methods share layout state inherited
 * from `Print` (`charsPerLine`, `nf`, `df`, `moeda`, `isPDF`). `printDocInfo` must run before any
 * PDF page break, because it records the copy number that `printPDFPageHeader` repeats on each
 * following page.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.preference.PreferenceManager

import java.time.LocalDate

import java.math.BigDecimal
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlin.math.abs
import kotlin.math.max

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.AbstractSettingsFragment
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterEmpregado
import pt.dorririx.zsposmobile.db.tables.DbAdapterPaymentTypes
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutoOpcoes
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutoUnidade
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutosCarateristicas
import pt.dorririx.zsposmobile.db.tables.DbAdapterPropriedade
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.db.tables.DbAdapterTaxasCombustivel
import pt.dorririx.zsposmobile.db.tables.DbAdapterTaxasIva
import pt.dorririx.zsposmobile.db.tables.DbAdapterTicketBAI
import pt.dorririx.zsposmobile.db.tables.DbAdapterUnidades
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.IBMCurrencyWriter
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.hardware.PdfPrinterInterface
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.StoreConfiguration
import pt.dorririx.zsposmobile.rules.ATDates
import pt.dorririx.zsposmobile.tools.wrap
import pt.dorririx.zsposmobile.tools.getPdfFileInfo
import pt.dorririx.zsposmobile.tools.toDoubleOrZero
import pt.dorririx.zsposmobile.tools.round
import pt.dorririx.zsposmobile.tools.roundToStr
import pt.dorririx.zsposmobile.tools.TimeTools

/**
 * Base for document printouts. `via` is the copy number of the print and is checked against 1 for
 * cash-drawer and copy labels. `copias` sets how many PDF files are prepared. `orderNumber`, when
 * given and non-empty, is printed in large type after the payment block. `decimalPlacesQuantity`
 * sets the rounding of quantities and weights and narrows the product column when it is 4 or more;
 * it defaults to the global setting.
 */
abstract class DocPrint(
    context: Context,
    originalContext: Context?,
    @JvmField var doc: Documento,
    private val cliente: Cliente?,
    @JvmField var via: Int,
    isPDF: Boolean,
    copias: Int,
    store: Store,
    user: User,
    private val orderNumber: String? = null,
    private val decimalPlacesQuantity:Int = Global.getInstance().DECIMAL_PLACES_QUANTITY
) : Print(context, originalContext, isPDF, copias, store, user) {

    /**
     * Copy number last passed to `printDocInfo`, kept so that `printPDFPageHeader` can print the
     * same copy label on continuation pages. It stays 0 until `printDocInfo` runs, and 0 gives an
     * empty copy label.
     */
    private var numeroDaCopia: Int = 0

    init {
        // `pdfFileInfos` belongs to `Print` and is filled here before any printing, with one entry
        // per copy.
        pdfFileInfos = ArrayList()
        // Zero or negative `copias` still yields a single file, so the list is never empty.
        val maxVias = if (copias <= 0) 1 else copias

        for (i in 0 until maxVias) {
            // File key built from type, series, number and timestamp plus the copy label. For
            // example, type FT, series A and number 12 give "DOC_FT_A_12_<datahora>_" followed by
            // the original label for `i` = 0; from the fifth copy on, the generic via text with
            // the copy number is used.
            val vs = "DOC_" + doc.doc + "_" + doc.serie + "_" + doc.numero + "_" + doc.datahora + "_" +
                    when (i + 1) {
                        1 -> getStr(R.string.docOriginal)
                        2 -> getStr(R.string.docDuplicado)
                        3 -> getStr(R.string.docTriplicado)
                        4 -> getStr(R.string.docQuadriplicado)
                        else -> getStr(R.string.docNVia, i + 1)
                    }
            pdfFileInfos.add(getPdfFileInfo(context, vs))
        }
    }

    override fun PosPrinter.printHeader() {
        // Blank first line written before the demo warning and the logos.
        write("      \r\n")
        printDemoWarning(true)

        // Prints the logo stored in the printer's own memory when that option is set, before any
        // logo taken from a file.
        if (printNVRAM) {
            printImageNVRAM(cmdLogoHeader)
        }
        // local dos logotipo
        if (printHeaderLogo) {
            alignCenter()
            printImageFromFile(AbstractSettingsFragment.Logo.Header.fileRef)
            write("\r\n")
            alignLeft()
        }

        write("\r\n")

        val pagamento = doc.pagamento
        // The cash drawer opens only while printing via 1, so later vias never open it.
        // `AbrirGaveta` 2 opens it for every payment, 1 opens it only for cash, and any other
        // value leaves it shut.
        if (via == 1) {
            if (Global.getInstance().AbrirGaveta == 2 || (Global.getInstance().AbrirGaveta == 1 && pagamento == PaymentMode.DINHEIRO.code)) {
                openDrawer()
            }
        }
        // In demo mode the title, header text and the separator after them are skipped; only the
        // demo warning printed above appears.
        if (!Global.getInstance().demoMode) {
            setFontBold()
            if (titulo.isNotEmpty()) {
                // The title is wrapped to the printer width, or to 40 columns when no printer
                // object is set.
                write(
                    titulo.wrap(
                        printer?.charsPerLine ?: 40,
                        "\r\n"
                    ) + "\r\n"
                )
            }
            setFontNormal()
            if (cabecalho.isNotEmpty()) {
                write(
                    cabecalho.wrap(
                        printer?.charsPerLine ?: 40,
                        "\r\n"
                    ) + "\r\n"
                )
            }
            setFontNormal()
            printLineSeparator()
        }
    }

    /**
     * Prints the identification block: a large cancelled banner when `anulado` is 1, the document
     * description, date and number on one line, time and copy label on the next, the AT code for
     * transport guides, and the operator. The copy number is stored first so that PDF continuation
     * pages reuse it.
     */
    open fun PosPrinter.printDocInfo(numeroDaCopia: Int) {
        this@DocPrint.numeroDaCopia = numeroDaCopia
        if (doc.anulado == 1) {
            setFontBig()
            printCenteredText(getStr(R.string.docPrintAnulado))
            setFontNormal()
            printLineSeparator()
        }
        setFontNormal()
        var vs = ""

        printCenteredText(docDescription)

        setFontNormal()
        var DATA_CRIACAO = TimeTools.dateTimeToDate(doc.datahora)
        // An empty date becomes a single space, so the left-justified width in the format below is
        // at least 1. A '-' flag without a positive width makes `String.format` throw.
        if (DATA_CRIACAO.isEmpty()) {
            DATA_CRIACAO = " "
        }
        // The date takes its own length and the document number is right-aligned in the rest of
        // the line. For example, 40 columns and a 10-character date give "%-10s%30s". The `max`
        // keeps the second width at 1 or more on very narrow paper.
        val maxDC = max(charsPerLine - DATA_CRIACAO.length, 1)
        val DOCNUM = "${doc.doc} ${doc.serie}/${doc.numero}"

        val vs1 = String.format("%-" + DATA_CRIACAO.length + "s%" + maxDC + "s", DATA_CRIACAO, DOCNUM)
        write("$vs1\r\n")

        // Copy labels exist only for copies 1 to 4; any other copy number leaves the label empty.
        vs = when (numeroDaCopia) {
            1 -> getStr(R.string.docOriginal)
            2 -> getStr(R.string.docDuplicado)
            3 -> getStr(R.string.docTriplicado)
            4 -> getStr(R.string.docQuadriplicado)
            else -> ""
        }
        // For vias after the first, a cancelled document shows only the original label. Otherwise
        // the via number and its suffix are appended: copy 2 on via 3 prints the duplicate label
        // followed by " 3" and the via text.
        if (via != 1) {
            if (doc.anulado == 1) {
                vs = getStr(R.string.docOriginal)
            } else
                vs = "$vs $via${getStr(R.string.DocNVia)}"
        }

        val hora = TimeTools.dateTimeToTime(doc.datahora)
        // As with the date, the time width is forced to at least 1 so the format string stays
        // valid when the time string is empty.
        val lenH = max(hora.length, 1)
        val maxH = max(charsPerLine - lenH, 1)
        val vs2 = String.format("%-" + lenH + "s%" + maxH + "s", hora, vs)
        write("$vs2\r\n")

        // The AT code line is printed only for GR and GT documents in a Portuguese store whose
        // code is not blank.
        if ((doc.doc == "GR") || (doc.doc == "GT")) {
            if (!doc.atDocCodeID?.trim().isNullOrEmpty() && store.isPortugal) {
                val my_vs = getStr(R.string.DocDetailAtCode)
                val len = max(my_vs.length, 1)
                val maxDATACODE = max(charsPerLine - len, 1)
                val vs_at = String.format(
                    "%-" + len + "s%" + maxDATACODE + "s",
                    my_vs,
                    doc.atDocCodeID
                )
                write("$vs_at\r\n")
            }
        }

        var operator = ""

        // The operator name stays empty when the employee is not found or has no name, so the
        // label is still printed with nothing after it.
        val tDocEmp = DbAdapterEmpregado.getEmpregado(doc.emp)
        if (tDocEmp != null && tDocEmp.nome_empregado != null) {
            operator = tDocEmp.nome_empregado
        }

        // RS documents label the person as the issuer; all other types use the employee label.
        if (doc.docType.isRS) {
            val EMPREGADO = String.format("%s", getStr(R.string.emitido_por) + " " + operator)
            write("$EMPREGADO\r\n")
        } else {
            val EMPREGADO = String.format("%s", getStr(R.string.EmpregadoNHead) + " " + operator)
            write("$EMPREGADO\r\n")
        }

        printLineSeparator()
    }

    open fun PosPrinter.printClientInfo() {
        setFontBig()
        // The name is left out when it is null or is just "@" followed by the taxpayer number.
        if ((doc.nome != null) && (doc.nome != "@" + doc.contribuinte)) {
            write("${doc.nome}\r\n")
        }
        setFontNormal()

        // For this taxpayer number, only a dashed NIF line is printed; address, postal code and
        // customer number are all skipped.
        if (doc.contribuinte == "999999990") { //varios clientes
            write(getStr(R.string.docNIF) + "---------\r\n")
        } else {
            if (!doc.morada.isNullOrEmpty()) {
                write("${doc.morada}\r\n")
            }

            // The postal line needs a `Cliente` object whose own taxpayer number is set and
            // differs from the fixed number above.
            if (cliente != null) {
                if (cliente.contribuinte != null && cliente.contribuinte != "999999990") {
                    // postal code and locality
                    var codpost = ""
                    // Pieces are appended one by one. Postal code "1000", extension "001" and
                    // locality "Lx" give "1000-001    Lx". An extension without a main code still
                    // gets its leading dash.
                    if (cliente.codpostal != null && cliente.codpostal.trim().isNotEmpty()) {
                        codpost = "" + cliente.codpostal
                    }
                    if (cliente.codpostal1 != null && cliente.codpostal1.trim().isNotEmpty()) {
                        codpost = "$codpost-${cliente.codpostal1}"
                    }
                    if (cliente.localidade != null && cliente.localidade.trim().isNotEmpty()) {
                        codpost = "$codpost    ${cliente.localidade}"
                    }

                    if (codpost.isNotEmpty()) {
                        write("$codpost\r\n")
                    }
                }
            }

            //NIF codCliente
            if (doc.cliente > 0) {
                // With a customer code, NIF and customer number share the line in two equal
                // halves; 40 columns give "%-20s%20s".
                val max_len = max(charsPerLine / 2, 1)
                val cusFmt = "%-$max_len" + "s%" + max_len + "s"
                val vs = String.format(
                    cusFmt,
                    getStr(R.string.docNIF) + doc.contribuinte,
                    getStr(R.string.docCliente) + doc.cliente
                )

                write(vs + "\r\n")
            } else {
                write(getStr(R.string.docNIF) + "${doc.contribuinte}\r\n")
            }

        }
        setFontNormal()
        printLineSeparator()

        // The tax QR code, when printed, closes the client block.
        printQRCodeAT()
    }

    /**
     * Prints the fiscal QR block for the store's country. Stores that are neither Portuguese nor
     * Spanish get nothing.
     */
    fun PosPrinter.printQRCodeAT() {

        if (store.isPortugal) {
            val imprimir = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pref_key_print_qr_code), context.resources.getBoolean(R.bool.default_pref_print_qr_code))

            // In the mandatory period the code is always printed; in the optional period it
            // depends on the user preference, whose default comes from a boolean resource.
            if ((ATDates.isOptionalQrCodeDate() && imprimir) || ATDates.isMandatoryQrCodeDate()) {
                // The ATCUD line joins the document's ATCUD with its number, e.g. "ATCUD:ABC-12"
                // for atcud ABC and number 12.
                val num_doc = "ATCUD:${doc.atcud}-${doc.numero}"

                alignLeft()

                printCenteredText(num_doc)

                val qrCodeAT = doc.getQRCodeAT(context, store)

                // A QR failure does not stop the printout. It is logged and a toast is posted to
                // the main looper, because a Toast needs a thread with a Looper and this method
                // may run on a print thread.
                try {
                    printQrCode(qrCodeAT)
                } catch (e: Exception) {
                    Logger.w("Falha ao imprimir o QR CODE ", e)
                    Handler(Looper.getMainLooper()).post{
                        Toast.makeText(context,
                            "Falha ao imprimir o QR CODE " + e.localizedMessage, Toast.LENGTH_LONG
                        ).show()
                    }
                }

                alignLeft()
                write("\r\n")
                printLineSeparator()
            }
        } else if (store.isSpain) {
            // For Spain, the TicketBAI data comes from the local table; when there is none, the
            // whole block, including its separator, is skipped.
            val qrcodeDat = DbAdapterTicketBAI.getQrcodePrintData(doc)
            if (qrcodeDat != null) {
                alignLeft()
                if(!qrcodeDat.tBAIID.isNullOrEmpty()) {
                    printCenteredText(qrcodeDat.tBAIID)
                }

                try {
                    // A null QR string skips only the code; the identifier and separator are still
                    // printed.
                    qrcodeDat.qrCode?.let { printQrCode(it) }
                } catch (e: Exception) {
                    Logger.w("Falha ao imprimir o QR CODE TicketBAI", e)
                    Handler(Looper.getMainLooper()).post{
                        Toast.makeText(context,
                            "Falha ao imprimir o QR CODE TicketBAI" + e.localizedMessage, Toast.LENGTH_LONG
                        ).show()
                    }
                }

                alignLeft()
                write("\r\n")
                printLineSeparator()
            }
        }
    }

    /**
     * Prints the sale lines with a column header. Its layout varies with whether prices are
     * printed, single or multi-line mode, PDF or thermal output, and paper narrower than 32
     * columns. On PDF it breaks pages itself and carries a running total into the page footer and
     * header.
     */
    open fun PosPrinter.printVendas() {
        if (doc.vendas.isNotEmpty()) {
            var PRODUCT_COLUMN_SIZE: Int
            val settings = PreferenceManager.getDefaultSharedPreferences(context)
            val printObs = settings.getBoolean("prefPrintObs", true)
            val separator =
                DecimalFormatSymbols.getInstance().groupingSeparator.toString()
            // The description column is what is left after the fixed columns. With prices,
            // multi-line mode reserves 31 columns and single-line mode 24 (5+2+1+6+10); without
            // prices only 8 (quantity, unit, space) are reserved. At 48 columns in multi-line mode
            // the description gets 17.
            PRODUCT_COLUMN_SIZE =
                if (Global.getInstance().printPrecos) {
                    if (isVendasMultiLine) { // 5+2+1+9+5+9
                        charsPerLine - 31
                    } else {
                        charsPerLine - 24
                    }
                } else {
                    charsPerLine - 8
                }

            // PDF output loses one more column and a bold header. Automatic page breaks are turned
            // off so the loop below decides where pages end.
            if (isPDF) {
                --PRODUCT_COLUMN_SIZE
                setFontBold()
                setAutoPageBreak(false)
            } else {
                setFontNormal()
            }

            // Four or more quantity decimals make the quantity text longer, so the description
            // gives up 2 columns.
            if(decimalPlacesQuantity >= 4){
                PRODUCT_COLUMN_SIZE -= 2;
            }

            // Clamped to 1 because a zero or negative width would make the format strings invalid.
            if (PRODUCT_COLUMN_SIZE <= 0) {
                PRODUCT_COLUMN_SIZE = 1
            }

            if (Global.getInstance().printPrecos) {
                if (isVendasMultiLine) {
                    //tab linha 1
                    if (isPDF || charsPerLine >= 32) {
                        val FMT1 = "%-5s%-2s %-${PRODUCT_COLUMN_SIZE}s%-9s%-5s%9s"
                        val vs = String.format(
                            FMT1,
                            getStr(R.string.docQtdN),
                            getStr(R.string.docUniN),
                            "",
                            getStr(R.string.docPrecoUnit),
                            getStr(R.string.docIVA),
                            getStr(R.string.docValor)
                        )
                        write("$vs\r\n")
                    }
                } else {
                    // The ".N" precision truncates the description heading to the column width as
                    // well as padding it.
                    val FMT1 = "%-5s%-2s %-${PRODUCT_COLUMN_SIZE}." + PRODUCT_COLUMN_SIZE + "s%6s%10s"
                    val vs = String.format(
                        FMT1, getStr(R.string.docQtdN), getStr(R.string.docUniN),
                        getStr(R.string.docDescricao),
                        getStr(R.string.docIVA),
                        getStr(R.string.docValor)
                    )
                    write("$vs\r\n")
                }
            } else {
                if (charsPerLine >= 32) {
                    var vs = String.format(
                        "%-5s%-2s %-${PRODUCT_COLUMN_SIZE}s", getStr(R.string.docQtdN),
                        getStr(R.string.docUniN),
                        getStr(R.string.docDescricao)
                    )
                    write("$vs\r\n")
                }
            }
            setFontNormal()
            var FMT = "%-5s%-2s %-${PRODUCT_COLUMN_SIZE}s"
            var total_s = 0.0
            // `livre` is true when the store's product-price setting is "0" (any case). In that
            // case line values are computed from quantity and unit price rather than taken from
            // the stored value.
            val livre = DbAdapterStore.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0").equals("0", ignoreCase = true)
            for (venda in doc.vendas) {
                // Lines of `tipo` 3 are skipped completely: no header, no total, no separator.
                if (venda.tipo == 3) continue
                // Page-break checks and repeated headers apply only to lines whose quantity is
                // shown.
                if (venda.hideqtd <= 0) {
                    if (isPDF) {
                        val pi = printerInterface as? PdfPrinterInterface

                        // A page break happens once the PDF's line count passes its page limit.
                        // The footer gets the total so far, the new page header reprints document
                        // and client info, and the column header follows. If the interface is not
                        // a PDF one, both sides default to 1 and no break occurs.
                        if((pi?.lineCount ?: 1) > (pi?.maxLinesPerPage ?: 1)){
                            printPDFPageFooter(total_s, false)
                            newPDFPage()
                            printPDFPageHeader(total_s)
                            setFontBold()
                            if (Global.getInstance().printPrecos) {
                                if (isVendasMultiLine) {
                                    //tab linha 1
                                    val FMT1 = "%-5s%-2s %-${PRODUCT_COLUMN_SIZE}s%-9s%-5s%9s"
                                    val vs = String.format(
                                        FMT1,
                                        getStr(R.string.docQtdN),
                                        getStr(R.string.docUniN),
                                        "",
                                        getStr(R.string.docPrecoUnit),
                                        getStr(R.string.docIVA),
                                        getStr(R.string.docValor)
                                    )
                                    write("$vs\r\n")
                                } else {
                                    // On continuation pages the single-line header pads the
                                    // description without truncating it, unlike the first header.
                                    val FMT1 = "%-5s%-2s %-${PRODUCT_COLUMN_SIZE}s%-6s%10s"
                                    val vs = String.format(
                                        FMT1, getStr(R.string.docQtdN), getStr(R.string.docUniN),
                                        getStr(R.string.docDescricao),
                                        getStr(R.string.docIVA),
                                        getStr(R.string.docValor)
                                    )
                                    write("$vs\r\n")
                                }
                            } else {
                                var vs = String.format(
                                    "%-5s%-2s %-${PRODUCT_COLUMN_SIZE}s", getStr(R.string.docQtdN),
                                    getStr(R.string.docUniN),
                                    getStr(R.string.docDescricao)
                                )
                                write("$vs\r\n")
                            }
                            setFontNormal()
                        } else {
                            // On narrow paper each shown line is preceded by its own compact
                            // header, whose description part is not padded.
                            if (charsPerLine < 32) {
                                val vs = String.format(
                                    "%-5s%-2s %s", getStr(R.string.docQtdN),
                                    getStr(R.string.docUniN),
                                    getStr(R.string.docDescricao)
                                )
                                write("$vs\r\n")
                            }
                        }
                    } else if (charsPerLine < 32) {
                        val vs = String.format(
                            "%-5s%-2s %s", getStr(R.string.docQtdN), getStr(R.string.docUniN),
                            getStr(R.string.docDescricao)
                        )
                        write("$vs\r\n")
                    }
                }
                // The quantity is printed as an absolute value rounded to the configured decimals,
                // so returned quantities show no sign.
                val qtdstr = nf.format(abs(venda.qtd).round(decimalPlacesQuantity))
                // Lines with hidden quantity print only the description indented, with the
                // quantity in front unless it is exactly 1.0.
                if (venda.hideqtd > 0) {
                    write(
                        "  " + (if (venda.qtd == 1.0) "" else "$qtdstr ") + venda.descricao + "\r\n"
                    )
                } else {
                    // The width is recomputed for every line because the PDF single-line, narrow
                    // and discount branches below overwrite it. Here PDF output takes off 2
                    // columns, against 1 for the header.
                    PRODUCT_COLUMN_SIZE = if (Global.getInstance().printPrecos) {
                        if (isVendasMultiLine) {
                            charsPerLine - 31
                        } else {
                            charsPerLine - 24
                        }
                    } else {
                        charsPerLine - 8
                    }

                    if (isPDF) {
                        PRODUCT_COLUMN_SIZE -= 2;
                    }

                    if(decimalPlacesQuantity >= 4){
                        PRODUCT_COLUMN_SIZE -= 2;
                    }

                    if (PRODUCT_COLUMN_SIZE <= 0) {
                        PRODUCT_COLUMN_SIZE = 1
                    }

                    val taxaStr = nf.format(abs(venda.iva))

                    var unidoty = ""
                    var punit = ""
                    var unidotystr = ""

                    // For code -999, no unit symbol or unit price is looked up, and the value
                    // below keeps its sign; for every other code the value is printed as an
                    // absolute amount.
                    if (venda.codigo != -999) {
                        unidoty = DbAdapterUnidades.getUnitSymbolFromProd(venda.codigo)
                        unidotystr = String.format("%-2.2s", unidoty)
                        punit = df.format(venda.punit.round(Global.getInstance().CASAS_DECIMAIS))
                    }

                    // Example with `livre`: quantity 2, unit price 5 and discount 1 give 9.
                    // Otherwise the stored line value is used.
                    val valorTotal = if (livre) (venda.qtd * venda.punit) - venda.desconto else venda.valor
                    var valstr: String
                    if (venda.codigo != -999) {
                        valstr = abs(valorTotal).roundToStr(Global.getInstance().CASAS_DECIMAIS)
                    } else {
                        valstr = valorTotal.roundToStr(Global.getInstance().CASAS_DECIMAIS)
                    }
                    // A stored value of zero prints the configurable offer text instead of an
                    // amount, except on GR and GT documents. The check uses `venda.valor`, not the
                    // computed total.
                    if (venda.valor == 0.0) {
                        if (doc.doc != "GR" && doc.doc != "GT") {
                            valstr = settings.getString("prefTextoOferta", "Oferta") ?: "Oferta"
                        }
                    }
                    // Tracks whether observations were already written with the description, so
                    // the shared block below does not print them twice.
                    var foiImpressoXDESC = false
                    if (Global.getInstance().printPrecos) {
                        // Grouping separators are stripped so amounts fit their columns; in an
                        // English locale "1,234.50" becomes "1234.50".
                        valstr = valstr.replace(separator, "")
                        punit = punit.replace(separator, "")
                        // The running total grows only when prices are printed and is what the PDF
                        // page footer and header receive as the carried amount.
                        total_s += valorTotal
                        val onlyUnidotynotCAR = if (unidoty == "") "" else "/$unidoty"
                        if (isPDF) {
                            if (isVendasMultiLine) {
                                // The PDF multi-line layout pads the description to one column
                                // more than its truncation length, leaving a gap before the unit
                                // price.
                                FMT = "%-5s%-2s %-" + (PRODUCT_COLUMN_SIZE + 1) + "." + PRODUCT_COLUMN_SIZE + "s%-6s%6s%11s"
                                var vs = String.format(
                                    FMT,
                                    qtdstr,
                                    unidotystr,
                                    venda.descricao,
                                    punit, taxaStr + "%",
                                    valstr
                                )
                                write("$vs\r\n")
                            } else {
                                // The PDF single-line layout ignores the width computed above and
                                // uses the line width minus 25, at least 1.
                                PRODUCT_COLUMN_SIZE = max(charsPerLine - 25,1)
                                FMT = "%-5s%-2s %-${PRODUCT_COLUMN_SIZE}." + PRODUCT_COLUMN_SIZE + "s%6s%10s"
                                val vs = String.format(
                                    FMT,
                                    qtdstr,
                                    unidotystr,
                                    venda.descricao,
                                    taxaStr + "%",
                                    valstr
                                )
                                write("$vs\r\n")
                                if (venda.qtd != 1.0) write(
                                    getStr(R.string.unit_price) + ": " + punit + onlyUnidotynotCAR + "\r\n"
                                )
                                foiImpressoXDESC = false
                            }
                        } else {
                            // The thermal multi-line layout prints the description on its own
                            // line, then observations, properties and characteristics, and finally
                            // a price line.
                            if (isVendasMultiLine) {
                                if (charsPerLine < 32) {
                                    // Below 32 columns, quantity, unit and description share the
                                    // first line, with the description truncated to the line width
                                    // minus 8.
                                    PRODUCT_COLUMN_SIZE = max(charsPerLine - 8,1)
                                    var vs = String.format(
                                        "%-5s%-2s %-${PRODUCT_COLUMN_SIZE}." + PRODUCT_COLUMN_SIZE + "s",
                                        qtdstr,
                                        unidotystr,
                                        venda.descricao
                                    )
                                    write("$vs\r\n")
                                } else {
                                    // From 32 columns, the description fills and is truncated to
                                    // the whole line.
                                    val vs = String.format(
                                        "%-" + charsPerLine + "." + charsPerLine + "s",
                                        venda.descricao
                                    )
                                    write("$vs\r\n")
                                }
                                if (printObs) {
                                    // Observations are wrapped to the line width before being
                                    // indented.
                                    val obs = venda.obsToPrint.wrap(charsPerLine, "\r\n")
                                    if (obs.isNotEmpty()) {
                                        val vs = String.format("%s", "   $obs")
                                        write("$vs\r\n")
                                    }
                                }
                                // Properties belong to this line when their `id` equals the sale's
                                // `id`. An unknown property still prints its value after an empty
                                // name.
                                for (mprop in doc.movimentospropriedades) {
                                    if (mprop.id == venda.id) {
                                        val prop = DbAdapterPropriedade.getProperty(mprop.idpropriedade)
                                        val propName = prop?.nome ?: ""
                                        val vs = String.format(
                                            "%s: %s",
                                            "   $propName",
                                            mprop.valor_propriedade
                                        )
                                        write("$vs\r\n")
                                    }
                                }

                                if (venda.uidCaracteristica != 0) {
                                    val prod = DbAdapterProdutosCarateristicas.getProductCaracteristicaByUID(venda.codigo, venda.uidCaracteristica, user)
                                    if (prod != null) {
                                        if (prod.valores != null) {
                                            if (prod.valores.isNotEmpty()) {

                                                // Characteristic values are listed sorted by
                                                // `valor`.
                                                for (c_val in prod.valores.sortedBy { it.valor }) {
                                                    val vs = String.format("%s: %s", "   ${c_val.descricao_caracteristica}", c_val.valor)
                                                    write("$vs\r\n")
                                                }
                                            }
                                        }
                                    }
                                }

                                // The price line reuses the header's column layout, with an empty
                                // description column.
                                if (charsPerLine >= 32) {
                                    val FMT = "%-5s%-2s %-" + PRODUCT_COLUMN_SIZE + "s%-9s%-5s%9s"

                                    var vs = String.format(
                                        FMT,
                                        qtdstr,
                                        unidotystr,
                                        "",
                                        punit.replace(separator, ""),
                                        taxaStr + "%",
                                        valstr
                                    )
                                    write("$vs\r\n")

                                    foiImpressoXDESC = false
                                } else {
                                    // narrow paper: price columns on their own lines
                                    PRODUCT_COLUMN_SIZE = max(charsPerLine - 14, 1)
                                    if (decimalPlacesQuantity >= 4 && PRODUCT_COLUMN_SIZE >= 2) {
                                        PRODUCT_COLUMN_SIZE -= 2
                                    }
                                    val vsHeader = String.format(
                                        "%-9s%-5s%" + PRODUCT_COLUMN_SIZE + "s",
                                        getStr(R.string.docPrecoUnit),
                                        getStr(R.string.docIVA),
                                        getStr(R.string.docValor)
                                    )
                                    write("$vsHeader\r\n")
                                    val vs = String.format(
                                        "%-9s%-5s%" + PRODUCT_COLUMN_SIZE + "s",
                                        punit,
                                        taxaStr + "%",
                                        valstr
                                    )
                                    write("$vs\r\n")

                                    foiImpressoXDESC = false
                                }
                            } else {
                                // The thermal single-line layout puts quantity, unit, description,
                                // rate and amount on one line. Any quantity other than 1.0 adds a
                                // unit-price line with the unit symbol.
                                val vs = String.format(
                                    "%-5s%-2s %-${PRODUCT_COLUMN_SIZE}." + PRODUCT_COLUMN_SIZE + "s%6s%10s",
                                    qtdstr,
                                    unidotystr,
                                    venda.descricao,
                                    "$taxaStr%",
                                    valstr
                                )
                                write("$vs\r\n")
                                if (venda.qtd != 1.0) {
                                    write(getStr(R.string.unit_price) + ": " + punit + onlyUnidotynotCAR + "\r\n")
                                }
                                foiImpressoXDESC = false
                            }
                        }
                    } else {
                        // Without prices, only quantity, unit and description are printed, padded
                        // but not truncated.
                        val vs =
                            String.format("%-5s%-2s %-${PRODUCT_COLUMN_SIZE}s", qtdstr, unidotystr, venda.descricao)
                        write("$vs\r\n")
                        // obs
                        if (!isPDF && printObs) {
                            val obs = venda.obsToPrint
                            if (obs.isNotEmpty()) {
                                val vs = String.format("%s", "   $obs")
                                write("$vs\r\n")
                            }
                            foiImpressoXDESC = true
                        }
                    }
                    // The thermal multi-line branch has already printed observations, properties
                    // and characteristics, so only the other layouts run the block below.
                    if (isVendasMultiLine && !isPDF) {
                        //ok ja foi impresso OBS e props
                    } else {
                        //OBS
                        if (!foiImpressoXDESC && printObs) {
                            val obs = venda.obsToPrint
                            if (obs.isNotEmpty()) {
                                val vs = String.format("%s", "   $obs")
                                write("$vs\r\n")
                            }
                        }
                        //print props
                        for (mprop in doc.movimentospropriedades) {
                            if (mprop.id == venda.id) {
                                val prop = DbAdapterPropriedade.getProperty(mprop.idpropriedade)
                                // Unlike the multi-line branch, this block skips properties whose
                                // definition is not found.
                                if (prop != null) {
                                    val vs = String.format(
                                        "%s: %s",
                                        "   ${prop.nome}",
                                        mprop.valor_propriedade
                                    )
                                    write("$vs\r\n")
                                }
                            }
                        }

                        if (venda.uidCaracteristica != 0) {
                            val prod = DbAdapterProdutosCarateristicas.getProductCaracteristicaByUID(venda.codigo, venda.uidCaracteristica, user)
                            if (prod != null) {
                                if (prod.valores != null) {
                                    if (prod.valores.isNotEmpty()) {

                                        for (c_val in prod.valores.sortedBy { it.valor }) {
                                            val vs = String.format(
                                                "%s: %s",
                                                "   ${c_val.descricao_caracteristica}",
                                                c_val.valor
                                            )
                                            write("$vs\r\n")
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The exemption reason is right-aligned across the full line when both the
                    // exemption code and the reason are set.
                    if(!venda.isencao.isNullOrEmpty() && !venda.motivoIsencao.isNullOrEmpty()){
                        val isencao = String.format("%" + charsPerLine + "s", venda.motivoIsencao)
                        write("$isencao\r\n")
                    }

                    // The discount percentage is taken against the price before discount. Without
                    // `livre`, value 90 and discount 10 give a base of 100 and 10%. The label is
                    // cut to the line width minus 10, and the amount takes 10 columns.
                    if (venda.desconto != 0.0 && Global.getInstance().printPrecos) {
                        val valor = if (livre) venda.punit * venda.qtd else venda.valor + (venda.desconto) // full price without discount
                        val percDesc = abs((venda.desconto * 100.0) / (valor))
                        val maxXdesconto = max(charsPerLine - 10,1)
                        val vs = String.format(
                            "%" + maxXdesconto + '.' + maxXdesconto + "s%10s",
                            getStr(R.string.desconto) + " (" + nf.format(
                                percDesc.round(
                                    Global.getInstance().CASAS_DECIMAIS
                                )
                            ) + "%):",
                            df.format(abs(venda.desconto))
                        )
                        write("$vs\r\n")
                        // Sets the width after a discount; the next line recomputes it anyway.
                        PRODUCT_COLUMN_SIZE = max(charsPerLine - 24,1)
                    }

                    // Portuguese stores also print a fuel-tax line. It uses the product's first
                    // tax and, when one of its units has `venda` 2, that unit and its relation.
                    // Example: quantity 2, relation 1.5 and rate 0.5 give 2 × 1.5 = 3 units and 3
                    // × 0.5 = 1.5.
                    if (store.isPortugal) {
                        val prodTaxas = DbAdapterTaxasIva.getTaxasFromProduct(venda.codigo)

                        if (prodTaxas.isNotEmpty()) {
                            val prodUnidades =
                                DbAdapterProdutoUnidade.getProdUnidadesFromProduct(venda.codigo)
                            var unidade = venda.unidade
                            var qtd_rel = 1.0
                            for (un in prodUnidades) {
                                if (un.venda == 2) {
                                    qtd_rel = un.relacao
                                    unidade = un.unidade
                                    break
                                }
                            }
                            val taxaId = prodTaxas[0].taxa
                            val taxa1 =
                                DbAdapterTaxasCombustivel.getTaxaCombustivel(taxaId)
                            if (taxa1 != null) {
                                val unid = DbAdapterUnidades.getUnit(unidade)
                                // The unit description falls back to "Un" when the unit is not
                                // found.
                                val prod_Relation = unid?.descricao ?: "Un"

                                write(
                                    ("  " + taxa1.descricao
                                            + " " + nf.format((venda.qtd * qtd_rel).round(decimalPlacesQuantity))
                                            + " " + prod_Relation
                                            + " x " + nf.format(taxa1.taxa.round(3))
                                            + " = " + nf.format((venda.qtd * qtd_rel * taxa1.taxa).round(2))
                                            + "E\r\n")
                                )
                            }
                        }
                    }

                    // adicional ISP + IVA
                    val listProdOptions = DbAdapterProdutoOpcoes.getProdutoOpcoesISPIVAToPrint(venda.codigo, venda.loja)
                    for (prodOpcao in listProdOptions) {
                        // The fourth component of each option is parsed as a number (zero if it
                        // isn't one), multiplied by the quantity and printed unrounded.
                        write("  Reducao ISP + IVA: ${toDoubleOrZero(prodOpcao.component4()) * venda.qtd}E\r\n")
                    }
                    // Narrow paper gets a separator after every shown line; wider paper gets a
                    // single separator after the whole list.
                    if (charsPerLine < 32) {
                        printLineSeparator()
                    }
                }
            }

            if (charsPerLine >= 32) {
                printLineSeparator()
            }
        }

        // Automatic page breaks are switched back on for every PDF, including the case of a
        // document with no sales.
        if (isPDF) {
            setAutoPageBreak(true)
        }
    }

    /**
     * Prints the tax summary, with one row per rate, then the summed tax and base. It runs only
     * when prices are printed and the document has rows.
     */
    open fun PosPrinter.printTaxasIva() {
        if (Global.getInstance().printPrecos) {
            if(isPDF){
                setAutoPageBreak(false)
            }
            // The grouped tax rows come from the documents table for this document.
            val incidencias = DbAdapterDocumentos.getIncidencias(doc, 100.0)
            var totalIva = 0.0
            var totalBase = 0.0

            if (incidencias.isNotEmpty()) {
                if(isPDF) {
                    val pi = printerInterface as? PdfPrinterInterface
                    val totalLines = pi?.lineCount ?: 1
                    val remaining = (pi?.maxLinesPerPage ?: 1) - totalLines
                    // On PDF, when the page cannot hold the rows plus the header and total lines,
                    // a new page is started before the table instead of splitting it. The footer
                    // gets 0.0.
                    if(remaining <= incidencias.size + 2) {
                        printPDFPageFooter(0.0, false)
                        newPDFPage()
                        printPDFPageHeader(0.0)
                    }
                }

                if(isPDF) {
                    setFontBold()
                }else {
                    setFontNormal()
                }

                // Narrow paper reserves 12 columns for two 6-wide numbers. Wider paper reserves 18
                // for two 9-wide numbers, or 19 on PDF.
                val maxa = max(1, charsPerLine - 12)
                var maxaa = 0;
                if(isPDF){
                    maxaa = max(1, charsPerLine - 19)
                }else{
                    maxaa = max(1, charsPerLine - 18)
                }

                if (charsPerLine < 32) {
                    val cusFmt = "%-" + maxa + "s%-6s%6s"
                    val vs = String.format(
                        cusFmt,
                        getStr(R.string.docTaxa),
                        getStr(R.string.docIVA),
                        getStr(R.string.docIncidencia)
                    )
                    write("$vs\r\n")
                } else {
                    val cusFmt = "%-" + maxaa + "s%-9s%9s"
                    val vs = String.format(
                        cusFmt, getStr(R.string.docTaxa),
                        getStr(R.string.docIVA),
                        getStr(R.string.docIncidencia)
                    )
                    write("$vs\r\n")
                }

                setFontNormal()

                for (inc in incidencias) {
                    if (charsPerLine < 32) {
                        // Tax and base go through `%f`, which uses the default locale, while the
                        // rate label uses `nf`. The amounts are printed as absolute values.
                        val tota = "%-${maxa}s%-6.2f%6.2f"
                        val vs = String.format(
                            tota, " " + nf.format(inc.taxa.round(2)) + "%",
                            abs(inc.iva).round(2),
                            abs(inc.base).round(2)
                        )
                        write("$vs\r\n")
                    } else {
                        val tota = "%-${maxaa}s%-9.2f%9.2f"
                        val vs = String.format(
                            tota,
                            " " + nf.format(inc.taxa.round(2)) + "%",
                            abs(inc.iva).round(2),
                            abs(inc.base).round(2)
                        )
                        write("$vs\r\n")
                    }
                    // Totals add the signed amounts, and only the final sums are printed as
                    // absolute values.
                    totalIva += inc.iva
                    totalBase += inc.base
                }
                if(isPDF) {
                    setFontBold()
                }
                if (charsPerLine < 32) {
                    val cusFmt = "%-" + maxa + "s%-6.2f%6.2f"
                    val vs = String.format(
                        cusFmt, getStr(R.string.docTotalIncidencia),
                        abs(totalIva).round(2),
                        abs(totalBase).round(2)
                    )
                    write("$vs\r\n")
                } else {
                    val cusFmt = "%-" + maxaa + "s%-9.2f%9.2f"
                    val vs = String.format(
                        cusFmt, getStr(R.string.docTotalIncidencia),
                        abs(totalIva).round(2),
                        abs(totalBase).round(2)
                    )
                    write("$vs\r\n")
                }

                setFontNormal()

                printLineSeparator()
            }
            if(isPDF){
                setAutoPageBreak(true)
            }
        }
    }

    /**
     * Builds the payment text ending in CRLF. A code of 0 falls back to the document's own payment
     * mode.
     */
    private fun getPagMsg(docPagamentoToPrint: Int): String {
        var valueStr = ""
        val pag = if (docPagamentoToPrint == 0) doc.pagamento else docPagamentoToPrint

        // Each known mode maps to a fixed label. OTHER looks up the custom payment type by code
        // and prints its description, or a generic label if it is missing. A split payment
        // delegates to the per-payment listing.
        when (PaymentMode.getPaymentModeForCode(pag)) {
            PaymentMode.DINHEIRO -> {
                valueStr += getStr(R.string.docPagNumerario)
            }
            PaymentMode.CHEQUE -> {
                valueStr += getStr(R.string.docPagCheck)
            }
            PaymentMode.CARTAO_DEBITO -> {
                valueStr += getStr(R.string.docPagDebito)
            }
            PaymentMode.CARTAO_CREDITO -> {
                valueStr += getStr(R.string.docPagCredito)
            }
            PaymentMode.EUROTICKET -> {
                valueStr += getStr(R.string.docPagEuroticket)
            }
            PaymentMode.MBWAY -> {
                valueStr += getStr(R.string.docPagMBWay)
            }
            PaymentMode.TRANSFERENCIA -> {
                valueStr += getStr(R.string.docPagTransferencia)
            }
            PaymentMode.MPESA -> {
                valueStr += getStr(R.string.docPagMPesa)
            }
            PaymentMode.GIFT_CARD -> {
                valueStr += getStr(R.string.paid_by_gift_card)
            }
            PaymentMode.WALLET -> {
                valueStr += getStr(R.string.paid_by_wallet)
            }
            PaymentMode.ZICKET -> {
                valueStr += getStr(R.string.paid_by_zicket)
            }
            PaymentMode.OTHER -> {
                val payType = DbAdapterPaymentTypes.getPaymentType(pag)
                if (payType != null) {
                    valueStr += getStr(R.string.docPag) + " " + payType.descricao
                } else {
                    valueStr += getStr(R.string.docPagOther)
                }
            }
            PaymentMode.DESDOBRADO -> {
                valueStr += getPagMsgDesdobramento()
            }
            PaymentMode.PAYGURU_RECARGAKI-> {
                valueStr += getStr(R.string.payguru)
            }
        }
        return "$valueStr\r\n"
    }

    /**
     * Lists each payment of a split document with an amount above zero as "label: amount currency"
     * on its own line. Payments of zero or less are left out. When the list is empty, only the
     * generic other-payment label is returned.
     */
    private fun getPagMsgDesdobramento(): String {
        if (doc.documentosPagamento.isNotEmpty()) {
            var result = StringBuilder()
            for (docPag in doc.documentosPagamento) {
                if (docPag.valor > 0.0) {
                    val pmode: PaymentMode = PaymentMode.getPaymentModeForCode(docPag.tipo)
                    if (pmode != PaymentMode.OTHER) {
                        // Built-in modes take their "paid by" label from the enum; OTHER takes the
                        // description of the custom type.
                        result.append(getStr(pmode.paidByStringRes))
                        result.append(": ").append(df.format(docPag.valor)).append(" ")
                            .append(moeda)
                            .append("\r\n")
                    } else {
                        val pType = DbAdapterPaymentTypes.getPaymentType(docPag.tipo)
                        if (pType != null) {
                            result.append(getStr(R.string.docPag)).append(" ")
                                .append(pType.descricao)
                        } else {
                            result.append(getStr(R.string.docPagOther))
                        }
                        result.append(": ").append(df.format(docPag.valor)).append(" ")
                            .append(moeda)
                            .append("\r\n")
                    }
                }
            }
            return result.toString()
        }
        return getStr(R.string.docPagOther)
    }

    /**
     * Prints totals: a discount breakdown, the grand total, the amount in words for receipts, the
     * reason text, and legal notes. Client observations follow, printed even when prices are
     * hidden.
     */
    open fun PosPrinter.printTotal() {
        if (Global.getInstance().printPrecos) {
            // The breakdown is skipped for RC documents and for documents with no sale lines.
            if (doc.doc != "RC" && doc.vendas.isNotEmpty()) {
                val livre = DbAdapterStore.getStoreSetting(
                    StoreConfiguration.PRECO_PRODUTOS,
                    "0"
                ).equals("0", ignoreCase = true)
                var totalAntesDesc = 0.0
                var desc = 0.0;
                var totalImposto = 0.0;
                for (c in doc.vendas) {
                    // The amount before discount per line is quantity × unit price in `livre`
                    // mode; otherwise it is |value| + |discount|.
                    val valVenda = if (livre) c.punit * c.qtd else {
                        abs(c.valor) + abs(c.desconto)
                    }

                    totalAntesDesc += valVenda
                    desc += c.desconto
                    // The tax per line is the difference between the line total and its value.
                    totalImposto += (c.total - c.valor)
                }


                // The breakdown prints only when the summed discount is not zero. Lines worth 90
                // with a discount of 10 give 100 before discount, a 10% label and 10 off.
                if (desc != 0.0) {
                    printLeftRightAligned(getStr(R.string.DocTotalSDesc), String.format(
                        Locale.getDefault(), "%s %.2f", moeda,
                        abs(totalAntesDesc)))

                    val ds = getStr(R.string.descontoDe, nf.format(abs((desc*100) / totalAntesDesc).round(Global.getInstance().CASAS_DECIMAIS)))

                    printLeftRightAligned(ds, String.format(
                        Locale.getDefault(), "%s %.2f", moeda,
                        abs(desc)))

                    printLeftRightAligned(getStr(R.string.total_imposto), String.format(
                        Locale.getDefault(), "%s %.2f", moeda,
                        abs(totalImposto)))

                    printLineSeparator()
                }
            }
            val total = doc.total

            setFontBig()

            // The SIBS Smart POS gets a fixed layout: label in the line width minus 20, currency
            // in 5 and amount in 10. Other devices align the label left and the amount right.
            if (printDevice == PrintDevice.SIBS_SMART_POS) {
                val maxT = max(charsPerLine - 20, 1)
                val str = "%-" + maxT + "s%5s%10.2f"
                val vs = String.format(
                    str, getStr(R.string.docTotal),
                    moeda,
                    abs(total).round(2)
                )

                write("$vs\r\n")
            } else {
                printLeftRightAligned(getStr(R.string.docTotal), String.format(
                    "%s %.2f", moeda,
                    abs(total).round(2)
                ))
            }

            setFontNormal()
            // Receipts add the amount in words. The label depends on the total's sign, and the
            // absolute amount is written.
            if (doc.doc == "RC") {
                printLineSeparator()

                if (doc.total < 0) {
                    val vs = String.format("%s", getStr(R.string.PrintRCQuantiaDevolvida))
                    write("$vs\r\n")
                } else {
                    val vs = String.format("%s", getStr(R.string.PrintRCQuantia))
                    write("$vs\r\n")
                }

                // `BigDecimal` is built from the `Double`'s string form, so the words follow the
                // decimal shown rather than the exact binary value of the double.
                val biggy = BigDecimal(abs(doc.total).toString())
                val textStrByNumber = IBMCurrencyWriter.write(biggy, context)
                val vs = String.format("%s", textStrByNumber)
                write("$vs\r\n")
            }

            printLineSeparator()

            // MOTIVO TEXTO
            if (doc.descricao?.trim().isNullOrEmpty().not() == true) {

                if(doc.docType.isRS){
                    write(getStr(R.string.DocRSReasonTitle) + ": \r\n")
                }

                val vs = String.format("%s", doc.descricao)
                write("$vs\r\n")
                setFontNormal()
                printLineSeparator()
            }

            // FA documents, and NC documents not yet paid, get the current-account note.
            if (doc.doc == "FA" || ((doc.doc == "NC") && (doc.pago == 0))) {
                printCenteredText(getStr(R.string.AdicionadoContaCorrente))
                printLineSeparator()
            }

            if(!doc.isencao.isNullOrEmpty() && !doc.motivoIsencao.isNullOrEmpty()){
                printCenteredText(doc.motivoIsencao)
                printLineSeparator()
            }

            // Receipts whose `cashVATScheme` is not zero get the cash-VAT notice.
            if (doc.doc == "RC" && doc.cashVATScheme != 0) {
                printCenteredText(getStr(R.string.PrintIvaCaixa))
                printLineSeparator()
            }

        }
        // Client observations print only when a `Cliente` object exists with `imprimeobs` set to 1
        // and the document has observations.
        if (cliente != null) {
            if (cliente.imprimeobs == 1) {
                if (!doc.observacoes.isNullOrEmpty()) {
                    val vs = String.format("%s", doc.observacoes)
                    write("$vs\r\n")
                    setFontNormal()
                    printLineSeparator()
                }
            }
        }
    }

    /**
     * Prints the payment lines, the payment reference, the cash handed over and the change, and
     * finally an order number or a matching description.
     */
    fun PosPrinter.printPaymentModes() {
        val pagMsgs = getPagMsg(doc.pagamentoToPrint)
        // The message is split on CRLF so each payment line is wrapped on its own; the empty piece
        // after the last CRLF is skipped.
        for (linestr in pagMsgs.split("\r\n")) {
            val line = linestr
            if (line.isNotEmpty()) {
                write(
                    line.wrap(
                        charsPerLine,
                        "\r\n"
                    ) + "\r\n"
                )
            }
        }

        printLineSeparator()

        if(!doc.referenciaPagamento.isNullOrEmpty()){

            // When the payment preference is on, only the first UUID-shaped part of the reference
            // (8-4-4-4-12 hex digits) is shown. If none is found, the whole reference is printed.
            val activePayguruPay = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pref_key_solralio_payments_enabled), false)

            if(activePayguruPay) {
                val pattern = Regex("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}")
                val result = pattern.find(doc.referenciaPagamento ?: "", 0)?.value

                if(!result.isNullOrEmpty()){
                    printLeftRightAligned(getStr(R.string.ref_pagamento), result)
                }else{
                    printLeftRightAligned(getStr(R.string.ref_pagamento), doc.referenciaPagamento ?: "")
                }
            }else {
                printLeftRightAligned(getStr(R.string.ref_pagamento), doc.referenciaPagamento ?: "")
            }
            printLineSeparator()
        }

        // The amount handed over is `valEnt` when it is positive; otherwise it is the sum of the
        // payment documents.
        val vEnt = if (doc.valEnt > 0.0) doc.valEnt else {
            var acc = 0.0
            for(i in doc.documentosPagamento){
                acc += i.valor
            }
            acc
        }
        // se tiver valEnt > 0.0, imprime troco e valor entregue
        if (vEnt > 0) {
            // Label in the line width minus 15, currency in 5, amount in 10. The change is printed
            // as an absolute value.
            val maxV = max(charsPerLine - 15, 1)
            val vs = String.format(
                "%-" + maxV + "s%5s%10.2f", getStr(R.string.valEntTicket),
                moeda,
                abs(vEnt).round(2)
            )
            write("$vs\r\n")

            val troco = doc.valTroco

            val vs2 = String.format(
                "%-" + maxV + "s%5s%10.2f",
                getStr(R.string.valTrocoTicket),
                moeda,
                abs(troco).round(2)
            )
            write("$vs2\r\n")
            setFontNormal()
            printLineSeparator()
        }

        // An explicit order number takes priority. Otherwise a description containing the
        // localized "pedido" word, compared case-insensitively, is printed in large type.
        if(!orderNumber.isNullOrEmpty()){
            printOrderNumber(orderNumber)
        }else if(!doc.descricao.isNullOrEmpty() && doc.descricao.orEmpty().lowercase().contains(getStr(R.string.pedido).lowercase())){
            write(" \r\n")
            setFontBig()
            printCenteredText(doc.descricao + "\r\n")
            setFontNormal()
            write(" \r\n")
            printLineSeparator()
            write(" \r\n")
        }
    }

    /**
     * Order-number block: the number in large centered text, padded with blank lines and a
     * separator.
     */
    private fun PosPrinter.printOrderNumber(orderNumber: String){
        write(" \r\n")
        setFontBig()
        printCenteredText(getStr(R.string.num_pedido,orderNumber) + "\r\n")
        setFontNormal()
        write(" \r\n")
        printLineSeparator()
        write(" \r\n")
    }

    /**
     * Lists linked GT, GR, CM, EC and OC documents as "type series/number; " (e.g. "GT A/5; ").
     * The list is printed only on FA, FT, FS and CM documents and only if at least one link
     * matched.
     */
    fun PosPrinter.printReferences() {
        if (doc.compensacoes.isNotEmpty()) {
            val trefer = StringBuilder()
            for (dcom in doc.compensacoes) {
                if (dcom.docType == "GT" || dcom.docType == "GR" || dcom.docType == "CM" || dcom.docType == "EC" || dcom.docType == "OC") {
                    trefer.append(dcom.docType).append(" ").append(dcom.docSerie).append("/")
                        .append(dcom.docNum).append("; ")
                }
            }
            val tref = trefer.toString()
            if ((tref.isNotEmpty()) && (doc.doc == "FA" || doc.doc == "FT" || doc.doc == "FS" || doc.doc == "CM")) {
                val vs = String.format("%s", getStr(R.string.PrintRefer) + " " + tref)
                write("$vs\r\n")
                setFontNormal()
                printLineSeparator()
            }
        }
    }

    /**
     * Portuguese stores get the product-availability note. Without linked documents it uses the
     * generic text; otherwise it uses the date of the first linked document.
     */
    fun PosPrinter.printProductsAvailable() {
        if(store.isPortugal){
            val compensacao = doc.compensacoes.firstOrNull()

            var resource = ""
            if(compensacao == null){
                resource = getStr(R.string.ProductsAvailableOnDate)
            }else {
                // This local `doc` is the linked document and hides the property of the same name
                // within this branch.
                val doc = DbAdapterDocumentos.getDocument(compensacao.docType, compensacao.docSerie, compensacao.docNum)

                // When the linked document is not found, today's date, as `LocalDate` prints it,
                // is used.
                val data = doc?.data ?: LocalDate.now().toString()

                resource =
                    getStr(R.string.ProductsAvailableOnOtherDate) + " " + data + " " + getStr(R.string.ProductsAvailableOnDateArticle)
            }
            printCenteredText(resource.wrap(charsPerLine, "\r\n"))
            printLineSeparator()
        }
    }

    fun PosPrinter.printNotInvoiceWarning(){
        printCenteredText(getStr(R.string.doc_not_invoice))
        printLineSeparator()
    }

    /**
     * Prints the certification footer. It is skipped in demo mode and when the country rules do
     * not use certification.
     */
    fun PosPrinter.printSignature() {
        if (!Global.getInstance().demoMode && Global.getInstance().CountryRules.useCertification()) {

            // Portuguese documents with fuel taxes first get the fuel footer, wrapped to the
            // printer width or 40 columns.
            if (store.isPortugal && DbAdapterTaxasCombustivel.docHasFuelTaxes(doc.doc,doc.serie,doc.numero)) {
                write(rodapeCombustiveis.wrap(printer?.charsPerLine ?: 40, "\r\n") + "\r\n")
                printLineSeparator()
            }

            if (doc.syncAT == 1) {
                val tRegAT1: String = getStr(R.string.docATRegistered1)
                val tRegAT2: String = getStr(R.string.docATRegistered2)
                setFontBig()
                // For documents synced with AT, both lines are centered together when the combined
                // length is less than the line width; otherwise each goes on its own line.
                if (charsPerLine > tRegAT1.length + tRegAT2.length
                ) printCenteredText("$tRegAT1 $tRegAT2") else {
                    printCenteredText(tRegAT1)
                    printCenteredText(tRegAT2)
                }
                setFontNormal()
                printLineSeparator()
            }

            var signature: String
            if (doc.hash != null) {
                // The signature takes the characters at positions 0, 10, 20 and 30 of the hash. A
                // hash of "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789" gives "AKU4". A null hash leaves
                // only the text after the dash.
                signature = doc.hash?.substring(0, 1).orEmpty()
                signature = signature + doc.hash?.substring(10, 11).orEmpty()
                signature = signature + doc.hash?.substring(20, 21).orEmpty()
                signature = signature + doc.hash?.substring(30, 31).orEmpty()
            } else signature = ""
            signature += "-" + getStr(R.string.docProcessadoCert)
            printCenteredText(signature.wrap(charsPerLine, "\r\n"))
            printLineSeparator()
        }
    }

    /**
     * Prints loading and unloading data. The site and postal lines appear only when the site is
     * set; the date/time and plate lines are always written.
     */
    fun PosPrinter.printDeliveryInfo(){
        write(getStr(R.string.load_data) + "\r\n")
        if(doc.carga != null) {
            write(getStr(R.string.loadingSite) + ": " + doc.carga + "\r\n")
            write(doc.carga_codigo_postal + " " + doc.carga_localidade + "\r\n")
        }
        write(getStr(R.string.datetime) + ": " + doc.datacarga + " " + doc.horacarga + "\r\n")
        write("\r\n")
        write(getStr(R.string.unload_data) + "\r\n")
        if(doc.descarga != null) {
            write(getStr(R.string.unloadingSite) + ": " + doc.descarga + "\r\n")
            write(doc.descarga_codigo_postal + " " + doc.descarga_localidade + "\r\n")
        }
        write(getStr(R.string.datetime) + ": " + doc.datadescarga + " " + doc.horadescarga + "\r\n")
        write("\r\n")
        if(doc.viatura != null && doc.viatura != "") {
            write(getStr(R.string.licenseplate) + ": " + doc.viatura + "\r\n")
        }else{
            write(getStr(R.string.licenseplate) + ": \r\n")
        }

        // The weight is the sum of quantity × product tare. It is printed in Kg, rounded to the
        // quantity decimals, only when positive.
        var peso = 0.0
        doc.vendas.forEach{
            val tara = DbAdapterProdutos.getTaraProduto(it.codigo)
            peso += it.qtd * tara
        }

        if(peso > 0.0) {
            write(getStr(R.string.PesoN) + ": " + nf.format(peso.round(decimalPlacesQuantity)) + " Kg\r\n")
        }

        printLineSeparator()
    }

    /**
     * Continuation pages of a PDF repeat document info, with the stored copy number, and client
     * info, including the QR code. The carried amount is not used here.
     */
    override fun PosPrinter.printPDFPageHeader(transportar: Double) {
        printDocInfo(numeroDaCopia)
        printClientInfo()
    }

}
