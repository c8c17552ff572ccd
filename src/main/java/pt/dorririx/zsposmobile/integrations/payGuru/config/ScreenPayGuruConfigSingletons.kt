/*
 * Holds two composable lambdas that each draw the cancel icon tinted with the theme's primary
 * colour; as object fields, each lambda is created once and shared by every caller.
 */
package pt.dorririx.zsposmobile.integrations.payGuru.config

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import pt.dorririx.zsposmobile.R

internal object ScreenPayGuruConfigSingletons {
  // Cancel icon tinted with the primary colour, described as "clear"
  internal val clearIconLambda1: @Composable () -> Unit = {
    Icon(painterResource(id = R.drawable.ic_cancel), contentDescription =
        stringResource(id = R.string.clear), tint =
        MaterialTheme.colorScheme.primary)
  }

  /**
   * Same icon, description and tint as clearIconLambda1, but a separate instance, so editing one
   * does not change the other.
   */
  internal val clearIconLambda2: @Composable () -> Unit = {
    Icon(painterResource(id = R.drawable.ic_cancel), contentDescription =
        stringResource(id = R.string.clear), tint =
        MaterialTheme.colorScheme.primary)
  }
}
