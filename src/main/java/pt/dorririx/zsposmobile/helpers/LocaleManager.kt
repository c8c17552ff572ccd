package pt.dorririx.zsposmobile.helpers

import android.content.Context
import android.content.res.Configuration
import androidx.preference.PreferenceManager
import java.util.Locale

/**
 * The app's language is the setting "prefLocale" (chosen in the regional settings); when it is not
 * set, the device's language stays.
 */
object LocaleManager {

    private const val PREF_LOCALE = "prefLocale"

    /** Returns the context with the app's language applied, for attachBaseContext. */
    @JvmStatic
    fun setLocale(context: Context): Context {
        val language = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_LOCALE, null)
        if (language.isNullOrBlank()) return context
        val locale = Locale.forLanguageTag(language.trim().replace('_', '-'))
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    /** The language code in use: the setting, else the device's. */
    @JvmStatic
    fun getLanguage(context: Context?): String {
        val language = context?.let {
            PreferenceManager.getDefaultSharedPreferences(it).getString(PREF_LOCALE, null)
        }
        return if (language.isNullOrBlank()) Locale.getDefault().language
        else Locale.forLanguageTag(language.trim().replace('_', '-')).language
    }
}
