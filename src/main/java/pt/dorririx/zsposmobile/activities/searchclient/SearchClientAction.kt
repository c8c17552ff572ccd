/*
 * Models the events a client-search screen can emit as one closed set, so a handler can match
 * every case with an exhaustive when.
 */
package pt.dorririx.zsposmobile.activities.searchclient

sealed interface SearchClientAction {
    data class OnClientSelected(val client: UiClient) : SearchClientAction
    data object NewClientClick : SearchClientAction
    data object OnCanceled : SearchClientAction
    data object OnOK : SearchClientAction
    data object OnCountryCodeClick : SearchClientAction
    data class OnNewClientCreated(val clientCode: Int) : SearchClientAction
    data class CountryCodeSelected(val countryCode: String) : SearchClientAction
    /**
     * rfid defaults to false, so only callers that pass it mark text as RFID-sourced.
     */
    data class FieldTextChanged(val field: SearchClientField, val text: String, val rfid : Boolean =false) : SearchClientAction
    data class OnNifFieldTouch(val focused: Boolean) : SearchClientAction
    data class OnNifFromSecondaryDisplay(val nif: String) : SearchClientAction
}
