/*
 * Declares a key-value preference store. Each read, write and removal has two forms, one taking a
 * String key and one taking an Int key, and the store also offers change-listener registration and
 * a full clear.
 */
package pt.dorririx.zsposmobile.data.datasource

import android.content.SharedPreferences

interface PreferencesDataSource {
    fun <T : Any> getPref(key: String, defaultValue: T): T
    /**
     * In the implementation below, an Int key is turned into its String key through
     * Resources.getString.
     */
    fun <T : Any> getPref(key: Int, defaultValue: T): T
    fun getStringSet(key: String, defaultValue: Set<String>): Set<String>
    fun getStringSet(key: Int, defaultValue: Set<String>): Set<String>
    fun setPref(key: String, value: Any)
    fun setPref(key: Int, value: Any)
    fun remove(key: String)
    fun remove(key: Int)
    fun registerChangeListener(sharedPrefsChangeListener: SharedPreferences.OnSharedPreferenceChangeListener)
    fun unRegisterChangeListener(sharedPrefsChangeListener: SharedPreferences.OnSharedPreferenceChangeListener)
    fun clearPref()
}
