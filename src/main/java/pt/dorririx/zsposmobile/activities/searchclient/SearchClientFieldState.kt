/*
 * Immutable state of a client search field; defaults mean empty text, no clients, no error, not
 * loading and unlocked.
 */
package pt.dorririx.zsposmobile.activities.searchclient

import pt.dorririx.zsposmobile.common.MessageResource

data class SearchClientFieldState(
    val fieldText: String = "",
    val clientList: List<UiClient> = listOf(),
    val isLoading: Boolean = false,
    val errorMessage: MessageResource? = null,
    val isLocked: Boolean = false
)
