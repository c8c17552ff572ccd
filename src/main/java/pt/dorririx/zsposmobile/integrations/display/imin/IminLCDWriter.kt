package pt.dorririx.zsposmobile.integrations.display.imin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.imin.image.ILcdManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.display.ExternalDisplay
import kotlin.time.Duration.Companion.milliseconds

object IminLCDWriter {
    
    // Job to track and cancel pending writes
    private var writeJob: Job? = null
    
    // Cache to store current text lines for mixed line 1 and 2 writes
    private var currentLine1 = ""
    private var currentLine2 = ""
    private var currentCenter = false
    
    /**
     * Write text to IMIN LCD:
     * - Convert text to Bitmap with white text on black background
     * - Use ILcdManager.sendLCDBitmap() to render the bitmap
     * 
     * Line parameter:
     * - 1 or 2: text goes to respective line
     * - any other value: clear both lines
     * - 3: additionally show the logo
     */
    fun write(context: FragmentActivity, text: String, line: Int, center: Boolean) {
        // Update cache for lines 1 and 2
        when (line) {
            // Alignment is taken only from line-1 writes; a line-2 write reuses the last line-1
            // setting.
            1 -> {
                currentLine1 = text
                currentCenter = center
            }
            2 -> currentLine2 = text
            else -> {
                currentLine1 = ""
                currentLine2 = ""
                currentCenter = false
            }
        }
        
        // Cancel any pending write within the Jetpack lifecycle scope.
        writeJob?.cancel()
        
        // Schedule the write after a short delay to detect subsequent writes for mixed
        // writes (i.e. writing both line 1 and 2 in rapid succession), on the main thread.
        writeJob = context.lifecycleScope.launch(Dispatchers.Main) {
            try {
                delay(250.milliseconds)
                
                // Initialize screen (clear, set font size)
                initScreen()
                
                // Convert text to Bitmap and render on LCD
                val bitmap = getBitmapFromText(listOf(currentLine1, currentLine2), currentCenter)
                ILcdManager.getInstance(null).sendLCDBitmap(bitmap)

                // The text bitmap is sent first, then cleared, so the logo replaces it.
                if (line == 3) {
                    clear()
                    displayLogo(context)
                }
                
            } catch (e: Exception) {
                // Failures are only printed and are not passed back to the caller.
                e.printStackTrace()
            }
        }
    }
    
    private fun getBitmapFromText(lines: List<String>, center: Boolean): Bitmap {
        val width = LCD_WIDTH
        val height = LCD_HEIGHT
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        
        // Black background
        canvas.drawColor(Color.BLACK)

        // Configure paint
        val paint = Paint()
        paint.color = Color.WHITE
        paint.textSize = TEXT_SIZE
        paint.typeface = Typeface.DEFAULT_BOLD // Set to bold
        paint.isAntiAlias = true
        paint.isFakeBoldText = true

        paint.textAlign = if (center) Paint.Align.CENTER else Paint.Align.LEFT
        
        // Calculate position
        val x = if (center) {
            width / 2f
        } else {
            5f // Small margin
        }
        
        // The row height is the full font extent, so rows do not overlap.
        val textHeightWithSpacing = paint.fontMetrics.bottom - paint.fontMetrics.top
        // y is the baseline of the first row.
        var y = 30f
        
        for (l in lines) {
            // Wrap text if needed
            val wrappedLines = wrapTextToWidth(l, paint, width - 20)
            
            for (line in wrappedLines) {
                // Rows that would pass the bottom edge are dropped. y stops advancing, so all
                // later rows are dropped as well.
                if (y + textHeightWithSpacing > height) break
                canvas.drawText(line, x, y, paint)
                y += textHeightWithSpacing
            }
        }
        
        return bitmap
    }
    
    /**
     * Wrap text to fit within max width.
     */
    private fun wrapTextToWidth(text: String, paint: Paint, maxWidth: Int): List<String> {
        // Splitting on single spaces means repeated spaces produce empty words. Empty text
        // produces no lines.
        val words = text.split(" ")
        val lines = mutableListOf<String>()
        var currentLine = StringBuilder()
        
        for (word in words) {
            val testLine = if (currentLine.isEmpty()) {
                word
            } else {
                "$currentLine $word"
            }
            
            val measuredWidth = paint.measureText(testLine)
            if (measuredWidth <= maxWidth) {
                currentLine = StringBuilder(testLine)
            } else {
                // A single word wider than maxWidth is never split; it goes on its own line and
                // overflows.
                if (currentLine.isNotEmpty()) lines.add(currentLine.toString())
                currentLine = StringBuilder(word)
            }
        }
        
        if (currentLine.isNotEmpty()) {
            lines.add(currentLine.toString())
        }
        
        return lines
    }
    
    private fun displayLogo(context: FragmentActivity) {
        // Display logo bitmap
        val logoForScreen = ExternalDisplay.screenLogoBitmap(context)
        Logger.log("LCD", "display logo on screen ${logoForScreen != null}")
        try {
            if (logoForScreen != null) {
                val manager = ILcdManager.getInstance(null)
                manager.sendLCDBitmap(logoForScreen)
            } else {
                // With no logo available, the screen is left cleared.
                clear()
            }
        } catch (e: Exception) {
            Logger.w(e)
        }
    }
    
    private fun initScreen() {
        clear()
        val manager = ILcdManager.getInstance(null)
        manager.setTextSize(TEXT_SIZE.toInt())
    }

    private fun clear() {
        ILcdManager.getInstance(null).sendLCDCommand(1)
        ILcdManager.getInstance(null).sendLCDCommand(4)
    }

    private const val LCD_WIDTH = 320
    private const val LCD_HEIGHT = 240
    private const val TEXT_SIZE = 36f
}
