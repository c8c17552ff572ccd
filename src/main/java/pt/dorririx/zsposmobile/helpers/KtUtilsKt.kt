/*
 * Opens a fixed contact web page with an ACTION_VIEW intent. If starting the activity throws, for
 * example when no app can handle the intent, it shows an error dialog that includes the same
 * address.
 */
@file:JvmName("KtUtilsKt")

package pt.dorririx.zsposmobile.helpers

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import pt.dorririx.zsposmobile.R

fun openZSWebpage(context: FragmentActivity)
{
	try {
		context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.posvendor.example/contact")))
	} catch (e: Exception) {
		UIToolkit.showDialog(context, DialogType.ERROR, context.getString(R.string.error),context.getString(R.string.browser_not_found,"https://www.posvendor.example/contact"), context.getString(R.string.ok))
	}
}
