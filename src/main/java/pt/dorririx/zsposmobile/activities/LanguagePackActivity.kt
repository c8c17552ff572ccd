/*
 * A base activity that wraps its context with LocaleManager, sets up an edge-to-edge window that
 * keeps the screen on, and chooses the screen orientation from a shared preference. onCreate
 * restores the saved rotation fields and starts a sensor listener that records the nearest Surface
 * rotation in currentRotation and screenRotated. It also registers a preference listener that
 * calls setRotationMode again whenever the rotate key changes. onDestroy undoes both
 * registrations, and onSaveInstanceState stores the rotation fields for the next onCreate.
 * applyOverrideConfiguration keeps only the override's uiMode and takes every other field from the
 * base context's configuration.
 */
package pt.dorririx.zsposmobile.activities

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.OrientationEventListener
import android.view.Surface
import android.view.WindowManager
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.ZSPosMobile
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.LocaleManager
import pt.dorririx.zsposmobile.helpers.Logger

abstract class LanguagePackActivity : AppCompatActivity() {
    companion object {
        /**
         * Bundle keys written in onSaveInstanceState and read back in onCreate.
         */
        private const val KEY_CURRENT_ROTATION = "currentRotation"
        private const val KEY_SCREEN_ROTATED = "screenRotated"
    }

    /**
     * Holds the context as it was before LocaleManager wrapped it; reading it before
     * attachBaseContext runs throws UninitializedPropertyAccessException.
     */
    lateinit var originalContext: Context
    //accesso a muitas sharedpreferences setadas na ZSPosMobile e aqui acedo com o prefs que já esta "ready" 
    @Deprecated("Inject the PreferencesDataSource  in the viewmodel or Repository")
    @JvmField
    val prefs: SharedPreferences = ZSPosMobile.prefs
    /**
     * -1 means no sensor reading yet; after that it holds one of the Surface.ROTATION_* values, so
     * the first reading always sets screenRotated to true.
     */
    internal var currentRotation = -1

    @JvmField
    var screenRotated = false
    /**
     * Subclasses set this to false to stop setRotationMode from changing the requested
     * orientation, including the call made in onCreate.
     */
    @JvmField protected var shouldSetRotationMode = true

    override fun attachBaseContext(newBase: Context) {
        originalContext = newBase
        super.attachBaseContext(LocaleManager.setLocale(newBase))
    }


    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        val statusBar = SystemBarStyle.auto(
            Color.TRANSPARENT,
            Color.TRANSPARENT
        )
        val navigationBar = SystemBarStyle.auto(
            ContextCompat.getColor(this, R.color.transparent_black_50),
            ContextCompat.getColor(this, R.color.transparent_black_50)
        )
        enableEdgeToEdge(
            statusBarStyle = statusBar,
            navigationBarStyle = navigationBar
        )
        // On R and later, content may extend into the cutout on every edge; on P and Q, only the
        // short edges are allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }


        // The saved values are restored before the listener is enabled, so the first new reading
        // is compared with the rotation from before recreation.
        if (savedInstanceState != null) {
            currentRotation = savedInstanceState.getInt(KEY_CURRENT_ROTATION)
            screenRotated = savedInstanceState.getBoolean(KEY_SCREEN_ROTATED)
        }
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable()
        }
        // The listener is registered before the first call, and the initial mode uses the
        // preference with a default of false.
        prefs.registerOnSharedPreferenceChangeListener(sharedPrefsChangeListener)
        setRotationMode(prefs.getBoolean(getString(R.string.pref_key_allow_screen_rotate), false))

        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        resetTitle()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes what onCreate enabled, so the sensor and the app-wide prefs object no longer hold
        // this activity.
        orientationListener.disable()
        prefs.unregisterOnSharedPreferenceChangeListener(sharedPrefsChangeListener)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt(KEY_CURRENT_ROTATION, currentRotation)
        outState.putBoolean(KEY_SCREEN_ROTATED, screenRotated)
    }

    // screen recording doesnt work anymore
    fun enableSecureWindow() = window.setFlags(
        WindowManager.LayoutParams.FLAG_SECURE,
        WindowManager.LayoutParams.FLAG_SECURE
    )

    /**
     * Reads the label resource from this activity's manifest entry; 0 means there is no label and
     * the title is left as it is, and lookup failures are only logged.
     */
    private fun resetTitle() {
        try {
            val label = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA).labelRes
            if (label != 0) {
                setTitle(label)
            }
        } catch (e: Exception) {
            Logger.w(e)
        }
    }

    /**
     * On tablets, allowRotate gives USER orientation and otherwise forces landscape; phones are
     * forced to portrait whatever allowRotate is. The requested orientation is changed only when
     * it differs from the current one. On failure it logs both orientation ints, and the inner
     * catch keeps a logging error from hiding the original exception.
     */
    protected fun setRotationMode(allowRotate: Boolean) {
        if (shouldSetRotationMode) {
            try {
                val oldOrientation = getRequestedOrientation()
                if (Global.isTablet(this@LanguagePackActivity)) {
                    if (allowRotate) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
                    } else {
                        if (oldOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                        }
                    }
                } else {
                    if (oldOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    }
                }
            } catch (e: Exception) {
                try {
                    Logger.s(
                        """
                        Requested Orientation Int = ${getRequestedOrientation()}
                        Orientation Int = ${getResources().configuration.orientation}
                        """.trimIndent()
                    )
                } catch (e: Exception) {
                }

                Logger.e(e)
            }
        }
    }

    private val sharedPrefsChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            if (key != null && key == getString(R.string.pref_key_allow_screen_rotate)) {
                // A null key is ignored, and so is any key other than the rotate preference.
                val allowRotate = sharedPreferences?.getBoolean(key, false) ?: false
                setRotationMode(allowRotate)
            }
        }
    /**
     * Lazy, so it is built on first use in onCreate, after the base context has been attached.
     */
    private val orientationListener: OrientationEventListener by lazy {
        object : OrientationEventListener(this) {
            init {
                Logger.w("OrientationEventListener init")
            }

            // maps the sensor angle to the nearest Surface rotation and flags a change
            override fun onOrientationChanged(angle: Int) {
                if (angle != OrientationEventListener.ORIENTATION_UNKNOWN) {
                    val current: Int
                    // Each 90° bucket is centred on a rotation; for example, angle 100 gives
                    // ROTATION_90, and both 330 and 10 fall through to ROTATION_0.
                    if (angle in 45..<135) {
                        current = Surface.ROTATION_90
                    } else if (angle in 135..<225) {
                        current = Surface.ROTATION_180
                    } else if (angle in 225..<315) {
                        current = Surface.ROTATION_270
                    } else {
                        current = Surface.ROTATION_0
                    }
                    // Reflects only the latest reading: true when the bucket changed since the
                    // previous reading, and false again once a later reading stays in the same
                    // bucket.
                    screenRotated = currentRotation != current
                    currentRotation = current
                }
            }
        }
    }

    /**
     * The override's uiMode is kept, and every other field is replaced with the base context's
     * configuration.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (overrideConfiguration != null) {
            val uiMode = overrideConfiguration.uiMode
            overrideConfiguration.setTo(getBaseContext().resources.configuration)
            overrideConfiguration.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

}
