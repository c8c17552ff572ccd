/*
 * Provides OK and Cancel labels from string resources as RowScope composable lambdas, the shape a
 * button's content slot takes, created once as top-level values.
 */
package pt.dorririx.zsposmobile.activities.exportdb.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import pt.dorririx.zsposmobile.R

internal val okButtonText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.ok))
}

internal val cancelButtonText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.cancel))
}
