/*
 * Builds Auth credentials from two sources: document credentials from the default shared
 * preferences, and series credentials from the stored configuration for the current user's store.
 */
package pt.dorririx.zsposmobile.api.zsdis

import android.app.Application

import androidx.preference.PreferenceManager

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.model.request.Auth
import pt.dorririx.zsposmobile.db.tables.DbAdapterATConfig
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao

object ZsdisAuthorization {
    fun getAuthorizationForDocCIUS(app : Application) : Auth {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(app)
        // Missing keys fall back to empty strings.
        val username = sharedPref.getString(app.getString(R.string.pref_key_cius_username), "") as String
        val password = sharedPref.getString(app.getString(R.string.pref_key_cius_password), "") as String

        return Auth(secret = password, username = username)
    }

    fun getAuthorizationForSeriesAT() : Auth {
        val storeCode = DbAdapterSessao.getCurrentUserStoreCode()

        val config = DbAdapterATConfig.getATConfig(storeCode)

        // If no config exists for the store code, both username and password are null.
        val username = config?.user
        val password = config?.password

        return Auth(secret = password, username = username)
    }
}
