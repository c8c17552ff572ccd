/*
 * Opens SearchCliente with no input and turns its result into a Cliente or null. parseResult
 * returns the client only when the result code is RESULT_OK and the intent carries CLIENT_EXTRA,
 * so a cancelled or empty result gives null.
 */
package pt.dorririx.zsposmobile.common

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import pt.dorririx.zsposmobile.activities.SearchCliente
import pt.dorririx.zsposmobile.models.Cliente

class SearchClientContract: ActivityResultContract<Void?, Cliente?>() {
    override fun createIntent(context: Context, input: Void?): Intent {
        return Intent(context, SearchCliente::class.java)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Cliente? {
        return if (resultCode == RESULT_OK && intent?.hasExtra(CLIENT_EXTRA) == true) {
            intent.getSerializableExtra(CLIENT_EXTRA) as Cliente?
        } else null
    }

    companion object {
        /**
         * The returned intent must store a Serializable Cliente under this key for parseResult to
         * read it.
         */
        const val CLIENT_EXTRA = "cliente"
    }
}
