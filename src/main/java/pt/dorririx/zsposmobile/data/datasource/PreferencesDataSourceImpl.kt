/*
 * Backs the preference store with Android SharedPreferences, resolving each Int key through
 * Resources.getString and delegating to the String overload. Reads and writes choose the typed
 * SharedPreferences call by matching the runtime class name of the value against String, Int,
 * Boolean, Float and Long; any other type throws. Each write, removal and clear opens its own
 * editor and commits with apply, which writes to disk asynchronously.
 */
package pt.dorririx.zsposmobile.data.datasource

import android.content.SharedPreferences
import android.content.res.Resources

class PreferencesDataSourceImpl(
    private val prefs: SharedPreferences,
    private val resources: Resources,
) : PreferencesDataSource {

    override fun <T : Any> getPref(key: String, defaultValue: T) :T {
        @Suppress("UNCHECKED_CAST")
        return when (defaultValue::class.java.name) {
            String::class.java.name -> prefs.getString(key, defaultValue as? String) as T
            Int::class.javaObjectType.name -> prefs.getInt(key, defaultValue as Int) as T
            Boolean::class.javaObjectType.name -> prefs.getBoolean(key, defaultValue as Boolean) as T
            Float::class.javaObjectType.name -> prefs.getFloat(key, defaultValue as Float) as T
            Long::class.javaObjectType.name -> prefs.getLong(key, defaultValue as Long) as T
            else -> throw Exception("Unhandled returning type")
        }
    }

    override fun <T : Any> getPref(key: Int, defaultValue: T): T {
        val prefKey: String = resources.getString(key)
        return getPref(prefKey, defaultValue)
    }

    override fun getStringSet(key: String, defaultValue: Set<String>): Set<String> {
        // If SharedPreferences returns null, an empty set is returned, not defaultValue.
        return prefs.getStringSet(key, defaultValue) ?: emptySet()
    }

    override fun getStringSet(key: Int, defaultValue: Set<String>): Set<String> {
        val prefKey: String = resources.getString(key)
        return getStringSet(prefKey, defaultValue)
    }

    override fun setPref(key: String, value: Any) {
        with(prefs.edit()) {
            put(this, key ,value)
            apply()
        }
    }

    /**
     * Uses the same class-name dispatch as getPref, so a value of an unlisted type such as Double
     * throws before apply is reached and nothing is written.
     */
    private fun put(editor: SharedPreferences.Editor, key: String, value: Any) {
        when (value::class.java.name) {
            String::class.java.name -> editor.putString(key, value as String)
            Int::class.javaObjectType.name -> editor.putInt(key, value as Int)
            Boolean::class.javaObjectType.name -> editor.putBoolean(key, value as Boolean)
            Float::class.javaObjectType.name -> editor.putFloat(key, value as Float)
            Long::class.javaObjectType.name -> editor.putLong(key, value as Long)
            else -> throw Exception("Error trying to fetch "+value::class+" type -> Unhandled returning type")
        }
    }

    override fun setPref(key: Int, value: Any) {
        val prefKey: String = resources.getString(key)
        setPref(prefKey, value)
    }

    override fun remove(key: String) {
        with(prefs.edit()) {
            remove(key)
            apply()
        }
    }

    override fun remove(key: Int) {
        val prefKey: String = resources.getString(key)
        remove(prefKey)
    }

    override fun registerChangeListener(sharedPrefsChangeListener: SharedPreferences.OnSharedPreferenceChangeListener) {
        prefs.registerOnSharedPreferenceChangeListener(sharedPrefsChangeListener)
    }

    override fun unRegisterChangeListener(sharedPrefsChangeListener: SharedPreferences.OnSharedPreferenceChangeListener) {
        prefs.unregisterOnSharedPreferenceChangeListener(sharedPrefsChangeListener)
    }

    override fun clearPref() {
        with(prefs.edit()) {
            // clear removes every key in this SharedPreferences file, including keys not written
            // through this class.
            clear()
            apply()
        }
    }
}
