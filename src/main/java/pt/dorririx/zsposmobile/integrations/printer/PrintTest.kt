/*
 * Prints a fixed sample receipt to check a point-of-sale printer, filling each section of a real
 * document with constant or resource text instead of sale data. PrintTest extends Print with a
 * copy count of 1 and sets the description and a single PDF file entry at construction. Its
 * printAll override calls the section printers in a fixed order and ends with feedAndCut. Each
 * section is an extension on PosPrinter, so it writes through the receiver while reading
 * charsPerLine, store, context and moeda from the enclosing Print.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.preference.PreferenceManager
import java.text.DecimalFormat
import java.text.NumberFormat
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.rules.ATDates
import pt.dorririx.zsposmobile.tools.getPdfFileInfo
import pt.dorririx.zsposmobile.tools.wrap
import pt.dorririx.zsposmobile.tools.TimeTools

/**
 * Line terminator for most rows; the font samples in printDocInfo end with "\n" alone.
 */
private const val CRLF = "\r\n"

class PrintTest(
    context: Context,
    originalContext: Context?,
    isPDF: Boolean = false,
    store : Store,
    user : User
) : Print(context, originalContext, isPDF, 1, store, user) {
    init {
        // Must be set before the next line, which passes docDescription to getPdfFileInfo.
        docDescription = getStr(R.string.print_test_document)

        pdfFileInfos = mutableListOf(getPdfFileInfo(context, docDescription))
    }

    /**
     * Sections print top to bottom in this order; copias is not read here.
     */
    override fun PosPrinter.printAll(copias: Int) {
        printHeader()
        printDocInfo()
        printClientInfo()
        printQRCode()
        write(CRLF)
        printLineSeparator()
        printLines()
        printTaxasIva()
        printTotal()
        printDeliveryInfo()
        printCenteredText(getStr(R.string.signature))
        printLineSignature()
        printFooter()
        printSignature()
        printSoftwareInfo()
        feedAndCut()
    }

    /**
     * Shows big and normal font samples plus accented characters, then the date, number and time
     * rows only when the enclosing printer is non-null.
     */
    fun PosPrinter.printDocInfo() {
        setFontBig()
        write("Big Text")
        write("ABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZ" + "\n")
        setFontNormal()
        write("Normal Text")
        write("ABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZ" + "\n")
        write("Acentos: Ááà,Ââ,Ãã,Çç,Éé,Êê,Éí,Óó,Ôô,Õõ,Úú" + "\n")
        setFontNormal()

        //Tipo, Nr e Data do doc
        if (this@PrintTest.printer != null) {
            //Data e tipo doc
            setFontNormal()
            // Width of the right column beside a 10-char left column, e.g. charsPerLine 48 gives
            // "%-10s%38s", 48 chars in all; clamping to 1 keeps the width positive on very narrow
            // printers.
            val max = (charsPerLine - 10).coerceAtLeast(1)
            var line = String.format(
                "%-10s%" + max + "s",
                TimeTools.dateTimeToDate("2000-01-01 00:00:00"),
                docDescription
            )
            write(line + CRLF)

            //IMPRIME NR VENDA
            line = String.format(
                "%-15s%" + (charsPerLine - 15).coerceAtLeast(1) + "s",
                getStr(R.string.docOriginal), getStr(R.string.print_test_test) + "/00"
            )
            write(line + CRLF)

            //IMPRIME HORA CRIAÇÃO
            line = String.format("%-10s%" + max + "s", TimeTools.dateTimeToTime("2000-01-01 00:00:00"), " ")
            // Reuses the date-row widths, with a blank right column.
            write(line + CRLF)
            printLineSeparator()
        }
    }

    fun PosPrinter.printClientInfo() {
        //Informação do cliente
        setFontBold()
        write(getStr(R.string.print_test_cliente) + CRLF)
        setFontNormal()

        write(getStr(R.string.print_test_morada) + CRLF)
        write(getStr(R.string.print_test_localidade) + CRLF)
        // Splits the line into two equal halves, e.g. 48 gives "%-24s%24s"; an odd width such as
        // 33 gives 16+16, one char short.
        val max = (charsPerLine / 2).coerceAtLeast(1)
        val line = String.format(
            "%-" + max + "s%" + max + "s",
            getStr(R.string.print_test_nif),
            getStr(R.string.print_test_client0)
        )
        write(line + CRLF)

        setFontNormal()

        printLineSeparator()
    }

    private fun PosPrinter.printLines() {
        // 21 is the fixed price (8), tax (5) and value (8) columns; 48 chars leaves 27 for the
        // description.
        val max = (charsPerLine - 21).coerceAtLeast(1)
        val formatter: NumberFormat = DecimalFormat("##.###")

        setFontNormal()
        var line = String.format("%-" + max + "s%-8s%-5s%8s",
            getStr(R.string.docDescricao),
            getStr(R.string.docPrecoUnit),
            getStr(R.string.docIVA),
            getStr(R.string.docValor)
        )
        write(line + CRLF)

        //Composição do documento
        for (i in 1..5) {
            // The ".max" precision cuts the description to its column so rows never overflow; for
            // i=3 the price is 6 and the value 18.
            line = String.format(
                "%-" + max + "." + max + "s%-8s%-5s%8s", " " + formatter.format(i.toLong()) + " " + getStr(R.string.print_test_produto) + i,
                i * 2, "00%", i * 2 * i
            )
            write(line + CRLF)
        }

        printLineSeparator()
    }

    fun PosPrinter.printTaxasIva() {
        //Tabela taxas
        val max = (charsPerLine - 15).coerceAtLeast(1)
        var line = String.format(
            "%-" + max + "s%-5s%10s",
            getStr(R.string.docTaxa),
            getStr(R.string.docIVA),
            getStr(R.string.docIncidencia)
        )
        write(line + CRLF)

        line = String.format("%-" + max + "s%-5s%10s", " 00%", "0.00", "0.00")
        write(line + CRLF)

        // The two doubles go through %s, so they print as "0.0" rather than "0.00".
        line = String.format("%-" + max + "s%-5s%10s", getStr(R.string.docTotalIncidencia), 0.00, 0.00)
        write(line + CRLF)

        printLineSeparator()
    }

    fun PosPrinter.printTotal() {
        //TOTAIS
        var total = 0.0
        val max = (charsPerLine - 15).coerceAtLeast(1)

        // Sums the same i*2*i values printed by printLines: 2+8+18+32+50 = 110, shown as 110.00.
        for (i in 1..5) {
            total += (i * 2 * i)
        }

        // %10.2f follows the default locale, so the decimal separator may be a comma.
        val line = String.format(
            "%-" + max + "s%5s%10.2f", getStr(R.string.docTotal),
            moeda, total
        )
        write(line + CRLF)
        printLineSeparator()
    }

    fun PosPrinter.printSignature() {
        // Only when the country rules use certification; the text is wrapped at charsPerLine with
        // CRLF breaks before centering.
        if (Global.getInstance().CountryRules.useCertification()) {
            printCenteredText(("XXXX-" + getStr(R.string.docProcessadoCert)).wrap(charsPerLine, CRLF))
            printLineSeparator()
        }
    }

    /**
     * Load and unload block framed by hashtag lines, with fixed placeholder date and licence
     * plate.
     */
    private fun PosPrinter.printDeliveryInfo() {

        write("\r\n")
        printLineHashtag()
        write(getStr(R.string.load_data) + CRLF)
        write(getStr(R.string.loadingSite) + " : " + getStr(R.string.print_test_carga_adr) + CRLF)
        write(
            getStr(R.string.datetime) + " : " +
                    "00-00-0000 00:00:00" + CRLF
        )
        write("\r\n")
        write(getStr(R.string.unload_data) + CRLF)
        write(getStr(R.string.unloadingSite) + " : " + getStr(R.string.print_test_desc_adr) + CRLF)
        write(
            getStr(R.string.datetime) + " : " +
                    "00-00-0000 00:00:00" + CRLF
        )
        write("\r\n")


        write(getStr(R.string.licenseplate) + " : " + "00-AA-00" + CRLF)
        printLineHashtag()
        write("\r\n")

    }

    /**
     * Imprime um QR Code de teste (AT em Portugal, TicketBAI em Espanha)
     */
    private fun PosPrinter.printQRCode() {
        //Verifica se estão activadas opções de impressão do qr code
        val sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(this@PrintTest.context)
        // Portugal prints when the optional period is active and the preference is on, or during
        // the mandatory period regardless of the preference; && binds tighter than ||.
        if (store.isPortugal()) {
            val imprimir = sharedPreferences.getBoolean(
                this@PrintTest.context.getString(R.string.pref_key_print_qr_code),
                this@PrintTest.context.resources.getBoolean(R.bool.default_pref_print_qr_code)
            )

            // fora do período obrigatório a impressão depende da opção nos settings
            if (ATDates.isOptionalQrCodeDate() && imprimir || ATDates.isMandatoryQrCodeDate()) {
                //imprimo QR code AT para documentos com ATCUD
                alignLeft()

                printCenteredText("ATCUD: 12345-67890")
                alignCenter()

                // A failed QR print is caught so the rest of the receipt still prints; the error
                // is logged and shown to the user.
                try {
                    printQrCode("A:515832820*B:999999990*C:PT*D:FS*E:N*F:20230226*G:FS 3R0TA231/324*H:JFM2H3FT-324*I1:PT*I3:2.83*I4:0.17*I5:28.67*I6:3.73*I7:1.34*I8:0.31*N:4.21*O:37.05*Q:oBnB*R:217*S:www.printer-test.example")
                } catch (e: Exception) {
                    Logger.e(e)
                    // Posting to the main looper lets the Toast be shown even when printing runs
                    // on a background thread.
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(
                            this@PrintTest.context,
                            "Falha ao imprimir o QR CODE " + e.localizedMessage,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                // Restores left alignment for the sections that follow.
                alignLeft()
            }
        } else if (store.isSpain()) {
            // For Spain, the preference defaults to false, so nothing prints unless it is enabled.
            val imprimir = sharedPreferences.getBoolean(
                this@PrintTest.context.getString(R.string.pref_key_enable_ticket_bai),
                false
            )
            if (imprimir) {
                //Impressão QR Code TicketBAI de teste
                alignLeft()
                printCenteredText("TBAI-44619360G-261020-EzyQEMtxw37Gm161")
                alignCenter()
                try {
                    printQrCode("https://tbai.egoitza.gipuzkoa.eus/qr/?id=TBAI-44619360G-261020-EzyQEMtxw37Gm161&s=TB-2020-F&nf=419&i=1542.75&cr=182")
                } catch (e: Exception) {
                    Logger.e(e)
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(
                            this@PrintTest.context,
                            "Falha ao imprimir o QR CODE TicketBAI" + e.localizedMessage,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                alignLeft()
            }
        }

    }
}
