/*
 * Holds component sizes for the design system, mixing a fixed dp constant with a value read from
 * resources.
 */
package pt.dorririx.zsposmobile.presentation.designSystem.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import pt.dorririx.zsposmobile.R

object ComponentDimensions {
    val toolbarHeight = 56.dp

    /**
     * The getter calls dimensionResource, so it can only be read from composable code.
     */
    val PaymentIconSize: Dp
        @Composable
        @ReadOnlyComposable
        get() = dimensionResource(R.dimen.payment_icon_size)
}
