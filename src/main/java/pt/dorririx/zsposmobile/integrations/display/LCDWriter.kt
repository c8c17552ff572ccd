/*
 * Sends text to whichever external customer display is chosen in the "prefScreenModel" preference.
 * Each request is mapped to an ExternalDisplayModel and, unless the display is Off, queued on a
 * single background thread. That thread then hands the text to the writer for that model. The
 * public entry points fix the line number: 1 for a description, 2 for a total and 3 for a clear.
 * Some models write through a hardware writer, while others update the shared
 * SecondaryPresentationViewModel.
 */
package pt.dorririx.zsposmobile.integrations.display

import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.display.generic.GenericEpsonLCDWriter
import pt.dorririx.zsposmobile.integrations.display.imin.IminLCDWriter
import pt.dorririx.zsposmobile.integrations.display.sams.SamsLCDWriter
import pt.dorririx.zsposmobile.integrations.display.sunmi.SunmiD3MiniLCD
import pt.dorririx.zsposmobile.integrations.display.sunmi.SunmiT1Mini
import java.util.concurrent.Executors

object LCDWriter {
    /** One thread runs the writes in the order they were asked, one at a time. */
    private val writer = Executors.newSingleThreadExecutor()

    @JvmOverloads
    @JvmStatic
    fun writeLCDDesc(
        context: FragmentActivity,
        desc: String,
        center: Boolean = true,
    ): Unit = writeLCD(context, desc, 1, center)

    @JvmOverloads
    @JvmStatic
    fun writeLCDTotal(
        context: FragmentActivity,
        total: String,
        center: Boolean = false,
    ): Unit = writeLCD(context, total, 2, center)

    @JvmStatic
    fun clearLCD(context: FragmentActivity): Unit = writeLCD(context, "", 3, false)

    /**
     * The write runs on the writer thread so the caller never blocks on display I/O. Any failure
     * is only logged.
     */
    private fun writeLCD(context: FragmentActivity, text: String, line: Int, center: Boolean) {
        try {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            if (prefs != null) {
                // A missing preference, or a null from getString, both fall back to the code "-1".
                val model = ExternalDisplayModel.fromCode(
                    prefs.getString("prefScreenModel", "-1") ?: "-1"
                )
                // Checking here means no task is queued at all when the display is off; the Off
                // branch below exists only so the when covers every value.
                if (model != ExternalDisplayModel.Off) {
                    // The lambda captures context, prefs and model, so the write may run after the
                    // caller has returned.
                    writer.execute {
                        try {
                            when (model) {
                                ExternalDisplayModel.Off -> {}

                                ExternalDisplayModel.SunmiT1Mini -> SunmiT1Mini.writeToLCD(
                                    text,
                                    line,
                                    center
                                )

                                ExternalDisplayModel.SUNMI_D3_MINI_LCD -> {
                                    if (line == 1 || line == 3) {
                                        SunmiD3MiniLCD.clearLCD()
                                    } else {
                                        SunmiD3MiniLCD.writePrice(context, text)
                                    }
                                }

                                ExternalDisplayModel.Sam4sSAP4800 -> {
                                    val ncolumns =
                                        model.getCharsPerLine(prefs)
                                    // A missing or non-numeric "prefScreenPort" value falls back
                                    // to port 0; for example, "COM1" gives 0.
                                    val port =
                                        prefs.getString("prefScreenPort", "0")
                                            ?.toIntOrNull() ?: 0
                                    SamsLCDWriter.write(
                                        context, port, ncolumns, text, line, center
                                    )
                                }

                                ExternalDisplayModel.IminFalcon1 -> {
                                    IminLCDWriter.write(context, text, line, center)
                                }

                                ExternalDisplayModel.GenericEPSON -> {
                                    val ncolumns =
                                        model.getCharsPerLine(prefs)
                                    // This writer receives the preferences object itself, unlike
                                    // the Sam4s branch, which reads the port before calling its
                                    // writer.
                                    GenericEpsonLCDWriter.writeToLCD(
                                        prefs,
                                        text,
                                        ncolumns,
                                        line,
                                        center
                                    )
                                }

                                // These models show the text through the shared presentation view
                                // model and not through a hardware writer.
                                ExternalDisplayModel.ElandaA100,
                                ExternalDisplayModel.SUNMI_D3_MINI,
                                    -> {
                                    Global.getSecondaryPresentationViewModel().sendTextToDisplay(
                                        text, line, center
                                    )
                                }
                            }
                        } catch (ex: Exception) {
                            // Catching inside the task keeps one failed write from ending the
                            // queued work; the single thread moves on to the next request.
                            Logger.w(ex)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // Errors from reading preferences or queuing the write are logged here and never
            // reach the caller.
            Logger.w(ex)
        }
    }
}
