/*
 * Builds Auth credentials from the default shared preferences, with one method for the CIUS
 * document service and one for the AT series service. Each method looks up its preference keys
 * from string resources, reads a username and a password, and falls back to an empty string when a
 * key was never saved.
 */
package pt.dorririx.zsposmobile.api

import android.app.Application

import androidx.preference.PreferenceManager

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.model.request.Auth

object ZsdisAuthorization {

    fun getAuthorizationForDocCIUS(app: Application): Auth {
        val pref = PreferenceManager.getDefaultSharedPreferences(app)
        val usernameKey = app.getString(R.string.pref_key_cius_username)
        val username: String = pref.getString(usernameKey, "")!!
        val passwordKey = app.getString(R.string.pref_key_cius_password)
        val password: String = pref.getString(passwordKey, "")!!
        // Auth takes the password first and the username second, the same order in both methods.
        return Auth(password, username)
    }

    fun getAuthorizationForSeriesAT(app: Application):Auth {
        val pref = PreferenceManager.getDefaultSharedPreferences(app)
        val usernameKey = app.getString(R.string.pref_key_series_at_username)
        val username: String = pref.getString(usernameKey, "")!!
        val passwordKey = app.getString(R.string.pref_key_series_at_password)
        val password: String = pref.getString(passwordKey, "")!!
        return Auth(password, username)
    }
}
