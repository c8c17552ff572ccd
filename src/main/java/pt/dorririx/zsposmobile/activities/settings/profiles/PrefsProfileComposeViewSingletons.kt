/*
 * Supplies a title, a back arrow, a more-options icon and a reset label as composable lambdas held
 * in one object, so each use receives the same instance rather than a new one. The title and the
 * icon descriptions come from string resources. Both icons share one fixed styling.
 */
package pt.dorririx.zsposmobile.activities.settings.profiles

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import pt.dorririx.zsposmobile.R

object PrefsProfileComposeViewSingletons {
    internal val resetText: @Composable () -> Unit =
        {
            Text(
                text = "Reset",
            )
        }

    /**
     * The tint is fixed to white whatever the theme. The description comes from string resources,
     * so screen readers announce the icon in the app's language.
     */
    internal val backIcon: @Composable () -> Unit =
        {
            Icon(
                painter = painterResource(R.drawable.ic_arrow_back),
                contentDescription = stringResource(R.string.back),
                tint = Color.White,
            )
        }

    internal val titleText: @Composable () -> Unit =
        {
            Text(
                text = stringResource(R.string.perfis_de_conf),
            )
        }

    internal val moreOptionsIcon: @Composable () -> Unit =
        {
            Icon(
                painter = painterResource(R.drawable.ic_more_vert),
                contentDescription = stringResource(R.string.options),
                tint = Color.White,
            )
        }
}
