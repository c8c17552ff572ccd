package pt.dorririx.zsposmobile.activities

import android.content.SharedPreferences

class PreferencesCleaner {
    companion object {
        fun clean(prefs: SharedPreferences) {
            val editor = prefs.edit()

            // Removes every stored key in one edit; apply writes asynchronously. Empty preferences
            // give an empty edit.
            val m: Map<String?, *> = prefs.getAll()
            val it: Iterator<*> = m.entries.iterator()
            while (it.hasNext()) {
                val set = it.next() as Map.Entry<*, *>
                editor.remove(set.key as String?)
            }
            editor.apply()
        }
    }
}
