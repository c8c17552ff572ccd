/*
 * Wraps another Interactions callback so that completion first communicates the series to the
 * ATCUD service. Cancellation passes straight through, while done reports true to the wrapped
 * callback only if that communication succeeds.
 */
package pt.dorririx.zsposmobile.activities.main

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.models.DocType

class SerieInteractions(val call: MainActivity.Interactions, val activity: MainActivity, val serie: String, val docType: DocType, val date: String) : MainActivity.Interactions {
    override fun canceled() {
        call.canceled()
    }

    override fun done(complete: Boolean) {
        activity.mainViewModel.communicateSerieForATCUD(serie, docType, date) { success, error ->
            if (success) {
                call.done(true)
            } else {
                // On failure, a warning shows the document type description and the returned
                // error, then done(false) is passed on.
                UIToolkit.showDialog(
                    activity, DialogType.WARNING, activity.getString(R.string.info),
                    activity.getString(R.string.error_getting_atcud_service, docType.getDescricao(activity)) + " \n" + error
                )
                call.done(false)
            }
        }
    }
}
