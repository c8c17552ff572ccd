/*
 * Shows one row of a sync progress list, built from a sync step or from plain display values. The
 * overload that takes a SyncStep turns the step's direction and status into an icon, an optional
 * count and an optional error text. It then hands these to the stateless overload, which lays out
 * the icon, count, entity name, red error line and a thin divider. The two previews render the row
 * both ways.
 */
package pt.dorririx.zsposmobile.activities.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.api.zapi.sync.SyncStep
import pt.dorririx.zsposmobile.api.zapi.sync.SyncStepDown
import pt.dorririx.zsposmobile.api.zapi.sync.SyncStepUp
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.SyncBlockType

@Composable
fun SyncEntityRow(item: SyncStep) {
    // The count exists only on Success, so rows still syncing or failed show no number.
    val itemCount = when (val s = item.status) {
        is BlockStatus.Success -> s.itemsSynced
        else -> null
    }

    // Direction picks the up or down icon family and status picks the variant; any status other
    // than Success or Error, such as Syncing, gets the progress icon.
    val iconResId = when (item) {
        is SyncStepUp -> when (item.status) {
            is BlockStatus.Success -> R.drawable.cloud_up_ok2
            is BlockStatus.Error -> R.drawable.cloud_up_error2
            else -> R.drawable.cloud_up_progress2
        }
        is SyncStepDown -> when (item.status) {
            is BlockStatus.Success -> R.drawable.cloud_down_ok2
            is BlockStatus.Error -> R.drawable.cloud_down_error2
            else -> R.drawable.cloud_down_progress2
        }
    }

    // When the status carries no errors this is null and no red line is drawn.
    val errorMessage = item.status.errors?.message

    SyncEntityRow(
        entityName = item.block.uiName,
        itemCount = itemCount,
        iconRes = iconResId,
        errorMessage = errorMessage
    )
}


/**
 * entityName is a string resource id, and the defaults let previews omit arguments.
 */
@Composable
fun SyncEntityRow(
    entityName: Int = R.string.syncing,
    itemCount: Int? = null,
    iconRes: Int = R.drawable.cloud_down_ok2,
    errorMessage: String? = null
) {
    Column (
        modifier = Modifier
            .background(color = Color.White)
            .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ){
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start, modifier = Modifier.fillMaxWidth() ) {
            Image(
               painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(30.dp)
            )
            // The spacer sits inside let so that a missing count leaves no extra gap beside the
            // icon.
            itemCount?.let {
                Spacer(modifier = Modifier.width(8.dp))
                // A count of 120 shows "120" in bold, while a Success with 0 items shows "0" in
                // normal weight.
                Text(
                    text = "$itemCount",
                    fontWeight = if (itemCount > 0) FontWeight.Bold else FontWeight.Normal,
                    color = Color.Black
                )

            }
            Spacer(modifier = Modifier.width(8.dp))
            Column() {
                Text(
                    text = stringResource(entityName),
                    fontWeight = if ((itemCount?:0) > 0) FontWeight.Bold else FontWeight.Normal,
                    color = Color.Black
                )

                errorMessage?.let { error ->
                    Text(
                        text = error,
                        color = Color.Red
                    )
                }

            }


        }
        // Bottom padding is zero, so this spacer alone sets the gap above the divider.
        Spacer(modifier = Modifier.height(8.dp))

        HorizontalDivider(thickness = 0.5.dp, color = Color(0xFFCCCCCC))
    }

}

@Preview(
    name = "Terminal Teclado",
    showBackground = true)
@Composable
fun SyncEntityRowPreview() {
    // Positional arguments give a bold "120" beside the product name and no error line.
    SyncEntityRow(R.string.products_sync,120,R.drawable.cloud_down_ok2 )
}

@Preview(
    name = "Terminal Teclado",
    showBackground = true)
@Composable
fun SyncEntityRowPreview2() {
    // A Syncing upload step shows the upload progress icon with no count.
    val syncStep = SyncStepUp(SyncBlockType.Products, BlockStatus.Syncing)
    SyncEntityRow(syncStep )
}
