/*
 * Provides null-tolerant helpers for activities and contexts: one starts an activity by class, two
 * show short or long toasts, and one brings this app's task to the front.
 */
package pt.dorririx.zsposmobile.tools

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import pt.dorririx.zsposmobile.helpers.Logger

/**
 * Mark: To Open activities
 */
fun <T : Activity> Activity?.openActivity(clss: Class<out T>) {
    // A null receiver skips the start silently, and the Intent names the target class explicitly.
    this?.startActivity(Intent(this, clss))
}

/**
 * Mark: Toasts
 */
fun Context?.toastShort(message: String) {
    // A null context shows nothing, and Toast.makeText needs a thread with a Looper, normally the
    // main thread.
    this?.let {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}

fun Context?.toastLong(message: String) {
    this?.let {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}

/**
 * Picks the first app task whose base activity belongs to this package. When none matches, nothing
 * moves, and any exception is only logged.
 */
fun AppCompatActivity.moveTaskToFront() {
    try {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        am.appTasks.firstOrNull { it.taskInfo.baseActivity?.packageName == packageName }?.moveToFront()
    } catch (e: Exception) {
         Logger.w(e)
    }
}
