/*
 * Draws one payment type as a tappable card filled with the theme's primary colour. The icon comes
 * from the type's codigo through PaymentMode, and the name comes from its descricao. The only
 * state is the paymentType captured by the click lambda, so the caller decides what a selection
 * does.
 */
package pt.dorririx.zsposmobile.presentation.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.presentation.designSystem.theme.ComponentDimensions

/** One payment type: its mode's icon over its name; a tap hands the type to onPaymentTypeSelected. */
@Composable
fun PaymentTypeButton(
    paymentType: PaymentType,
    onPaymentTypeSelected: (PaymentType) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The click lambda hands on the same paymentType this call received. fillMaxWidth and the 8dp
    // padding are chained after the caller's modifier, so the caller's settings apply first.
    // contentColor onPrimary becomes the card's content colour, so the Icon and Text below, which
    // set no colour of their own, draw in onPrimary.
    Card(
        onClick = { onPaymentTypeSelected(paymentType) },
        modifier = modifier
            .fillMaxWidth()
            .padding(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // painterResource needs getIconForCode to return a drawable resource id. The null
            // contentDescription leaves the icon to accessibility as decoration, since the name
            // underneath already identifies the type.
            Icon(
                painter = painterResource(PaymentMode.getIconForCode(paymentType.codigo)),
                contentDescription = null,
                modifier = Modifier.size(ComponentDimensions.PaymentIconSize)
            )
            Spacer(modifier = Modifier.height(8.dp))
            // A null descricao becomes empty text, so such a card shows only its icon.
            Text(
                text = paymentType.descricao.orEmpty(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleSmall
            )
        }
    }
}
