package pt.dorririx.zsposmobile.helpers.barcodedetection.camera

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/**
 * Transparent view laid over the camera preview that draws a list of graphics (the barcode
 * reticle). Graphics are added and cleared from any thread; invalidate() redraws them.
 */
class GraphicOverlay(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val lock = Any()
    private val graphics = ArrayList<Graphic>()

    /** One item drawn on the overlay. */
    abstract class Graphic(protected val overlay: GraphicOverlay) {
        protected val context: Context = overlay.context

        /** Draws the graphic on the overlay's canvas. */
        abstract fun draw(canvas: Canvas)
    }

    fun clear() {
        synchronized(lock) { graphics.clear() }
        postInvalidate()
    }

    fun add(graphic: Graphic) {
        synchronized(lock) { graphics.add(graphic) }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val toDraw = synchronized(lock) { graphics.toList() }
        toDraw.forEach { it.draw(canvas) }
    }
}
