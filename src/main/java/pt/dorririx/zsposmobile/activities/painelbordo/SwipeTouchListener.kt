/*
 * Turns fling gestures on a view into one callback. onTouch passes every event to a
 * GestureDetector, whose listener works out the dominant axis of a fling. It reports the fling
 * only when both distance and speed exceed 100. All four directions end in the same
 * OnSwipeListener.onSwipe call, so a caller cannot tell the direction.
 */
package pt.dorririx.zsposmobile.activities.painelbordo

import android.content.Context
import android.view.GestureDetector
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import kotlin.math.abs

class SwipeTouchListener(ctx: Context, private val onSwipe: OnSwipeListener) :
    OnTouchListener {
    private val gestureDetector: GestureDetector

    /**
     * The detector's result is returned, so events are consumed only when the detector handles
     * them.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    private inner class GestureListener : SimpleOnGestureListener() {
        /**
         * Returning true on down is what lets GestureDetector go on and report the fling for that
         * gesture.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(
            e1: MotionEvent?, e2: MotionEvent,
            velocityX: Float, velocityY: Float
        ): Boolean {
            try {
                // e1 is nullable; if it is null, the NullPointerException is caught below and the
                // fling returns false without a swipe.
                val diffY = e2.y - e1!!.y
                val diffX = e2.x - e1.x
                // The larger displacement picks the axis. For example, diffX 150 and diffY −40 is
                // horizontal, and with velocityX 300 it is a right swipe. Equal displacements fall
                // to the vertical branch.
                if (abs(diffX) > abs(diffY)) {
                    if (abs(diffX) > SWIPE_THRESHOLD && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight()
                        } else {
                            onSwipeLeft()
                        }
                    }
                } else {
                    if (abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            onSwipeBottom()
                        } else {
                            onSwipeTop()
                        }
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
                return false
            }

            // True is returned even when the fling was too short or too slow to count as a swipe.
            return true
        }
    }

    fun onSwipeRight() {
        onSwipe.onSwipe()
    }

    fun onSwipeLeft() {
        onSwipe.onSwipe()
    }

    fun onSwipeTop() {
        onSwipe.onSwipe()
    }

    fun onSwipeBottom() {
        onSwipe.onSwipe()
    }

    interface OnSwipeListener {
        fun onSwipe()
    }

    companion object {
        /**
         * The units are raw pixels and pixels per second, not dp, so on denser screens a shorter
         * physical movement is enough.
         */
        private const val SWIPE_THRESHOLD = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 100
    }

    init {
        // GestureListener is an inner class so it can call this instance's onSwipe methods.
        gestureDetector = GestureDetector(ctx, GestureListener())
    }
}
