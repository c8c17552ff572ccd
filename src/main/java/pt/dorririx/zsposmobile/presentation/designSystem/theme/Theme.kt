/*
 * Maps the app's colour resources into a Material 3 light colour scheme and installs it, with
 * Typography, around content. Only lightColorScheme is used, so the same scheme applies whether or
 * not the system is in dark mode.
 */
package pt.dorririx.zsposmobile.presentation.designSystem.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import pt.dorririx.zsposmobile.R

/**
 * The app's Compose theme: the md_theme_* colors of the resources (the same ones the view theme
 * uses) and the app Typography.
 */
@Composable
fun ZSPOSMobileTheme(content: @Composable () -> Unit) {
    // colorResource reads each value through the current Context's resources, so any qualified
    // resource variants are still picked by Android. The scheme is rebuilt on every composition of
    // this function because it is not remembered. Roles not named here, such as scrim, keep
    // lightColorScheme's default values.
    val colorScheme = lightColorScheme(
        primary = colorResource(R.color.md_theme_primary),
        onPrimary = colorResource(R.color.md_theme_onPrimary),
        primaryContainer = colorResource(R.color.md_theme_primaryContainer),
        onPrimaryContainer = colorResource(R.color.md_theme_onPrimaryContainer),
        inversePrimary = colorResource(R.color.md_theme_inversePrimary),
        secondary = colorResource(R.color.md_theme_secondary),
        onSecondary = colorResource(R.color.md_theme_onSecondary),
        secondaryContainer = colorResource(R.color.md_theme_secondaryContainer),
        onSecondaryContainer = colorResource(R.color.md_theme_onSecondaryContainer),
        tertiary = colorResource(R.color.md_theme_tertiary),
        onTertiary = colorResource(R.color.md_theme_onTertiary),
        tertiaryContainer = colorResource(R.color.md_theme_tertiaryContainer),
        onTertiaryContainer = colorResource(R.color.md_theme_onTertiaryContainer),
        background = colorResource(R.color.md_theme_background),
        onBackground = colorResource(R.color.md_theme_onBackground),
        surface = colorResource(R.color.md_theme_surface),
        onSurface = colorResource(R.color.md_theme_onSurface),
        surfaceVariant = colorResource(R.color.md_theme_surfaceVariant),
        onSurfaceVariant = colorResource(R.color.md_theme_onSurfaceVariant),
        inverseSurface = colorResource(R.color.md_theme_inverseSurface),
        inverseOnSurface = colorResource(R.color.md_theme_inverseOnSurface),
        error = colorResource(R.color.md_theme_error),
        onError = colorResource(R.color.md_theme_onError),
        errorContainer = colorResource(R.color.md_theme_errorContainer),
        onErrorContainer = colorResource(R.color.md_theme_onErrorContainer),
        outline = colorResource(R.color.md_theme_outline),
        outlineVariant = colorResource(R.color.md_theme_outlineVariant),
        surfaceBright = colorResource(R.color.md_theme_surfaceBright),
        surfaceDim = colorResource(R.color.md_theme_surfaceDim),
        surfaceContainer = colorResource(R.color.md_theme_surfaceContainer),
        surfaceContainerHigh = colorResource(R.color.md_theme_surfaceContainerHigh),
        surfaceContainerHighest = colorResource(R.color.md_theme_surfaceContainerHighest),
        surfaceContainerLow = colorResource(R.color.md_theme_surfaceContainerLow),
        surfaceContainerLowest = colorResource(R.color.md_theme_surfaceContainerLowest),
    )
    // Descendants read these through MaterialTheme.colorScheme and MaterialTheme.typography; for
    // example, PaymentTypeButton's card uses primary and onPrimary. No shapes are passed, so
    // MaterialTheme.shapes.medium, which the dialog cards use, keeps the Material default.
    MaterialTheme(colorScheme = colorScheme, typography = Typography, content = content)
}
