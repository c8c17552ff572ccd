/*
 * Sealed set of screen states: idle, disabled, a document pending for one order (with a NIF-prompt
 * flag and nullable client code), or orders waiting to print.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.ui

import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderComplete

sealed interface ZSRoiState {

    data object Idle : ZSRoiState
    data object Disabled : ZSRoiState
    data class CreateDocument(
        val order: ZSRoiDbOrderComplete,
        val shouldAskNIF: Boolean,
        val clientCode: Int?,
    ) : ZSRoiState

    data class OrdersToPrint(val orders: List<ZSRoiDbOrderComplete>) : ZSRoiState
}
