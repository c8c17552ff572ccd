/*
 * Starts the customer-facing presentation on a secondary display and loads the logo shown there.
 * init looks up presentation-category displays. If it finds none, it shows a toast and returns
 * null. Otherwise it shows a SecondaryScreenPresentation on the first display found and logs a
 * show failure without rethrowing it. Both logo loaders read the file named by
 * AbstractSettingsFragment.Logo.Screen.fileRef from the app's external pictures directory, falling
 * back to the bundled zslogo2. They do this only when the logo-screen preference is unset, "none"
 * or "true", and give no logo for any other value or an exception.
 */
package pt.dorririx.zsposmobile.integrations.display

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.hardware.display.DisplayManager
import android.os.Environment
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import java.io.File
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.AbstractSettingsFragment
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.tools.isGIF

object ExternalDisplay {

    fun init(
        context: AppCompatActivity,
        viewmodel: SecondaryPresentationViewModel,
        lcdModel: ExternalDisplayModel
    ): SecondaryScreenPresentation? {
        val displayManager = ContextCompat.getSystemService(
            context,
            DisplayManager::class.java
        )
        // Null when the DisplayManager service is unavailable; isNullOrEmpty covers that case as
        // well as an empty array.
        val presentationDisplays = displayManager?.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION)

        return if (presentationDisplays.isNullOrEmpty()) {
            Toast.makeText(
                context,
                R.string.second_display_not_found,
                Toast.LENGTH_LONG
            ).show()
            null
        } else {
            val secondScreenPresentation = SecondaryScreenPresentation(
                context, presentationDisplays[0], viewmodel, lcdModel
            )
            if (!secondScreenPresentation.isShowing) {
                try {
                    // A failed show is only logged, so the caller still receives the presentation
                    // even though it may not be on screen.
                    secondScreenPresentation.show()
                } catch (e: Exception) {
                    Logger.w("Error showing presentation", e)
                }
            }
            secondScreenPresentation
        }
    }

    fun screenLogoBitmap(context: Context): Bitmap? {
        //get preferences
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val path = prefs.getString(
            context.getString(R.string.pref_key_selected_logo_screen), "none"
        )
        // The default "none" means an unset preference also takes this path. Any other stored
        // value skips straight to returning null.
        if (path == "none" || path == "true") {
            try {
                val file = File(
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    AbstractSettingsFragment.Logo.Screen.fileRef
                )
                if (file.exists()) {
                    // decodeFile gives null for a file it cannot decode, so a present but
                    // unreadable file yields null, not the bundled logo.
                    return BitmapFactory.decodeFile(file.absolutePath)
                } else {
                    Logger.log("the file does not exist - " + file.absolutePath)
                    return BitmapFactory.decodeResource(context.resources, R.drawable.zslogo2)
                }
            } catch (e:Exception) {
                Logger.w(e)
            }
        }
        return null
    }

    fun screenLogoDrawable(context: Context): Pair<Drawable?, Boolean> {
        //get preferences
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val path = prefs.getString(
            context.getString(R.string.pref_key_selected_logo_screen), "none"
        )
        if (path == "none" || path == "true") {
            try {
                val file = File(
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    AbstractSettingsFragment.Logo.Screen.fileRef
                )
                if (file.exists()) {
                    // The second value tells the caller whether the file is a GIF. createFromPath
                    // gives null for an undecodable file.
                    return Pair(Drawable.createFromPath(file.absolutePath),file.isGIF())
                } else {
                    Logger.log("the file does not exist - " + file.absolutePath)
                    // The bundled fallback is always reported as not a GIF.
                    return Pair(ContextCompat.getDrawable(context,R.drawable.zslogo2),false)
                }
            } catch (e:Exception) {
                Logger.w(e)
            }
        }
        return Pair(null,false)
    }

}
