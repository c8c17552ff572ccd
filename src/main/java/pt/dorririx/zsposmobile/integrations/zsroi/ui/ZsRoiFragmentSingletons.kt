package pt.dorririx.zsposmobile.integrations.zsroi.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.filled.AttachMoney
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Print
import androidx.compose.runtime.Composable
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import pt.dorririx.zsposmobile.R

// Stateless composable pieces shared by the ZS ROI fragment screens.
object ZsRoiFragmentSingletons {
    /**
     * Each value is built once when the object is first used, so every caller gets the same lambda
     * instance.
     */
    val motiveLabel: @Composable () -> Unit = @androidx.compose.runtime.Composable {
        androidx.compose.material3.Text(
            text = androidx.compose.ui.res.stringResource(R.string.motivo),
        )
    }
    val otherPreparationTimeLabel: @Composable () -> Unit = @androidx.compose.runtime.Composable {
        androidx.compose.material3.Text(
            text = androidx.compose.ui.res.stringResource(R.string.other_preparation_time),
        )
    }
    val minutesLabel: @Composable () -> Unit = @androidx.compose.runtime.Composable {
        androidx.compose.material3.Text(
            text = androidx.compose.ui.res.stringResource(R.string.minutes),
            color = androidx.compose.material3.MaterialTheme.colorScheme.onSurface,
        )
    }
    /**
     * The ColumnScope receiver lets this be passed directly as a Card's content. The inner Column
     * handles the centring and spacing.
     */
    val loadingOrdersContent: @Composable ColumnScope.() -> Unit = @androidx.compose.runtime.Composable {
        androidx.compose.foundation.layout.Column(
            modifier = androidx.compose.ui.Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
            horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally,
        ) {
            androidx.compose.material3.CircularProgressIndicator(
                modifier = androidx.compose.ui.Modifier.size(56.dp),
            )
            androidx.compose.material3.Text(
                text = androidx.compose.ui.res.stringResource(R.string.loading_orders),
                modifier = androidx.compose.ui.Modifier.padding(top = 16.dp),
            )
        }
    }
    /**
     * Copying the default card colors replaces only the container color, so the other card colors
     * keep their theme defaults.
     */
    val loadingOrdersCard: @Composable () -> Unit = @androidx.compose.runtime.Composable {
        androidx.compose.material3.Card(
            modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
            shape = androidx.compose.foundation.shape.RoundedCornerShape(8.dp),
            colors = androidx.compose.material3.CardDefaults.cardColors().copy(
                containerColor = Color.White,
            ),
            content = loadingOrdersContent,
        )
    }
    /**
     * The RowScope receiver matches slots that lay their content out in a row.
     */
    val okButtonContent: @Composable RowScope.() -> Unit = @androidx.compose.runtime.Composable {
        androidx.compose.material3.Text(
            text = androidx.compose.ui.res.stringResource(R.string.ok),
            fontSize = 18.sp,
        )
    }
    /**
     * Full width with centred alignment puts the label in the middle of whatever width its
     * container gives. It uses the bodySmall size and style but always draws in Normal weight.
     */
    val cancelLabel: @Composable () -> Unit = @androidx.compose.runtime.Composable {
        androidx.compose.material3.Text(
            text = androidx.compose.ui.res.stringResource(R.string.anular),
            modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
            color = Color.White,
            fontSize = androidx.compose.material3.MaterialTheme.typography.bodySmall.fontSize,
            fontStyle = androidx.compose.material3.MaterialTheme.typography.bodySmall.fontStyle,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Normal,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center,
        )
    }
    /**
     * Clip comes before background so the yellow fill is cut to the rounded shape; a 36dp corner
     * radius on a 36dp box makes it a full circle. Padding comes after background, so it shrinks
     * only the glyph (36 − 2×8 = 20dp) while the circle stays 36dp.
     */
    val closeDialogIcon: @Composable () -> Unit = @androidx.compose.runtime.Composable {
        androidx.compose.material3.Icon(
            imageVector = androidx.compose.material.icons.Icons.Default.Close,
            contentDescription = "Close Dialog",
            modifier = androidx.compose.ui.Modifier
                .size(36.dp)
                .clip(androidx.compose.foundation.shape.RoundedCornerShape(36.dp))
                .background(androidx.compose.ui.res.colorResource(R.color.material_yellow))
                .padding(8.dp),
        )
    }
    val retryInvoiceButtonContent: @Composable RowScope.() -> Unit = @androidx.compose.runtime.Composable {
        androidx.compose.material3.Text(
            text = androidx.compose.ui.res.stringResource(R.string.retry_invoice),
            color = Color.White,
        )
        // Size is applied before the start padding, so the 8dp gap comes out of the 30dp box and
        // leaves the glyph 22dp wide.
        androidx.compose.material3.Icon(
            imageVector = androidx.compose.material.icons.Icons.Default.AttachMoney,
            contentDescription = "Retry Invoice",
            modifier = androidx.compose.ui.Modifier
                .size(30.dp)
                .padding(start = 8.dp),
            tint = Color.DarkGray,
        )
    }
    val reprintButtonContent: @Composable RowScope.() -> Unit = @androidx.compose.runtime.Composable {
        androidx.compose.material3.Text(
            text = androidx.compose.ui.res.stringResource(R.string.reimprimir),
            color = Color.White,
        )
        // Same sizing as the retry icon: the 8dp gap is taken from the 30dp box.
        androidx.compose.material3.Icon(
            imageVector = androidx.compose.material.icons.Icons.Default.Print,
            contentDescription = "Reprint Order",
            modifier = androidx.compose.ui.Modifier
                .size(30.dp)
                .padding(start = 8.dp),
            tint = Color.DarkGray,
        )
    }
}
