/*
 * Builds padding for a toolbar. It always clears the status bar. Outside portrait it also adds
 * left and right padding, first for the display cutout and then for the navigation bars. The
 * composed block lets the modifier read the current configuration and window insets while it
 * composes, so the padding follows rotation.
 */
package pt.dorririx.zsposmobile.presentation.util

import android.content.res.Configuration
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.LayoutDirection

fun Modifier.safeAreaPaddingForToolbar(): Modifier =
    composed {
        Modifier
            .statusBarsPadding()
            .then(
                if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // In portrait, this empty Modifier adds nothing beyond the status bar padding.
                    Modifier
                } else {
                    // The two absolutePadding calls add up, so a 30dp cutout and a 48dp navigation
                    // bar on the left give 78dp. Sides are resolved as left-to-right, so they stay
                    // physical in right-to-left layouts.
                    Modifier
                        // Outside portrait, add horizontal padding from the display cutout and navigation bar insets
                        .absolutePadding(
                            left = WindowInsets.displayCutout.asPaddingValues()
                                .calculateLeftPadding(LayoutDirection.Ltr),
                            right = WindowInsets.displayCutout.asPaddingValues()
                                .calculateRightPadding(LayoutDirection.Ltr),
                        )
                        .absolutePadding(
                            left = WindowInsets.navigationBars.asPaddingValues()
                                .calculateLeftPadding(LayoutDirection.Ltr),
                            right = WindowInsets.navigationBars.asPaddingValues()
                                .calculateRightPadding(LayoutDirection.Ltr),
                        )
                },
            )
    }
