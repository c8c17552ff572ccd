/*
 * Drives the Ingenico DX8000 printer through the UPrinter object that IngenicoDX8000Helper
 * supplies. Building an instance starts the printer right away and blocks the caller until it is
 * ready or has failed. Formatting calls either change settings on the printer itself or, for
 * alignment, change a local value used by later text. Text, images and QR codes are added to the
 * job, and end() starts the print and waits for the listener to report the result. The volatile
 * flags are shared between the startup callback and the polling loop, and printer error codes
 * become string resources through IngenicoPrintError.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.graphics.Bitmap
import com.usdk.apiservice.aidl.printer.OnPrintListener
import com.usdk.apiservice.aidl.printer.UPrinter
import java.text.Normalizer
import java.util.concurrent.CountDownLatch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.ZSPosMobile
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.ingenico.dx8000.IngenicoDX8000Helper
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.tools.toByteArray
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap

class IngenicoDX8000Printer(private val printTone: Int, private val maxCharsPerLine: Int) :
    ZSPrinterInterface {
    /**
     * Assigned only inside the startPrinter callback, so every other method depends on initialize
     * having reached that callback first.
     */
    private lateinit var printer: UPrinter

    override val TAG: String = "IngenicoDX8000Printer"
    /**
     * Tracks which of the two sizes was last chosen, so that getCharsPerLine can pick a width; it
     * is never sent to the printer.
     */
    private var currentFontSize = FONT_SIZE_NORMAL
    /**
     * Passed to each addText call: alignLeft sets 0, alignCenter sets 1 and alignRight sets 2.
     */
    private var currentAlign = 0
    /**
     * Written by the startPrinter callback, which may run on another thread, and read by the
     * polling loop in initialize.
     */
    @Volatile
    private var finished = false
    @Volatile
    private var error = false

    /**
     * Because of this call, constructing the object can block for about 15 seconds and can throw
     * ZSException.
     */
    init {
        initialize()
    }

    /**
     * Only a status of 0 marks the printer ready. The printer is configured whatever its status
     * is. With a nonzero status such as 244, neither flag is set, so the loop waits its full time
     * and then throws the message for paper_finishing. If an exception occurs before the status is
     * read, res stays null and the generic init error is thrown.
     */
    override fun initialize() {
        var res: Int? = null
        finished = false
        error = false

        try {
            IngenicoDX8000Helper.me().startPrinter(context = ZSPosMobile.appContext) {
                try {
                    printer = IngenicoDX8000Helper.me().printer

                    res = printer.status

                    finished = res == 0
                    currentFontSize = FONT_SIZE_NORMAL
                    // Applies the same font defaults as setNormalFont, plus the tone given to the
                    // constructor.
                    printer.apply {
                        setAscScale(1)
                        setAscSize(4)
                        setPrintFormat(16384, 0)
                        setPrintFormat(
                            18688,
                            0,
                        )
                        setPrintFormat(
                            2048,
                            18433
                        )
                        setPrnGray(printTone)
                    }
                } catch (e: Exception) {
                    Logger.w(e)
                    error = true
                } catch (e: Error) {
                    Logger.w(e)
                    error = true
                }
            }
        } catch (e: Exception) {
            Logger.w(e)
            error = true
        } catch (e: Error) {
            Logger.w(e)
            error = true
        }

        // Aguarda até 15 segundos que a impressora fique pronta
        var waitCount = 0
        // Exits as soon as either flag is set, and is skipped if the callback already ran. An
        // interrupted sleep repeats the same try without counting it.
        while (!finished && !error && waitCount < 15) {
            try {
                Logger.w("Waiting for printer to be ready...")
                Thread.sleep(1000)
                waitCount++
            } catch (e: InterruptedException) {
            }
        }

        if (finished && !error) {
            // Impressora inicializada com sucesso
            return
        } else if (res != null) {
            // Cria uma exceção com a descrição correspondente ao erro
            throw ZSException(
                IngenicoPrintError.fromCode(code = res ?: 0).descriptionRes
            )
        } else {
            // Caso a inicialização não tenha ocorrido dentro do tempo esperado
            throw ZSException(R.string.error_printer_init)
        }
    }

    override fun writeText(text: String) {
        // NFD splits each accented letter into a base letter plus a combining mark, so the ASCII
        // filter keeps the base letter: "ção" becomes "cao".
        val normalizedText = Normalizer.normalize(text, Normalizer.Form.NFD)

        val cleanText = normalizedText
            .replace("[^\\p{ASCII}]".toRegex(), "") // Remove acentos e caracteres não ASCII
            .replace("%", "%%") // Escapa "%"
            .replace("\r\n", "\n") // Converte quebras de linha Windows para Unix

        // Divide o texto em linhas
        val lines = cleanText.split("\n").dropLastWhile { it.isEmpty() }

        // Imprime cada linha gerada
        for (line in lines) {
            // Only trailing empty lines are dropped, so "A\n\nB\n" prints "A", a blank line, then
            // "B", each with the current alignment.
            printer.addText(currentAlign, line)
        }
    }

    override fun printBitmap(bitmap: Bitmap) {
        // Uses a fixed first argument instead of currentAlign, so the alignment setters do not
        // affect images.
        printer.addImage(1, bitmap.toByteArray())
    }

    override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod) {
        // BITMAP renders the code locally and prints it as an image, and a null bitmap prints
        // nothing. Any other method sends the data to the printer's own QR command.
        if (method == QRCodeMethod.BITMAP) {
            qrData.toQRCodeBitmap(width)?.let {
                printBitmap(it)
            }
            return
        }

        // Escapa "%"
        val escapedQrData = qrData.replace("%", "%%")

        printer.addQrCode(
            1, width, 3, escapedQrData
        )
    }

    /**
     * Also writes the same format setting that setBoldText changes, putting it back to the value
     * that initialize uses.
     */
    override fun setNormalFont() {
        currentFontSize = FONT_SIZE_NORMAL
        printer.apply {
            setAscScale(1)
            setAscSize(4)
            setPrintFormat(18688, 0)
        }
    }


    /**
     * Only scale and size change, and any bold setting stays in effect.
     */
    override fun setBigFont() {
        currentFontSize = FONT_SIZE_BIG
        printer.apply {
            setAscScale(5)
            setAscSize(5)
        }
    }

    override fun setBoldText() {
        printer.setPrintFormat(18688, 0x00000057)
    }

    /**
     * Does nothing, so underline requests are ignored.
     */
    override fun setUnderline() {
    }

    override fun alignLeft() {
        currentAlign = 0
    }

    override fun alignCenter() {
        currentAlign = 1
    }

    override fun alignRight() {
        currentAlign = 2
    }

    override fun feedLines(lines: Int) {
        printer.feedLine(lines)
    }

    override fun cutPaper() {
        printer.cutPaper()
    }

    override fun getCharsPerLine(): Int {
        // Integer arithmetic rounds down, so a width of 48 gives 36 in big font and a width of 42
        // gives 31.
        return if (currentFontSize == FONT_SIZE_NORMAL) maxCharsPerLine else maxCharsPerLine * 3 / 4
    }

    /**
     * Raw bytes are ignored on this printer.
     */
    override fun writeBytes(data: ByteArray) {
    }

    /**
     * Adds 5 lines of feed, then blocks until the listener fires once. On either path the listener
     * clears the global isPrinting flag. A listener error is kept in a local variable and thrown
     * once the wait ends. If the wait itself fails, that failure is only logged.
     */
    override fun end() {
        printer.feedLine(5)

        var error: ZSException? = null

        val latch = CountDownLatch(1) // Sincroniza a execução

        printer.startPrint(object : OnPrintListener.Stub() {
            override fun onFinish() {
                latch.countDown()
                Global.getInstance().isPrinting = false
            }

            override fun onError(errorCodeLocal: Int) {
                // Set before countDown, so the waiting thread sees it once await returns.
                error = ZSException(IngenicoPrintError.fromCode(errorCodeLocal).descriptionRes)
                latch.countDown()
                Global.getInstance().isPrinting = false
            }
        })

        try {
            // Has no timeout, so the caller waits for as long as the printer takes to call back.
            latch.await()
        } catch (e: Exception) {
            Logger.e("Error waiting for printer", e)
        }

        error?.let { throw it }
    }

    companion object {
        /**
         * Maps the numeric codes from the printer status and from onError to user-facing string
         * resources.
         */
        enum class IngenicoPrintError(val code: Int, val descriptionRes: Int) {
            PRINTER_OPEN_FAILED(1, R.string.error_printer_init),
            WORKON(230, R.string.printer_power_on),
            LIFTHEAD(224, R.string.printer_head_uplift),
            LOW_VOLT(225, R.string.printer_low_voltage),
            CUTPOSITIONERR(226, R.string.error_paper_cutter_out_of_place),
            PAPERJAM(238, R.string.paper_jam),
            HARDERR(242, R.string.hardware_error),
            COMMERR(229, R.string.printer_communication_failed),
            OVERHEAT(243, R.string.printer_overheat),
            PAPERENDING(244, R.string.paper_finishing),
            PRINT_NOT_SUPPORTED(141, R.string.printing_not_supported),
            CUT_PAPER_FAILURE(176, R.string.error_cutting_paper),
            OPENCOVER(177, R.string.printer_cover_open),
            PAPER_OR_CUTTER_CLEAN(178, R.string.clean_printer),
            TIMEOUT(180, R.string.printer_timeout),
            CUTTER_FAILURE(179, R.string.error_cutting_paper),
            LOWTEMP(227, R.string.error_low_temperature),
            Unknown(0, R.string.unknown_error),                  // Erro desconhecido
            BUSY(247, R.string.error_printer_busy),
            PAPERENDED(240, R.string.printer_out_of_paper),
            BUFOVERFLOW(245, R.string.error_printer_buf_overflow),
            BMBLACK(248, R.string.black_label_found),
            NOBM(246, R.string.black_label_not_found),
            PARAM(40962, R.string.invalid_params),
            MOTORERR(251, R.string.error_print_motor),
            NOT_INIT(40961, R.string.printer_not_initialized),
            PENOFOUND(252, R.string.printer_orientation_error);

            companion object {
                fun fromCode(code: Int): IngenicoPrintError {
                    // Any unmatched code falls back to Unknown, as 0 does itself, so fromCode(999)
                    // returns Unknown.
                    return entries.find { it.code == code } ?: Unknown
                }
            }
        }

        /**
         * Only compared with each other inside this class, and never sent to the printer.
         */
        private const val FONT_SIZE_NORMAL = 20
        private const val FONT_SIZE_BIG = 24
    }
}
