/*
 * Closed set of one-off events for the client search screen; because the interface is sealed, a
 * when over it can be exhaustive without an else branch.
 */
package pt.dorririx.zsposmobile.activities.searchclient

sealed interface SearchClientScreenEvent {
    /**
     * Carries the numeric code of the chosen client.
     */
    data class ClientSelected(val clientCode: Int): SearchClientScreenEvent
    data class Toast(val message: Int): SearchClientScreenEvent
    data object CreateNewClient : SearchClientScreenEvent
    data object ShowCountryPickerDialog : SearchClientScreenEvent
    data object Canceled : SearchClientScreenEvent
    data object ShowDefaultExternalDisplay : SearchClientScreenEvent
    data object ShowClientExternalDisplay : SearchClientScreenEvent
}
