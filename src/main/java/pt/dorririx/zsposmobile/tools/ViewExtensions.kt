package pt.dorririx.zsposmobile.tools

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.appbar.MaterialToolbar
import java.io.File
import java.text.NumberFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.TextWatch

/* #########################################################################
   ###################----CURRENT FILE FUNCTIONS----########################
   ######################################################################### */

// Fade In the view with 350ms duration
fun View.fadeIn() {
    alpha = 0f // Start with alpha 0
    visibility = View.VISIBLE

    animate()
        .alpha(1f)
        .setDuration(350)
        .withEndAction {
            visibility = View.VISIBLE // Keep visible after animation
        }
}

// Fade Out the view with 350ms duration
fun View.fadeOut() {
    alpha = 1f // Start fully visible
    visibility = View.VISIBLE

    animate()
        .alpha(0f)
        .setDuration(350)
        .withEndAction {
            visibility = View.GONE // Hide after animation
        }
}

// Fade in the view, wait, then fade out the view
fun View.fadeInOutTop(duration: Long = 300, inToOutDelay: Long = 2200) {
    alpha = 0f // Start with alpha 0
    // translationY values are absolute, so the view moves from -50 to +50, a 100px drop, and goes
    // back to -50 when fading out.
    translationY = -50f // Start above the desired position
    visibility = View.VISIBLE

    animate()
        .alpha(1f)
        .translationY(50f) // Move to desired position
        .setDuration(duration)
        .withEndAction {
            // Wait for a specified time, then fade out
            CoroutineScope(Dispatchers.Main).launch {
                // This runs on the main dispatcher because the second animate() must be started
                // from the UI thread.
                delay(inToOutDelay) // Total time visible (duration + delay)
                animate()
                    .alpha(0f)
                    .translationY(-50f) // Move back up
                    .setDuration(duration)
                    .withEndAction {
                        visibility = View.GONE // Hide after fading out
                    }
            }
        }
}

// Wait for layout to be drawn
inline fun View.waitForLayoutDrawn(crossinline action: () -> Unit) {
    val vto = viewTreeObserver
    vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The captured observer can die when the view is re-attached. The listener is then
            // removed from the view's current observer, and action does not run on that pass.
            if (vto.isAlive) {
                vto.removeOnGlobalLayoutListener(this)
                action()
            } else {
                // The vto is no longer alive, so we need to remove the listener from the view
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    })
}

fun View.animateHeightTo(finalHeight: Int) {
    val animator = ValueAnimator.ofInt(layoutParams.height, finalHeight)
    animator.duration = 250 // 250ms
    animator.addUpdateListener {
        layoutParams.height = it.animatedValue as Int
        // Reassigning layoutParams requests a new layout, so each animated height is actually
        // applied.
        layoutParams = layoutParams
    }
    animator.start()
}

fun TextView.startCountAnimation(upTo: Float) {
    val startValue: Number = try {
        val numberFormat = NumberFormat.getNumberInstance()
        // Parsing uses the default locale. Unparseable text starts the count from 0.
        numberFormat.parse(text.toString()) ?: 0.0
    } catch (e: Exception) {
        0.0
    }
    val animator = ValueAnimator.ofFloat(startValue.toFloat(), upTo)
    animator.duration = 500
    animator.addUpdateListener {
        val value = it.animatedValue as Float
        text = value.roundToStr()
    }
    animator.start()
}

fun View.setDebounceClickListener(debounceTime: Long = 1000L, action: () -> Unit) {
    var lastClickTime: Long = 0

    setOnClickListener {
        val currentTime = System.currentTimeMillis()
        // lastClickTime starts at 0, so the first click always passes. With 1000ms, clicks at t
        // and t+900 run the action once.
        if (currentTime - lastClickTime > debounceTime) {
            lastClickTime = currentTime
            action()
        }
    }
}

// Disables the given buttons for 1s after a click on this view
fun View.setDebounceClickListener(
    scope: CoroutineScope,
    buttons: Array<View>? = null,
    onClick: () -> Unit
) {
    var isClickEnabled = true
    this.setOnClickListener {
        if (isClickEnabled) {
            isClickEnabled = false
            buttons?.forEach { it.isEnabled = false }
            // This view stays enabled even if it is in buttons, so repeat clicks on it are blocked
            // only by isClickEnabled.
            this@setDebounceClickListener.isEnabled = true
            scope.launch {
                delay(1000)
                buttons?.forEach { it.isEnabled = true }
                isClickEnabled = true
            }
            onClick()
        }
    }
}

fun EditText.addEmailValidator() {
    addTextChangedListener(object : TextWatch {
        override fun afterTextChanged(s: Editable) {
            // Wait for 500ms before running validation to avoid instant validation while typing
            Handler(Looper.getMainLooper()).postDelayed({
                val email = s.toString()
                // Empty input counts as invalid, so the error shows once the field is cleared.
                if (email.isEmpty() || !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    error = context.getString(R.string.invalid_email) // Set error only when invalid
                } else {
                    error = null // Remove error if valid
                }
            }, 500) // 500ms delay to avoid instant validation flickering
        }
    })
}

fun View?.getBitmap(): Bitmap? {
    if(this==null) return null

    // A zero width or height would make createBitmap throw, so null is returned instead.
    if (width == 0 || height == 0)
        return null

    var bitmap: Bitmap? = null

    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = android.graphics.Canvas(bitmap)
    // Without a background, the bitmap is filled with white so transparent areas are not left
    // empty.
    background?.draw(canvas)
        ?: canvas.drawColor(android.graphics.Color.WHITE)
    draw(canvas)
    return bitmap
}

fun Uri.isGif(context : Context): Boolean {
    // A null MIME type gives false.
    return context.contentResolver.getType(this) == "image/gif"
}

fun File.isGIF(): Boolean {
    var type: String? = null
    try {
        val url = toURI().toURL()
        val urlConnection = url.openConnection()
        // If anything fails, type stays null and the result is false.
        type = urlConnection.contentType
        urlConnection.getInputStream().close()
    } catch (ex: Exception) {
        //nothing
    }
    return type == "image/gif"
}

// Show back navigation icon (when navigating back)
fun MaterialToolbar.showNavigationIcon() {
    val typedValue = TypedValue()
    val theme = context.theme
    theme.resolveAttribute(android.R.attr.homeAsUpIndicator, typedValue, true)
    setNavigationIcon(typedValue.resourceId)
}

// Hide back navigation icon (when at the main page)
fun MaterialToolbar.hideNavigationIcon() {
    navigationIcon = null // Removes the back icon
}
