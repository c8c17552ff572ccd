package com.dorririx.androidlib.base

import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager

/**
 * An AppCompatActivity drawn edge to edge (behind the status and navigation bars).
 *
 * While shouldSetRotationMode is true (the default), phones (smallest width under 600dp) are kept
 * in portrait; an activity that handles its own orientation sets it to false before onCreate.
 */
abstract class EdgeToEdgeActivity : AppCompatActivity() {

    /** The app's default shared preferences. */
    val prefs: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(this) }

    protected var shouldSetRotationMode = true

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        if (shouldSetRotationMode && resources.configuration.smallestScreenWidthDp < 600) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
    }
}
