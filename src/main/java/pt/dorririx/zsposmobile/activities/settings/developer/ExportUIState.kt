/*
 * Holds the current export state, which starts as Idle.
 */
package pt.dorririx.zsposmobile.activities.settings.developer

data class ExportUIState(
    val state: ExportOperationState = ExportOperationState.Idle
)
