/*
 * Removes every key from the given SharedPreferences in one editor and commits the change with
 * apply(), which updates memory at once and writes to disk in the background.
 */
package pt.dorririx.zsposmobile.activities

import android.content.SharedPreferences

class PreferencesCleaner {
    companion object {
        fun clean(prefs: SharedPreferences) {
            val editor = prefs.edit()

            val all: Map<String?, *> = prefs.getAll()
            val iterator: Iterator<*> = all.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next() as Map.Entry<*, *>
                editor.remove(entry.key as String?)
            }
            editor.apply()
        }
    }
}
