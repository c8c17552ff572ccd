/*
 * Provides the texts, icons and button contents for the profile screens as composable lambdas kept
 * in one object, so every caller gets the same instance on each composition. The receivers match
 * the slots each one fills. The empty-list message uses LazyGridItemScope, so it can only be
 * emitted as a lazy grid item. Button contents use RowScope, and labels and icons take no
 * receiver. Texts come from string resources. Paddings, sizes and colours are fixed here rather
 * than read from the theme, apart from the two typography styles.
 */
package pt.dorririx.zsposmobile.activities.settings.profiles

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pt.dorririx.zsposmobile.R

object TabsPrefProfilesSingletons {
    /**
     * Filling the full width and centring the text places the empty-state message in the middle of
     * the grid row rather than at its start.
     */
    internal val noSavedProfilesText: @Composable LazyGridItemScope.() -> Unit =
        {
            Text(
                text = stringResource(R.string.no_saved_profiles),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
        }

    internal val newProfileButtonText: @Composable RowScope.() -> Unit =
        {
            Text(text = stringResource(R.string.new_perfil), modifier = Modifier.padding(8.dp))
        }
    internal val applyProfileButtonText: @Composable RowScope.() -> Unit =
        {
            Text(
                text = stringResource(R.string.apply_perfil),
                modifier = Modifier.padding(8.dp)
            )
        }
    /**
     * The sync image comes first, with a null description so accessibility services skip it as
     * decorative, and then the label. The 8 dp end padding separates the two inside the row.
     */
    internal val syncProfileButtonContent: @Composable RowScope.() -> Unit =
        {
            Image(
                painter = painterResource(id = R.drawable.ic_sync_white_24dp),
                contentDescription = null,
                modifier = Modifier.padding(end = 8.dp)
            )
            Text(
                text = stringResource(R.string.sync_com_api),
                modifier = Modifier.padding(8.dp)
            )
        }
    /**
     * Padding of 12 dp horizontally and 4 dp vertically, together with the labelMedium style,
     * keeps this label compact around the word.
     */
    internal val activeLabel: @Composable () -> Unit =
        {
            Text(
                text = stringResource(R.string.active),
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                style = MaterialTheme.typography.labelMedium
            )
        }
    internal val editProfileIcon: @Composable () -> Unit =
        {
            Image(
                imageVector = Icons.Filled.EditNote, contentDescription = "",
                modifier = Modifier.size(32.dp)
            )
        }
    /**
     * The colour is fixed to black and the size to 16 sp, so this text does not follow theme
     * changes. deleteProfileText uses the same values, so the two entries look alike.
     */
    internal val editProfileText: @Composable () -> Unit =
        {
            Text(
                text = stringResource(R.string.update_current_profile),
                modifier = Modifier.padding(4.dp),
                color = Color.Black,
                fontSize = 16.sp
            )
        }
    internal val deleteProfileIcon: @Composable () -> Unit =
        {
            Image(
                imageVector = Icons.Filled.DeleteForever, contentDescription = "",
                modifier = Modifier.size(32.dp)
            )
        }
    internal val deleteProfileText: @Composable () -> Unit =
        {
            Text(
                text = stringResource(R.string.delete),
                modifier = Modifier.padding(4.dp),
                color = Color.Black,
                fontSize = 16.sp
            )
        }

}
