/*
 * Bundles a payment click with its fast-mode type and optional order, client code and Zicket card.
 * zsRoiOrder and zicketCardNumber have no defaults, so callers must pass them.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import pt.dorririx.zsposmobile.integrations.zsroi.ui.ZSRoiState
import pt.dorririx.zsposmobile.models.FastModeTypeClass

data class PaymentClickWrapper(
    val clicked: Boolean = false,
    val type: FastModeTypeClass = FastModeTypeClass(),
    val zsRoiOrder: ZSRoiState.CreateDocument?,
    val clientCode: Int? = null,
    val zicketCardNumber: String?,
    val firstZicketTopup: Boolean = false
)
