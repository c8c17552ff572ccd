/*
 * Renders the content area of a license list screen as a composable function object that takes the
 * caller's inner padding. The hasLicenses flag, fixed at construction, is checked first. When it
 * is false, a centered no-licenses message is shown and uiState is never read. Otherwise,
 * uiState.value selects what to show: a spinner for zzat, an error-colored message from zza() for
 * zzar, or a LazyColumn built by zzu for zzas.
 */
package com.google.android.gms.oss.licenses.v2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.google.android.gms.oss.licenses.R

internal class LicenseListBody(
    private val hasLicenses: Boolean,
    private val onLicenseClick: (Int) -> Unit,
    private val uiState: State<zzau>,
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override operator fun invoke(innerPadding: PaddingValues) {
        // Padding comes before fillMaxSize, so the box fills only the area left inside
        // innerPadding.
        Box(
            modifier = Modifier.padding(innerPadding).fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            if (!hasLicenses) {
                Text(
                    text = stringResource(R.string.no_licenses_available),
                    modifier = Modifier.align(Alignment.Center),
                )
            } else {
                // Reading value during composition subscribes this call to the State, so any
                // change to uiState recomposes it and can switch branches.
                when (val value = uiState.value) {
                    is zzat -> {
                        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    }

                    is zzar -> {
                        Text(
                            text = value.zza(),
                            modifier = Modifier.align(Alignment.Center),
                            color = MaterialTheme.colorScheme.error,
                        )
                    }

                    is zzas -> {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            content = remember(value, onLicenseClick) { zzu(value, onLicenseClick) },
                        )
                    }
                }
            }
        }
    }
}
