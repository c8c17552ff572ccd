/*
 * Draws a warning card that lists items still waiting for synchronisation and offers a button to
 * start it. The caller passes in a map of labels to counts and a click callback. Each map entry
 * becomes a chevron row with the key's text and its value. The card holds no state of its own, so
 * the caller decides when the data changes and what a sync does. The preview feeds it a
 * three-entry sample map.
 */
package pt.dorririx.zsposmobile.activities.exportdb.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.MessageResource

@Composable
fun PendingSyncCard(pendingData: Map<MessageResource, String>,
                    onSyncClick: () -> Unit,
                    modifier: Modifier = Modifier
){

    val cardBackground = Color(0xFFFCF3D2)
    val cardContent    = Color( 0xFF222222) // ou MaterialTheme.colorScheme.onSurface para seguir o tema
    val iconTint   = Color(0xFFFFAA00)
    // sombraCard is used twice: at full opacity as the button's fill, and at 12% alpha for the
    // divider.
    val sombraCard = Color(0xFFFFD600)

    // The caller's modifier comes first, so anything it sets is applied before the full-width and
    // 16dp top-padding modifiers added here.
    Card(
        modifier = modifier.fillMaxWidth().padding(top = 16.dp),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 6.dp),
    )  {

        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The sync icon reuses the same string resource as the button label for its
                // content description, so screen readers announce it as sync.
                Icon(
                    imageVector = Icons.Default.Sync,
                    contentDescription = stringResource(id = R.string.sync),
                    modifier = Modifier.padding(end = 16.dp),
                    tint = iconTint
                )
                // weight(1f) gives this text column whatever width is left after the icon, so long
                // titles wrap instead of pushing past the card edge.
                Column( modifier= Modifier.weight(1f) ) {
                    Text(
                        text = stringResource(id = R.string.pending_items_sync),
                        color = cardContent,
                        fontWeight = FontWeight.Bold,
                        fontSize = 18.sp,
                    )
                    Spacer( modifier = Modifier.height(6.dp))
                    Text(
                        text = stringResource(R.string.sync_to_avoid_data_loss),
                        color = cardContent.copy(alpha = 0.80f),
                        fontSize = 15.sp

                    )
                }
            }

            Spacer( modifier = Modifier.height(8.dp))

            // One row is drawn per map entry, in the map's iteration order; mapOf keeps insertion
            // order. With an empty map no rows appear, but the header, divider and button still
            // show.
            pendingData.forEach {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 6.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null contentDescription marks the chevron as decorative, because the text
                    // beside it carries the meaning.
                    Icon(
                        imageVector = Icons.Filled.ChevronRight,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = iconTint
                    )
                    // Each row shows the key's asString() text, a colon, then the value. For
                    // example, the value "5" in the preview appears after the products label as ":
                    // 5".
                    Text(
                        text = "${it.key.asString()}: ${it.value}",
                        modifier = Modifier
                            .padding(start = 10.dp)
                            .weight(1f),
                        color = cardContent,
                        fontSize = 15.sp
                    )
                }
            }

            HorizontalDivider(
                modifier = Modifier,
                color = sombraCard.copy(alpha = 0.12f)
            )

            Button(onClick = onSyncClick,
                   shape = RoundedCornerShape(8.dp),
                   colors = ButtonDefaults.buttonColors(
                            containerColor = sombraCard,
                            contentColor = cardContent,
                    ),
                    modifier = Modifier.align(Alignment.End),
            ) {
                Text(stringResource(R.string.sync))
            }

        }
    }
}

/**
 * The wide desktop frame with a 1.5 font scale shows how the rows and title wrap under enlarged
 * text.
 */
@Preview(
    showBackground = true, showSystemUi = true,
    device = Devices.DESKTOP,
    widthDp= 921,
    heightDp = 450,
    fontScale= 1.5f,)
@Composable
private fun PendingSyncCardPreview(){

    val pending = mapOf<MessageResource, String>(
        MessageResource.ResourceString(R.string.products_sync) to "5",
        MessageResource.ResourceString(R.string.documents_sync) to "2",
        MessageResource.ResourceString(R.string.ofertas_synced) to "8",
    )

    // An empty lambda is passed, so tapping the button in the preview does nothing.
    PendingSyncCard(pending, {}, Modifier)
}
