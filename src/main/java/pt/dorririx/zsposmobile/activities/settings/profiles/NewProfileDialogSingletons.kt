/*
 * Holds a profile-name label and cancel and save texts as composable lambdas kept in one object,
 * so every use gets the same instance; each reads its text from string resources when composed.
 */
package pt.dorririx.zsposmobile.activities.settings.profiles

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import pt.dorririx.zsposmobile.R

object NewProfileDialogSingletons {

    internal val profileNameLabel: @Composable () -> Unit =
        {
            Text(text = stringResource(R.string.nome_do_perfil))
        }
    /**
     * The RowScope receiver lets this lambda and the next fill a row-scoped content slot, such as
     * a Material3 Button's content.
     */
    internal val cancelButtonText: @Composable RowScope.() -> Unit =
        {
            Text(text = stringResource(R.string.cancel))
        }
    internal val saveButtonText: @Composable RowScope.() -> Unit =
        {
            Text(text = stringResource(R.string.save))
        }
}
