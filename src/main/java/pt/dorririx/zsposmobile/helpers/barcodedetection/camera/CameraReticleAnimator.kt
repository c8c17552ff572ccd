package pt.dorririx.zsposmobile.helpers.barcodedetection.camera

import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator

/**
 * Drives the ripple around the barcode reticle while the camera is looking for a barcode: the
 * ripple grows out of the box and fades, over and over, redrawing the overlay each frame.
 */
class CameraReticleAnimator(private val graphicOverlay: GraphicOverlay) {

    /** 0 at the start of a ripple, 1 at its end. */
    var rippleProgress = 0f
        private set

    /** Opacity of the ripple: full when it starts, none when it ends. */
    val rippleAlphaScale: Float
        get() = 1f - rippleProgress

    /** How far the ripple has grown out of the box, 0..1 of its full offset. */
    val rippleSizeScale: Float
        get() = rippleProgress

    /** Stroke of the ripple: full when it starts, thin when it ends. */
    val rippleStrokeWidthScale: Float
        get() = 1f - 0.7f * rippleProgress

    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = RIPPLE_DURATION_MS
        startDelay = 0
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART
        interpolator = DecelerateInterpolator()
        addUpdateListener {
            rippleProgress = it.animatedValue as Float
            graphicOverlay.postInvalidate()
        }
    }

    fun start() {
        if (!animator.isRunning) animator.start()
    }

    fun cancel() {
        animator.cancel()
        rippleProgress = 0f
    }

    private companion object {
        const val RIPPLE_DURATION_MS = 1333L
    }
}
