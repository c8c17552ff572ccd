package pt.dorririx.zsposmobile.helpers.barcodedetection

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import androidx.core.content.ContextCompat
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.helpers.barcodedetection.camera.GraphicOverlay

/**
 * Base class for a barcode graphics.
 *
 * @property boxRect Gets the reticle box on the screen.
 */
abstract class BarcodeGraphicBase(overlay: GraphicOverlay) :
    GraphicOverlay.Graphic(overlay) {
    /**
     * Fixed once at construction from the overlay's size; an overlay not yet laid out gives an
     * empty box.
     */
    val boxRect: RectF
    val boxCornerRadius: Float

    /** Paint for the path created to draw the barcode reticle box.  */
    val pathPaint: Paint
    /**
     * Initializers run in textual order, so boxPaint must stay above eraserPaint and the init
     * block, which read its strokeWidth.
     */
    private val boxPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.reticle_ripple)
        style = Paint.Style.STROKE
        strokeWidth = context.resources.getDimensionPixelOffset(R.dimen.barcode_reticle_stroke_width).toFloat()
    }
    private val scrimPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.barcode_reticle_background)
    }
    private val eraserPaint = Paint().apply {
        strokeWidth = boxPaint.strokeWidth
        color = ContextCompat.getColor(context, R.color.box_background)
        style = Paint.Style.FILL
    }

    /** Draws the barcode reticle rect on the screen.  */
    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(boxRect, boxCornerRadius, boxCornerRadius, boxPaint)
    }

    // Centers a box of 80% of the overlay width and 35% of its height.
    private fun getBarcodeReticleBox(overlay: View): RectF {
        val overlayWidth = overlay.width.toFloat()
        val overlayHeight = overlay.height.toFloat()
        // For a 1080x1920 overlay: box 864x672 centred at (540, 960), giving left 108, top 624,
        // right 972, bottom 1296.
        val boxWidth =  80.0f * overlayWidth / 100.0f
        val boxHeight =  35.0f * overlayHeight / 100.0f
        val cx = overlayWidth / 2
        val cy = overlayHeight / 2
        return RectF(cx - boxWidth / 2, cy - boxHeight / 2, cx + boxWidth / 2, cy + boxHeight / 2)
    }

    init {
        boxCornerRadius = context.resources.getDimensionPixelOffset(R.dimen.barcode_reticle_corner_radius).toFloat()
        pathPaint = Paint().apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = boxPaint.strokeWidth
            pathEffect = CornerPathEffect(boxCornerRadius)
        }
        // Runs inside the base constructor, before any subclass properties are initialized.
        boxRect = getBarcodeReticleBox(overlay)
    }
}
