/*
 * Draws one license row per list index as a composable lambda object for LazyColumn items. The row
 * is a full-width tappable name from zzb() that reports its index to onLicenseClick, followed by a
 * divider on every row except the last.
 */
package com.google.android.gms.oss.licenses.v2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.android.gms.internal.oss_licenses.zzt

internal class LicenseListItem(
    private val licenses: List<zzt>,
    private val onLicenseClick: (Int) -> Unit,
    private val uiState: zzau,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // An index outside licenses throws IndexOutOfBoundsException.
        val license = licenses[index]

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Because clickable comes before padding, taps anywhere in the 16 dp padded area
            // count, not just on the text.
            Text(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clickable(onClick = { onLicenseClick(index) })
                        .padding(16.dp),
                text = license.zzb(),
                style = MaterialTheme.typography.bodyLarge,
            )
            // No divider after the last entry of the loaded list.
            if (index < (uiState as zzas).zza().lastIndex) {
                // The cast throws unless uiState is a zzas, and the bound comes from zzas.zza(),
                // not licenses; with a lastIndex of 2, rows 0 and 1 get dividers.
                HorizontalDivider()
            }
        }
    }
}
