/*
 * Resolves string resources in the locale set by Global's CountryRules. It falls back to the
 * context's own resources when no locale is set or when the localized lookup throws.
 */
package pt.dorririx.zsposmobile.helpers

import android.content.Context
import android.content.res.Configuration

fun Context.getLocalizedStr(res: Int, formatArgs: Any? = null): String {
    return if (Global.getInstance().CountryRules == null || Global.getInstance().CountryRules.getLocale() == null) {
        if (formatArgs != null)
            // A non-null formatArgs is passed as a single vararg element, so it fills only one
            // placeholder.
            this.resources?.getString(res, formatArgs)!!
        else
            this.resources?.getString(res)!!
    } else
        try {
            // Works on a copy of the configuration, so changing the locale leaves this context's
            // own resources as they were.
            val configuration = Configuration(this.resources.configuration)
            configuration.setLocale(Global.getInstance().CountryRules.getLocale())
            val context = this.createConfigurationContext(configuration)
            if (formatArgs != null)
                context.getString(res, formatArgs)
            else
                context.getString(res)
        } catch (ex: Exception) {
            if (formatArgs != null)
                this.resources?.getString(res, formatArgs)!!
            else
                this.resources?.getString(res)!!
        }
}

/** [getLocalizedStr] called as a plain function, with the context first. */
@JvmName("getLocalizedStrOf")
fun getLocalizedStr(context: Context, res: Int, formatArgs: Any? = null): String =
    context.getLocalizedStr(res, formatArgs)
