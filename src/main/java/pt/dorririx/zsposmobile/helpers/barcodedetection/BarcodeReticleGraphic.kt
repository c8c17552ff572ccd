/*
 * Draws a ripple ring around the barcode reticle box after the base graphic is drawn. On each
 * redraw, the animator's current progress sets the ring's opacity, its stroke width and how far
 * outside boxRect it sits, so successive overlay redraws show the animation's frames.
 */
package pt.dorririx.zsposmobile.helpers.barcodedetection

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.core.content.ContextCompat
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.helpers.barcodedetection.camera.CameraReticleAnimator
import pt.dorririx.zsposmobile.helpers.barcodedetection.camera.GraphicOverlay

/** The reticle box with the animator's ripple growing out of it. */
class BarcodeReticleGraphic(
    overlay: GraphicOverlay,
    private val animator: CameraReticleAnimator
) : BarcodeGraphicBase(overlay) {

    private val ripplePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = ContextCompat.getColor(context, R.color.reticle_ripple)
    }
    /**
     * The resource colour's own alpha is kept here, so each frame scales from it and not from the
     * previous frame's already reduced alpha.
     */
    private val rippleColorAlpha = ripplePaint.alpha
    private val rippleSizeOffset =
        context.resources.getDimensionPixelOffset(R.dimen.barcode_reticle_ripple_size_offset).toFloat()
    private val rippleStrokeWidth =
        context.resources.getDimensionPixelOffset(R.dimen.barcode_reticle_ripple_stroke_width).toFloat()

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Example: with alpha 255 and progress 0.4, rippleAlphaScale is 0.6 and the alpha becomes
        // 153.
        ripplePaint.alpha = (rippleColorAlpha * animator.rippleAlphaScale).toInt()
        ripplePaint.strokeWidth = rippleStrokeWidth * animator.rippleStrokeWidthScale
        // The ring grows outward by the same offset on all four sides, so its rectangle is twice
        // the offset wider and taller than the box.
        val offset = rippleSizeOffset * animator.rippleSizeScale
        val rippleRect = RectF(
            boxRect.left - offset,
            boxRect.top - offset,
            boxRect.right + offset,
            boxRect.bottom + offset
        )
        canvas.drawRoundRect(rippleRect, boxCornerRadius, boxCornerRadius, ripplePaint)
    }
}
