/*
 * Clean-data request body; the repository always sends it with these defaults.
 */
package pt.dorririx.zsposmobile.api.zstools

data class CleanStoreRequest(
    val keepCards: Boolean = false,
    val initializeCards: Boolean = true,
    val keepCardsClient: Boolean = true
)
