/*
 * Builds printed documents on a PosPrinter and runs the print job for them. Construction reads the
 * title, header and footer texts from the store settings and the logo, NVRAM and session-report
 * flags from shared preferences. The layout helpers (centering, left/right columns, demo warning,
 * PDF page header and footer) write through extension functions on PosPrinter. A job runs
 * startPrint, which settles the copy count through dialogs, then startPrintInternal, which settles
 * price printing. Next, print runs backgroundPrint off the main thread for one copy, and postPrint
 * shows errors, asks for the next copy or reports the end to a PrintListener. The printer field
 * lives for one copy only, currentCopia picks that copy's entry in pdfFileInfos, and Global's
 * isPrinting flag is shared with every other print job.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.CloudPrint
import pt.dorririx.zsposmobile.activities.settings.AbstractSettingsFragment
import pt.dorririx.zsposmobile.activities.settings.printer.model.PrinterZoneConfig
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.common.asString
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.helpers.getLocalizedStr
import pt.dorririx.zsposmobile.integrations.printer.hardware.PdfPrinterInterface
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.StoreConfiguration
import pt.dorririx.zsposmobile.tools.round
import pt.dorririx.zsposmobile.tools.wrap
import pt.dorririx.zsposmobile.usecase.OpenCashDrawerUseCase

/**
 * printAll and the header/footer helpers are open, so subclasses can replace the content of a
 * document. The init block reads DbAdapterStore and shared preferences, so both must be usable
 * when an instance is built.
 */
abstract class Print @JvmOverloads constructor(
    context: Context,
    originalContext: Context?,
    /**
     * Define se é para gerar um PDF
     */
    isPDF: Boolean = false,
    /**
     * Nr de copias a imprimir
     * - 1    : Original
     * - 2	  : Duplicado
     * - 3	  : Triplicado
     * - 4	  : Quadriplicado
     * - 5    : Pergunta o nr de copias
     * - 0	  : Não imprime (pergunta o nr de copias se não for possível cancelar)
     * - -1   : Pergunta se é para imprimir
     */
    copias: Int = 1,
    store: Store,
    user: User,
    zoneConfig: PrinterZoneConfig? = null
) {

    /**
     * Used for preferences, for every getStr lookup and for creating each PosPrinter. doPrint
     * casts it to FragmentActivity.
     */
    protected var context: Context = context
    /**
     * Only handed to CloudPrint.print, after the last copy when the cloud device type is selected.
     */
    private val originalContext: Context? = originalContext
    /**
     * The init block ORs the cloud device flag into this value. postPrint uses it to chain copies
     * without asking, and printSoftwareInfo uses it to switch to the PDF page footer.
     */
    var isPDF = isPDF
    val store: Store = store
    val user: User = user
    /**
     * Passed to every PosPrinter that createPOSPrinter builds.
     */
    private var zoneConfig: PrinterZoneConfig? = zoneConfig
    /**
     * printFooter writes it, followed by a separator, only when it is non-null and non-empty.
     */
    @JvmField
    var cupao: String? = null
    /**
     * Set by createPOSPrinter for one copy and set back to null after backgroundPrint and in
     * postPrint. Outside a running copy it is normally null.
     */
    protected var printer: PosPrinter? = null
    /**
     * The entry at index currentCopia goes to each new PosPrinter, and getOrNull gives null when
     * the list is shorter. The list is passed to PrintListener, and its first entry is the one
     * sent to CloudPrint.
     */
    var pdfFileInfos: MutableList<PdfFileInfo> = ArrayList()
    protected var docDescription: String = "DOC"
    /**
     * titulo, cabecalho, rodape and rodapeCombustiveis stay empty unless the init block finds the
     * matching store setting.
     */
    protected var titulo: String = ""
    protected var cabecalho: String = ""
    protected var rodape: String = ""
    protected var rodapeCombustiveis: String = ""

    /**
     * At most four fraction digits and no grouping, e.g. 3.14159 formats as "3.1416" and 2.0 as
     * "2".
     */
    protected val nf: NumberFormat = DecimalFormat("##.####")
    /**
     * Uses the default locale's separators. The init block sets the minimum fraction digits to
     * CASAS_DECIMAIS, so with 2 the value 5 formats as "5.00" or "5,00". The PDF transport amounts
     * use it.
     */
    protected val df: NumberFormat = NumberFormat.getInstance(Locale.getDefault())

    /**
     * Starts as the constructor value. The copy-choice dialogs overwrite it, and postPrint
     * compares the finished copy number against it to decide whether another copy follows.
     */
    private var copias: Int = copias
    /**
     * Reset to 0 by startPrint and increased by createPOSPrinter, so copy n uses
     * pdfFileInfos[n-1].
     */
    private var currentCopia = 0

    /**
     * Raw preference strings handed to printImageNVRAM when printNVRAM is on. An empty string is
     * the default.
     */
    protected val cmdLogoHeader: String?
    private val cmdLogoFooter: String?

    /**
     * Define se é para usar o NVRAM para imprimir o logo
     */
    protected val printNVRAM: Boolean

    /**
     * Define se é para imprimir o logo / cabeçalho
     */
    protected val printHeaderLogo: Boolean

    /**
     * Define se é para imprimir o logo / rodapé
     */
    private val printFooterLogo: Boolean

    /**
     * Define se é para imprimir o relatorio da sessão: Documentos
     */
    protected var printSessionDocuments: Boolean

    /**
     * Define se é para imprimir o relatorio da sessão: Pagamentos
     */
    protected var printSessionPayments: Boolean

    /**
     * Define se é para imprimir o relatorio da sessão: Taxas
     */
    protected var printSessionVAT: Boolean

    /**
     * Define se é para imprimir o relatorio da sessão: Produtos
     */
    protected var printSessionProducts: Boolean

    /**
     * Define se é para imprimir o relatorio da sessão: Familias
     */
    protected var printSessionFamilies: Int

    /**
     * Currency
     */
    protected val moeda: String

    /**
     * True when the print device type preference selects cloud printing. That also forces isPDF,
     * and finishing a job then calls CloudPrint.
     */
    private val isCloud: Boolean

    /**
     * Each PosPrinter gets its settings at construction, so preference changes made later do not
     * affect an existing instance.
     */
    init {
        // Only the four requested setting ids are read. Each one fills its own field, and any id
        // with no stored row leaves its field empty.
        for (setting in DbAdapterStore.getSettingsWithIDs(
            listOf(
                StoreConfiguration.TITULO.code,
                StoreConfiguration.CABECALHO.code,
                StoreConfiguration.RODAPE.code,
                StoreConfiguration.RODAPE_COMBUSTIVEIS.code
            )
        )) {
            if (setting.idconfig == StoreConfiguration.TITULO.code)
                // Stored newlines become "\r\n" to match the line ending that every write in this
                // class uses. A null value gives "".
                titulo = setting.valor?.replace("\n", "\r\n") ?: ""
            else if (setting.idconfig == StoreConfiguration.CABECALHO.code)
                cabecalho = setting.valor?.replace("\n", "\r\n") ?: ""
            else if (setting.idconfig == StoreConfiguration.RODAPE.code)
                rodape = setting.valor?.replace("\n", "\r\n") ?: ""
            else if (setting.idconfig == StoreConfiguration.RODAPE_COMBUSTIVEIS.code)
                rodapeCombustiveis = setting.valor?.replace("\n", "\r\n") ?: ""
        }

        // Read through the constructor context, which the property holds at this point.
        val prefs = PreferenceManager.getDefaultSharedPreferences(this.context)

        // Logo header/footer
        cmdLogoHeader = prefs.getString("ticketPrefLogoHeader", "")
        cmdLogoFooter = prefs.getString("ticketPrefLogoFooter", "")

        printNVRAM = prefs.getBoolean("prefPrintNVRAM", true)
        // A logo is printed only when prefPrintLogo is on and the logo-selection preference is
        // "none" (its default) or "true". For example, prefPrintLogo true with no selection stored
        // prints the logo, and a stored "false" does not.
        val prefPrintLogo = prefs.getBoolean("prefPrintLogo", false)
        val headerLogoKey = this.context.getString(R.string.pref_key_selected_logo_header)
        val logoHeaderPref = prefs.getString(headerLogoKey, "none")
        printHeaderLogo = prefPrintLogo && (logoHeaderPref == "none" || logoHeaderPref == "true")
        val footerLogoKey = this.context.getString(R.string.pref_key_selected_logo_footer)
        val logoFooterPref = prefs.getString(footerLogoKey, "none")
        printFooterLogo = prefPrintLogo && (logoFooterPref == "none" || logoFooterPref == "true")

        printSessionDocuments = prefs.getBoolean("prefSessionDocuments", true)
        printSessionPayments = prefs.getBoolean("prefSessionPagamentos", true)
        printSessionVAT = prefs.getBoolean("prefSessionTaxas", true)
        printSessionProducts = prefs.getBoolean("prefSessionProdutos", true)
        printSessionFamilies =
            prefs.getString("prefSessionFamilias", "1")?.toIntOrNull() ?: 1

        moeda = Global.getInstance().MOEDAEXT
        // Applies to df only. nf keeps its own pattern.
        df.setMinimumFractionDigits(Global.getInstance().CASAS_DECIMAIS)
        // The default "0" leaves isCloud false. Only the exact string "20" sets it.
        isCloud = prefs.getString("prefPrintDeviceType", "0") == "20"
        // A cloud device always produces PDF output, even when the constructor was given isPDF
        // false.
        this.isPDF = this.isPDF || isCloud
    }

    /**
     * Null or empty text prints nothing. The listed devices use hardware centering and restore
     * left alignment afterwards. Bluetooth centers but stays centered for the writes that follow.
     * Any other device pads each "\n"-separated line with spaces: with charsPerLine 32 and "TOTAL"
     * the width is 5 + 27/2 = 18, so "%18s" puts 13 spaces in front. A line longer than
     * charsPerLine gets a width below its own length and is written unpadded, and max keeps the
     * width at least 1.
     */
    fun PosPrinter.printCenteredText(text: String?) {
        if (text != null && !text.isEmpty()) {
            when (printDevice) {
                PrintDevice.SUNMI_V2S, PrintDevice.SUNMI_V3_MIX, PrintDevice.SOLRALIO_T650C, PrintDevice.HPRT_HM_Z3 -> {
                    alignCenter()
                    write(text + "\r\n")
                    alignLeft()
                }

                PrintDevice.Bluetooth -> {
                    alignCenter()
                    write(text + "\r\n")
                }

                else -> {
                    for (line in text.split("\n")) {
                        val blanks = max(
                            line.length + ((charsPerLine - line.length) / 2),
                            1
                        )
                        val s = String.format("%" + blanks + "s", line)
                        write(s + "\r\n")
                    }
                }
            }
        }
    }

    /**
     * The left text is padded to charsPerLine - rightMax - 1, then one space, then the right text
     * right-justified. With charsPerLine 32, "Total" and "12,50" the format is "%-26s %5s", giving
     * 32 characters. When the left text is longer than 26, the result exceeds the width, so the
     * left text goes on its own line and the right text is right-justified on the next one. An
     * empty right still gets width 1.
     */
    fun PosPrinter.printLeftRightAligned(left: String, right: String) {
        val rightMax = max(right.length, 1)
        var textLine = String.format(
            "%-" + max(charsPerLine - rightMax - 1, 1)
                    + "s %" + rightMax + "s", left, right
        )

        if (textLine.length > charsPerLine) {
            textLine = left + "\r\n" + String.format("%" + charsPerLine + "s", right)
        }
        write(textLine + "\r\n")
    }

    /**
     * Does nothing outside demo mode. The test string is stripped of '#' and printed large, one
     * word per centered line. Runs of spaces produce empty words, which printCenteredText skips.
     * printInfo adds the store name, address, postal code and NIF between separators.
     */
    protected fun PosPrinter.printDemoWarning(printInfo: Boolean) {
        if (!Global.getInstance().demoMode) return

        setFontNormal()
        printLineSeparator()
        printLineHashtag()
        setFontBig()
        for (word in getStr(R.string.print_test_talao).replace("#", "").trim { it <= ' ' }
            .split(" ".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()) {
            printCenteredText(word.trim { it <= ' ' })
        }
        setFontNormal()
        printLineSeparator()
        if (printInfo) {
            setFontBig()
            printCenteredText(store.designacao + "\r\n")
            setFontNormal()
            printCenteredText(
                (store.morada + " Nº" + store.numero_porta).wrap(charsPerLine) + "\r\n"
            )
            printCenteredText(
                store.cod_postal + " " + store.localidade + "\r\n"
            )
            printCenteredText("NIF: " + store.contribuinte + "\r\n")
            printLineSeparator()
        }
        setFontNormal()
        printCenteredText(
            getStr(R.string.print_test_doc_form).wrap(charsPerLine) + "\r\n"
        )
        printCenteredText(
            getStr(R.string.print_test_nofact).wrap(charsPerLine) + "\r\n"
        )
        printLineHashtag()
        setFontNormal()
        printLineSeparator()
    }

    /**
     * Starts with a line of spaces. It prints the demo warning with store details, then the NVRAM
     * logo and the file logo when enabled. The configured title (bold) and header, closed by a
     * separator, are printed only outside demo mode.
     */
    open fun PosPrinter.printHeader() {
        write("      \r\n")

        printDemoWarning(true)

        if (printNVRAM) printImageNVRAM(cmdLogoHeader)
        if (printHeaderLogo) {
            alignCenter()
            printImageFromFile(AbstractSettingsFragment.Logo.Header.fileRef)
            write("\r\n")
            alignLeft()
        }

        if (!Global.getInstance().demoMode) {
            setFontBold()
            if (titulo.length > 0) write(titulo + "\r\n")
            setFontNormal()
            if (cabecalho.length > 0) write(cabecalho + "\r\n")
            printLineSeparator()
        }
    }

    /**
     * The footer text wraps to the width of the class's current printer field rather than the
     * receiver, and falls back to 40 characters when that field is null.
     */
    open fun PosPrinter.printFooter() {
        // Coupon
        if (cupao != null && cupao!!.length > 0) {
            write(cupao!!.toString() + "\r\n")
            printLineSeparator()
        }
        if (rodape.length > 0) {
            write(
                rodape.wrap(
                    this@Print.printer?.charsPerLine ?: 40,
                    "\r\n"
                ) + "\r\n"
            )
            printLineSeparator()
        }
    }

    /**
     * Prints the footer logos, then the closing block. For PDF that block is the final page footer
     * with no amount carried. Otherwise it prints the licence name and NIF lines, the optional
     * store description and number, the vendor line and the demo warning without store details.
     */
    fun PosPrinter.printSoftwareInfo() {
        if (printNVRAM) printImageNVRAM(cmdLogoFooter)
        if (printFooterLogo) {
            alignCenter()
            printImageFromFile(AbstractSettingsFragment.Logo.Footer.fileRef)
            write("\r\n")
            alignLeft()
        }

        if (this@Print.isPDF) {
            printPDFPageFooter(0.0, true)
        } else {
            write(
                java.lang.String.format(
                    "%s: %s",
                    getStr(R.string.docLicencaNome), store.designacao
                ) + "\r\n"
            )
            write(
                java.lang.String.format(
                    "%s: %s",
                    getStr(R.string.docLicencaNIF), store.contribuinte
                ) + "\r\n"
            )

            // When the preference was never set, the default comes from a boolean resource.
            if (PreferenceManager.getDefaultSharedPreferences(this@Print.context).getBoolean(
                    "prefPrintStoreDescription",
                    this@Print.context.resources.getBoolean(R.bool.default_pref_printStoreDescription)
                )
            ) {
                write(getStr(R.string.Loja_, store.descricao) + "\r\n")
                write(getStr(R.string.NumLoja_, store.codigo.toString()) + "\r\n")
            }
            write(java.lang.String.format("%s", "Demo Till - Example Vendor") + "\r\n")

            printDemoWarning(false)
        }
    }

    /**
     * backgroundPrint calls this once per copy with that copy's number (1 for the original).
     * feedAndCut closes the output.
     */
    open fun PosPrinter.printAll(copias: Int) {
        printHeader()
        printFooter()
        printSoftwareInfo()
        feedAndCut()
    }

    // The same helpers with the printer passed first, as many subclasses call them.
    @JvmName("printCenteredTextOn")
    fun printCenteredText(posPrinter: PosPrinter, text: String?) = posPrinter.printCenteredText(text)

    /**
     * An extension function compiles to a JVM method that takes the receiver as its first
     * parameter. JvmName gives each of these wrappers a separate JVM name so it does not clash
     * with the extension it calls.
     */
    @JvmName("printLeftRightAlignedOn")
    fun printLeftRightAligned(posPrinter: PosPrinter, left: String, right: String) =
        posPrinter.printLeftRightAligned(left, right)

    @JvmName("printDemoWarningOn")
    protected fun printDemoWarning(posPrinter: PosPrinter, printInfo: Boolean) = posPrinter.printDemoWarning(printInfo)

    @JvmName("printHeaderOn")
    fun printHeader(posPrinter: PosPrinter) = posPrinter.printHeader()

    @JvmName("printFooterOn")
    fun printFooter(posPrinter: PosPrinter) = posPrinter.printFooter()

    @JvmName("printSoftwareInfoOn")
    fun printSoftwareInfo(posPrinter: PosPrinter) = posPrinter.printSoftwareInfo()

    @JvmName("printPDFPageFooterOn")
    protected fun printPDFPageFooter(posPrinter: PosPrinter, transportar: Double, isFinal: Boolean) =
        posPrinter.printPDFPageFooter(transportar, isFinal)

    @JvmName("printPDFPageHeaderOn")
    protected fun printPDFPageHeader(posPrinter: PosPrinter, transportar: Double) =
        posPrinter.printPDFPageHeader(transportar)

    // Footer
    protected fun PosPrinter.printPDFPageFooter(transportar: Double, isFinal: Boolean) {
        val transportMSg: String

        // Print footer
        val tamLinha = max(charsPerLine - 15, 1)
        // These values come from the PDF interface. Any other interface gets 1 for each.
        val totLines = (printerInterface as? PdfPrinterInterface)?.lineCount ?: 1
        val maxLines =
            (printerInterface as? PdfPrinterInterface)?.maxLinesPerPage ?: 1
        val currentPage =
            (printerInterface as? PdfPrinterInterface)?.currentPage ?: 1

        // The footer of a page that continues: empty lines fill the rest of the page, e.g.
        // maxLines 60 and lineCount 45 give 60 - 44 = 16 empty lines, and then lineCount is reset
        // to 0.
        if (!isFinal) {
            (printerInterface as? PdfPrinterInterface)?.printPDFEmptyLines((maxLines - (totLines - 1)))
            (printerInterface as? PdfPrinterInterface)?.lineCount = 0

            // Line separator
            printLineSeparator()

            // With a non-zero amount, the message adds the carried total as an absolute value
            // rounded to CASAS_DECIMAIS, e.g. -12.345 with 2 decimals shows as "12.35" or "12,35"
            // in df's locale format.
            transportMSg = if (transportar == 0.0) {
                getStr(R.string.footerContinuesMsg)
            } else {
                (getStr(R.string.footerContinuesMsg) + " - " + getStr(R.string.footerTransportMsg)
                        + " : " + moeda + " " + df.format(abs(transportar).round(Global.getInstance().CASAS_DECIMAIS)))
            }

            // Page label left-aligned in 15 characters, with the message right-aligned in the
            // remaining width.
            write(
                java.lang.String.format(
                    "%-15s%" + tamLinha + "s",
                    getStr(R.string.footerPageMsg) + " " + currentPage,
                    transportMSg
                ) + "\r\n"
            )
        }
        else {
            // A final footer on page one pads maxLines - (lineCount + 1) lines and writes only the
            // licence and vendor lines. A final footer on later pages pads one line fewer and adds
            // a separator and the page end message. For example, with maxLines 60 and lineCount
            // 40, page one gets 19 empty lines and later pages get 18.
            if((printerInterface as? PdfPrinterInterface)?.currentPage == 1){
                (printerInterface as? PdfPrinterInterface)?.printPDFEmptyLines(maxLines - (totLines + 1))
                (printerInterface as? PdfPrinterInterface)?.lineCount = 0
                write(java.lang.String.format("%s: %s",
                    getStr(R.string.docLicencaNome), store.designacao)+"\r\n")
                write(java.lang.String.format("%s: %s",
                    getStr(R.string.docLicencaNIF), store.contribuinte)+"\r\n")
                write(java.lang.String.format("%s","Demo Till - Example Vendor")+"\r\n")

            } else {
                (printerInterface as? PdfPrinterInterface)?.printPDFEmptyLines(maxLines - (totLines + 2))
                (printerInterface as? PdfPrinterInterface)?.lineCount = 0
                write(java.lang.String.format("%s: %s",
                    getStr(R.string.docLicencaNome), store.designacao)+"\r\n")
                write(java.lang.String.format("%s: %s",
                    getStr(R.string.docLicencaNIF), store.contribuinte)+"\r\n")
                write(java.lang.String.format("%s","Demo Till - Example Vendor")+"\r\n")

                // Line separator
                printLineSeparator()

                write(
                    String.format(
                        "%-15s%" + tamLinha + "s", getStr(
                            R.string.footerPageMsg
                        ) + " " + currentPage, getStr(R.string.footerPageEndMsg)
                    ) + "\r\n"
                )
            }
        }
    }

    /**
     * Open. Writes the page number in a 10-character column, right-aligned against the
     * continuation message and any amount carried in, then a separator. With charsPerLine 48 the
     * format is "%-10s%38s".
     */
    protected open fun PosPrinter.printPDFPageHeader(transportar: Double) {
        val currentPage =
            (printerInterface as? PdfPrinterInterface)?.currentPage ?: 1

        val transportMsg = if (transportar == 0.0) {
            getStr(R.string.footerContinutionMsg)
        } else {
            (getStr(R.string.footerContinutionMsg) + " - " + getStr(R.string.footerTransportedMsg)
                    + " : " + (moeda + " " + df.format(
                abs(transportar).round(Global.getInstance().CASAS_DECIMAIS)
            )))
        }

        val tamLinha = max(charsPerLine - 10, 1)
        write(
            java.lang.String.format(
                "%-10s%" + tamLinha + "s",
                getStr(R.string.footerPageMsg) + " " + currentPage, transportMsg
            ) + "\r\n"
        )

        // Line separator
        printLineSeparator()
    }

    /**
     * Entry point of a job. It resets currentCopia, so a retry starts over from the first copy and
     * the first PDF entry. printDeviceOn is false only when the interface preference equals the
     * DISABLED code, which is also its default.
     */
    fun startPrint(
        context: FragmentActivity,
        showdialog: Boolean,
        testMode: Boolean,
        canCancel: Boolean,
        overridePrintEnabled: Boolean,
        pagamentoDinheiro: Boolean = false,
        afterPrint: PrintListener?
    ) {
        currentCopia = 0
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val printDeviceOn: Boolean =
            prefs.getString(
                context.getString(R.string.pref_key_print_interface),
                PrintDevice.DISABLED.code.toString()
            ) != PrintDevice.DISABLED.code.toString()

        val printEnabled = prefs.getBoolean("prefPrintEnable", true)
        // Only a toast is shown. The job still goes on to the copy handling below.
        if (!printDeviceOn && printEnabled && copias > 0) {
            Toast.makeText(context, R.string.select_printer, Toast.LENGTH_SHORT).show()
        }
        // When printing is off, the last copy is reported through postPrint as finished with no
        // errors, so the normal completion path runs.
        if (!printEnabled && !testMode && !overridePrintEnabled && !this.isPDF) {
            // curCopia equals copias here, so postPrint goes straight to its final branch and
            // reports success without printing.
            postPrint(context.lifecycleScope, context, showdialog && printDeviceOn, false, copias, false, emptyList(), pagamentoDinheiro, afterPrint)
            return
        }
        // Option 0 makes startPrintInternal set printPrecos to true without asking.
        if (testMode) {
            Global.getInstance().printPrecosOption = 0
        }
        // Values 1 to 4 print straight away, 5 and 0 may ask, and -1 asks yes or no. Any other
        // value falls into the empty branch, so no listener call is made.
        when (copias) {
            1, 2, 3, 4 -> {
                startPrintInternal(
                    context,
                    showdialog && printDeviceOn,
                    testMode,
                    afterPrint,
                    overridePrintEnabled,
                    pagamentoDinheiro
                )
            }

            // 5 always shows the copy dialog. 0 shows it only when cancelling is not allowed. With
            // 0 and canCancel, postPrint runs with curCopia 1 against copias 0 and reports success
            // without printing.
            5, 0 -> {
                if (copias == 5 || !canCancel) {
                    val builder = AlertDialog.Builder(
                        context,
                        R.style.AppThemeDialog
                    )
                    builder.setTitle(context.getString(R.string.PrintOptionTitle))
                    builder.setCancelable(false)

                    // With no "No" choice, the item index is one less than the copy count, e.g.
                    // the second item sets copias to 2.
                    if (!canCancel) {
                        builder.setItems(
                            arrayOf<String?>(
                                context.getString(R.string.PrintOptionOriginal),
                                context.getString(R.string.PrintOptionDuplicado),
                                context.getString(R.string.PrintOptionTriplicado),
                                context.getString(R.string.PrintOptionQuadriplicado)
                            )
                        ) { _: DialogInterface, item: Int ->
                            copias = item + 1
                            startPrintInternal(
                                context,
                                showdialog && printDeviceOn,
                                testMode,
                                afterPrint,
                                overridePrintEnabled,
								pagamentoDinheiro
                            )
                        }
                    } else {
                        // "No" takes index 0, so the index is the copy count itself, e.g. item 2
                        // sets copias to 2.
                        builder.setItems(
                            arrayOf<String?>(
                                context.getString(R.string.PrintOptionNo),
                                context.getString(R.string.PrintOptionOriginal),
                                context.getString(R.string.PrintOptionDuplicado),
                                context.getString(R.string.PrintOptionTriplicado),
                                context.getString(R.string.PrintOptionQuadriplicado)
                            )
                        ) { _: DialogInterface, item: Int ->

                            if (item == 0) {
								// The drawer opens when the preference is "1" and the payment was
								// cash, or when it is "2". Any other value, including the default
								// "0", leaves it shut. Success is then reported with no PDF list.
								val openDrawerPref =
									prefs.getString("prefOpenDrawer", "0")!!
								if ((openDrawerPref == "1" && pagamentoDinheiro) || openDrawerPref == "2") {
                                    OpenCashDrawerUseCase.invoke(context, prefs)
                                }
                                afterPrint?.onAfterPrint(this@Print, true, null)
                            } else {
                                copias = item
                                startPrintInternal(
                                    context,
                                    showdialog && printDeviceOn,
                                    testMode,
                                    afterPrint,
									overridePrintEnabled,
									pagamentoDinheiro
                                )
                            }
                        }
                    }
                    builder.create().show()
                } else {
                    postPrint(context.lifecycleScope, context, showdialog && printDeviceOn, testMode, 1, overridePrintEnabled, emptyList(), pagamentoDinheiro, afterPrint)
                }
            }

            -1 -> {
                // Yes prints while copias is still -1. postPrint's test 1 < -1 is false, so
                // exactly one copy prints before the job finishes.
                UIToolkit.showDialog(context,
                    DialogType.QUESTION,
                    R.string.PrintOptionTitle,
                    R.string.ask_to_print,
                    R.string.yes,
                    R.string.no,
                    0,
                    object : UIToolkit.ConfirmationDialogListener {
                        override fun onPositiveResponse() {
                            startPrintInternal(
                                context,
                                showdialog && printDeviceOn,
                                testMode,
                                afterPrint,
								overridePrintEnabled,
								pagamentoDinheiro
                            )
                        }

                        // Same drawer rule and success report as choosing "No" in the copy dialog.
                        override fun onNegativeResponse() {
							val openDrawerPref = prefs.getString("prefOpenDrawer", "0")!!
							if ((openDrawerPref == "1" && pagamentoDinheiro) || openDrawerPref == "2") {
                                OpenCashDrawerUseCase.invoke(context, prefs)
                            }
                            afterPrint?.onAfterPrint(this@Print, true, null)
                        }
                    })
            }

            else -> {}
        }
    }

    /**
     * startPrint from the print's own context, which must then be an activity, with copias set
     * first.
     */
    fun doPrint(
        showdialog: Boolean,
        testMode: Boolean,
        copias: Int,
        canCancel: Boolean,
        overridePrintEnabled: Boolean,
        afterPrint: PrintListener?
    ) {
        this.copias = copias
        // The cast throws ClassCastException when the stored context is not a FragmentActivity.
        // pagamentoDinheiro keeps its default of false.
        startPrint(context as FragmentActivity, showdialog, testMode, canCancel, overridePrintEnabled, afterPrint = afterPrint)
    }

    /**
     * Settles the global printPrecos flag, then always starts with copy 1. Option 2 asks the user,
     * 0 sets the flag true and 1 sets it false. Any other option leaves the flag as it was.
     */
    private fun startPrintInternal(
        context: FragmentActivity,
        showDialog: Boolean,
        testMode: Boolean,
        afterPrint: PrintListener?,
        overridePrintEnabled: Boolean,
		pagamentoDinheiro: Boolean
    ) {
        if (Global.getInstance().printPrecosOption == 2) {
            val builder = AlertDialog.Builder(
                context,
                R.style.AppThemeDialog
            )
            builder.setTitle(R.string.printPrecosTitle)
            builder.setMessage(R.string.printPrecosMsg)
            builder.setCancelable(false)
            builder.setPositiveButton(R.string.yes) { dlgInterf: DialogInterface, _: Int ->
                Global.getInstance().printPrecos = true
                print(
                    context,
                    showDialog,
                    testMode,
                    1,
                    overridePrintEnabled,
					pagamentoDinheiro,
					afterPrint
                )
                dlgInterf.dismiss()
            }
            builder.setNegativeButton(R.string.no) { dlgInterf: DialogInterface, _: Int ->
                Global.getInstance().printPrecos = false
                print(
                    context,
                    showDialog,
                    testMode,
                    1,
                    overridePrintEnabled,
					pagamentoDinheiro,
					afterPrint
                )
                dlgInterf.dismiss()
            }
            builder.create().show()
        } else {
            if (Global.getInstance().printPrecosOption == 0) Global.getInstance().printPrecos =
                true
            if (Global.getInstance().printPrecosOption == 1) Global.getInstance().printPrecos =
                false
            print(
                context,
                showDialog,
                testMode,
                1,
                overridePrintEnabled,
				pagamentoDinheiro,
				afterPrint
            )
        }
    }

    /**
     * Runs on the activity's lifecycleScope, so destroying the activity cancels the copy that is
     * running. Each call creates a fresh single-thread view of Dispatchers.IO. The progress dialog
     * is shown only when showdialog is set, and errors from backgroundPrint go to postPrint
     * together with the copy number.
     */
    private fun print(
        context: FragmentActivity,
        showdialog: Boolean,
        testMode: Boolean,
        curCopia: Int,
        overridePrintEnabled: Boolean,
		pagamentoDinheiro: Boolean,
		afterPrint: PrintListener?
    ) {
		val backgroundThread =
			Dispatchers.IO.limitedParallelism(1, "PrintCoroutine")
		context.lifecycleScope.launch(backgroundThread) {
			var pd: AlertDialog? = null
			if (showdialog) {
				pd = getProgressDialog(context, curCopia)
			}
			val errorList: List<Throwable> = backgroundPrint(curCopia)
			hideProgressDialog(pd)
			postPrint(this, context, showdialog, testMode, curCopia, overridePrintEnabled, errorList, pagamentoDinheiro, afterPrint)
		}
	}

    /**
     * Swallows any exception from dismiss. A null dialog is ignored.
     */
    private suspend fun hideProgressDialog(pd: AlertDialog?) = withContext(Dispatchers.Main) {
        try {
            pd?.dismiss()
        } catch (e: Exception) {
            // the dialog may already be gone
            Unit
        }
    }

    /**
     * Returns null when the layout or the builder fails. If only show fails, the failure is logged
     * and the unshown dialog is still returned.
     */
    private suspend fun getProgressDialog(context: FragmentActivity, curCopia: Int): AlertDialog? =
        withContext(Dispatchers.Main) {
            var dialog: AlertDialog? = null
            try {
                val view = LayoutInflater.from(context).inflate(R.layout.indeterminate_progress_dialog, null)
                val progressDialog = AlertDialog.Builder(context, R.style.AppThemeDialog)
                    .setTitle(R.string.Printing)
                    .setView(view)
                    .setIcon(R.drawable.ic_hourglass)
                    .setCancelable(true)
                    .create()
                val textView = view.findViewById<TextView>(R.id.textViewProgressDialog)
                // Name of the copy being printed (empty for the original)
                val copyName = when (curCopia) {
                    // Copy 1 and any number above 4 use an empty name in the message.
                    2 -> context.getString(R.string.docDuplicado)
                    3 -> context.getString(R.string.docTriplicado)
                    4 -> context.getString(R.string.docQuadriplicado)
                    else -> ""
                }
                textView.text = context.getString(R.string.PrintingMsg, copyName)
                try {
                    progressDialog.show()
                } catch (e: Exception) {
                    Logger.w(e)
                }
                dialog = progressDialog
            } catch (e: Exception) {
                Logger.w(e)
            }
            dialog
        }

    /**
     * Internal thread handler - won't throw anything
     */
    private suspend fun backgroundPrint(curCopia: Int): List<Throwable> {
        try {
            // Wait for 60 seconds for printer to become ready
            var waitTime = 0
            while (Global.getInstance().isPrinting) {
                Logger.log("Printer busy, waiting...")
                Thread.sleep(1000)
                if (++waitTime >= 60) {
                    // timeout after 60 seconds
                    Global.getInstance().isPrinting = false
                }
            }

            // Cleared here because createPOSPrinter sets it again for this job.
            Global.getInstance().isPrinting = false
            createPOSPrinter()

            // Wait for the T9 Bluetooth printer to finish connecting
            waitTime = 0
            while (Global.getInstance().t9BTPrinterIsConnecting) {
                Logger.log("T9 Printer connecting, wait...")
                Thread.sleep(1000)
                if (++waitTime >= 60) {
                    // timeout after 60 seconds
                    Global.getInstance().t9BTPrinterIsConnecting = false
                }
            }
            Global.getInstance().t9BTPrinterIsConnecting = false

            // Ok, we can now print
            printer!!.printAll(curCopia)
            printer!!.closePort()

            // Wait for 60 seconds for printer to become ready
            waitTime = 0
            while (Global.getInstance().isPrinting) {
                Logger.log("Printer busy, waiting...")
                Thread.sleep(1000)
                if (++waitTime >= 60) {
                    // timeout after 60 seconds
                    Global.getInstance().isPrinting = false
                }
            }
            // Adds a fixed one-second pause before the errors are read.
            Thread.sleep(1000)

            val errorList: List<Throwable> = printer?.errors ?: emptyList()
            printer = null
            return errorList
        } catch (e: Exception) {
            // If printer was never created, the !! throws here and is logged. When the errors list
            // is empty, the caught exception is reported instead.
            try {
                printer!!.closePort()
            } catch (e1: Exception) {
                Logger.w("error" + e1.localizedMessage + " " + e1.message + " " + e1.cause)
            } catch (e1: Error) {
                Logger.w("error" + e1.localizedMessage + " " + e1.message + " " + e1.cause)
            }
            Global.getInstance().isPrinting = false
            Logger.e("print err", e)
            // Errors the printer recorded take precedence. Only an empty list is replaced by the
            // caught exception.
            val errors: List<Throwable> = (printer?.errors ?: emptyList()).ifEmpty { listOf(e) }
            printer = null
            return errors
        } catch (e: Error) {
            // The same recovery as for Exception, applied to Error.
            try {
                printer!!.closePort()
            } catch (e1: Exception) {
                Logger.w("error" + e1.localizedMessage + " " + e1.message + " " + e1.cause)
            } catch (e1: Error) {
                Logger.w("error" + e1.localizedMessage + " " + e1.message + " " + e1.cause)
            }
            Global.getInstance().isPrinting = false
            Logger.e("print err", e)
            val errors: List<Throwable> = (printer?.errors ?: emptyList()).ifEmpty { listOf(e) }
            printer = null
            return errors
        } finally {
            if (printer != null) printer!!.errors
            printer = null
        }
    }

    /**
     * Marks the global printer as busy before building the printer. It then gives the new printer
     * the PDF entry for this copy, or null when pdfFileInfos has none, and moves currentCopia on.
     * Automatic page breaks are enabled only for PDF output.
     */
    private fun createPOSPrinter() {
        Global.getInstance().isPrinting = true
        printer = PosPrinter(context, true, this.isPDF, this.pdfFileInfos.getOrNull(currentCopia), zoneConfig)
        currentCopia++
        if (this.isPDF) {
            printer!!.setAutoPageBreak(true)
        }
    }

    /**
     * Runs on the main thread and ends the copy in one of three ways: it shows the errors, moves
     * on to the next copy, or reports the finished job. Any exception or Error in that work is
     * logged and reported as a failure, and the printer reference is always dropped.
     */
    private fun postPrint(
        scope: CoroutineScope,
        context: FragmentActivity,
        showdialog: Boolean,
        testMode: Boolean,
        curCopia: Int,
        overridePrintEnabled: Boolean,
        errorList: List<Throwable>,
        pagamentoDinheiro: Boolean,
        afterPrint: PrintListener?
    ) {
        scope.launch(Dispatchers.Main) {
            try {
                if (errorList.isNotEmpty()) {
                    // Messages are de-duplicated through a set, so two identical failures show as
                    // one line.
                    val errors = errorList.map { it.asString(context) }.toSet().joinToString("\n")
                    Logger.w("Print errors: $errors")
                    printer?.mContext = null
                    printer = null
                    try {
                        // Set when the user cancels or retries, so the dismiss listener doesn't report again
                        var cancelled = false
                        val builder = AlertDialog.Builder(context, R.style.AppThemeDialog)
                        builder.setIcon(R.drawable.alert)
                        builder.setTitle(R.string.PrinterErrorTitle)
                        builder.setMessage(
                            (if (errors.isNotEmpty()) errors + "\n\n" else "") +
                                    context.getString(R.string.PrinterError)
                        )
                        // Labelled cancel, this button ends the job with a failure report. Setting
                        // the flag stops the dismiss listener from reporting a second time.
                        builder.setPositiveButton(R.string.cancel) { dialog: DialogInterface, _: Int ->
                            cancelled = true
                            dialog.dismiss()
                            afterPrint?.onAfterPrint(this@Print, false, pdfFileInfos)
                        }
                        builder.setNegativeButton(R.string.try_again) { _: DialogInterface, _: Int ->
                            cancelled = true
                            // The retry restarts the whole job with canCancel false. With copias 0
                            // that shows the dialog without a "No" choice.
                            startPrint(context, showdialog, testMode, false, overridePrintEnabled, pagamentoDinheiro, afterPrint)
                        }
                        // Closing the dialog any other way, e.g. with the back key, also reports a
                        // failure.
                        builder.setOnDismissListener {
                            if (!cancelled) {
                                afterPrint?.onAfterPrint(this@Print, false, pdfFileInfos)
                            }
                        }
                        builder.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        afterPrint?.onAfterPrint(this@Print, false, pdfFileInfos)
                    }
                } else if (curCopia < copias) {
                    // PDF output goes on to the next copy without asking.
                    if (isPDF) {
                        print(context, showdialog, testMode, curCopia + 1, overridePrintEnabled, pagamentoDinheiro, afterPrint)
                    } else {
                        try {
                            val builder = AlertDialog.Builder(context, R.style.AppThemeDialog)
                            builder.setIcon(R.drawable.alert)
                            builder.setTitle(R.string.PrinterNextCopy)
                            builder.setMessage(R.string.PrinterNextCopyMsg)
                            builder.setCancelable(false)
                            // The positive button, labelled cancel, stops the job with a failure
                            // report. The negative button, labelled ok, prints the next copy. Both
                            // post to the same listener.
                            builder.setPositiveButton(R.string.cancel) { dialog: DialogInterface, _: Int ->
                                dialog.dismiss()
                                afterPrint?.onAfterPrint(this@Print, false, pdfFileInfos)
                            }
                            builder.setNegativeButton(R.string.ok) { _: DialogInterface, _: Int ->
                                print(context, showdialog, testMode, curCopia + 1, overridePrintEnabled, pagamentoDinheiro, afterPrint)
                            }
                            builder.show()
                        } catch (e: Exception) {
                            Logger.w(e)
                            print(context, showdialog, testMode, curCopia + 1, overridePrintEnabled, pagamentoDinheiro, afterPrint)
                        }
                    }
                } else {
                    // After the last copy the first PDF entry goes to cloud printing. A missing
                    // entry is passed as null.
                    if (isCloud) {
                        CloudPrint.print(originalContext, pdfFileInfos.getOrNull(0))
                    }
                    printer?.mContext = null
                    printer = null
                    afterPrint?.onAfterPrint(this@Print, true, pdfFileInfos)
                }
            } catch (e: Exception) {
                Logger.w(e)
                afterPrint?.onAfterPrint(this@Print, false, pdfFileInfos)
            } catch (e: Error) {
                Logger.w(e)
                afterPrint?.onAfterPrint(this@Print, false, pdfFileInfos)
            } finally {
                printer?.mContext = null
                printer = null
            }
        }
        // Runs on the calling thread straight after launching the main-thread work, so the flag is
        // already cleared before that work runs.
        Global.getInstance().isPrinting = false
    }

    /**
     * Resolves text through getLocalizedStr with this print's context. formatArgs is null by
     * default.
     */
    fun getStr(res: Int, formatArgs: Any? = null): String {
        return getLocalizedStr(context, res, formatArgs)
    }

    /**
     * success is true for a finished job and for the user choosing not to print. The two choices
     * that skip printing pass a null list, and every other call passes pdfFileInfos.
     */
    fun interface PrintListener {
        fun onAfterPrint(prt: Print?, success: Boolean, pdfFileInfos: MutableList<PdfFileInfo>?)
    }

    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun interface PrintQuestionListener {
        fun onResult(shouldPrint: Boolean)
    }
}
