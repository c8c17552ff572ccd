/*
 * Looks up a Portuguese tax number online and hands the result to a listener. checkNIF filters the
 * input and reads the enable flag and key from default shared preferences. It then shows a
 * progress dialog, runs checkNIFWithService on the IO dispatcher and delivers the parsed
 * NifResponse on Main. A null result means the check was skipped or failed. The shared job field
 * lets only one lookup run at a time.
 */
package pt.dorririx.zsposmobile.integrations.nifpt

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager

import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.mpesa.httpclient.Http
import pt.dorririx.zsposmobile.integrations.mpesa.httpclient.HttpPost

import java.net.URLEncoder

object NifPTChecker {

    interface NifPTListener {
        fun onNifPTChecked(nifResponse: NifResponse?)
    }

    private var job: Job? = null
    /**
     * Each early exit calls the callback synchronously with null on the caller's thread; a call
     * made while the previous job is still active also gets null instead of waiting.
     */
    fun checkNIF(nif: String?, scope: CoroutineScope, context: FragmentActivity?, callback: NifPTListener) {
        if (nif.isNullOrEmpty() || job?.isActive == true || context == null)
            return callback.onNifPTChecked(null)

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val enableNifPt = prefs.getBoolean(context.getString(R.string.prefEnableNifPt), false)
        val keyNifPT = prefs.getString(context.getString(R.string.prefNifPtKey), "")

        if (!enableNifPt || keyNifPT.isNullOrEmpty()) {
            return callback.onNifPTChecked(null)
        }

        // Only NIFs starting with these digits are checked online
        when (nif[0]) {
            '5' -> {
            }
            '6' -> {
            }
            '8' -> {
            }
            '9' -> {
            }
            else -> {
                return callback.onNifPTChecked(null)
            }
        }

        // The dialog is shown on the caller's thread and dismissed on Main when the check ends,
        // after the callback if it runs.
        val pd: AlertDialog = UIToolkit.showProgressDialogCompat(context, messageId = R.string.checkingNIFOnline)
        // Stored in job so the guard above rejects overlapping calls; failures inside the service
        // call come back as null, not exceptions.
        job = scope.launch(Dispatchers.IO) {
            try {
                val response = checkNIFWithService(nif, keyNifPT)
                // Update User Interface
                withContext(Dispatchers.Main) {
                    callback.onNifPTChecked(response)
                }
            } finally {
                // A destroyed activity has already removed the dialog's window; dismissing it then throws
                context.runOnUiThread { if (!context.isDestroyed) pd.dismiss() }
            }
        }
    }

    /**
     * Returns null unless the reply is HTTP 200 with a body whose result contains "success" and
     * whose records object has an entry keyed by this NIF; any exception, JSON errors included, is
     * logged and also yields null.
     */
    private fun checkNIFWithService(nif: String, keyNifPT: String): NifResponse? {
        try {
            // Both values are URL-encoded, so an & or space in the key cannot split the query.
            val url = "https://www.nif.pt/?json=1&q=" + URLEncoder.encode(nif, "UTF-8") +
                    "&key=" + URLEncoder.encode(keyNifPT, "UTF-8")

            val http: Http = HttpPost(url)
                    .setHeader("Accept", "application/json")
                    .setHeader("User-Agent", "Android-ZSPosMobile")
                    .setFollowRedirects(true)

            val statusCode: Int = http.execute()
            val responseBody = http.responseBody
            Logger.w("NIF PT statusCode:$statusCode responseBody:$responseBody")
            if (statusCode == 200 && !responseBody.isNullOrEmpty()) {
                val jsonObject = JSONObject(responseBody)
                val result = jsonObject.getString("result")

                if (result.contains("success")) {
                    val records = jsonObject.getJSONObject("records")
                    if (records.length() > 0 && records.has(nif)) {
                        val objectNif = records.getJSONObject(nif)
                        // Re-serialises the record and lets Gson map its fields onto NifResponse.
                        return Gson().fromJson(objectNif.toString(), NifResponse::class.java)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(e)
        }
        return null
    }

}
