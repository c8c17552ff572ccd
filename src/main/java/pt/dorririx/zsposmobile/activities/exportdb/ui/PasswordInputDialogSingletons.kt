/*
 * Keeps the export password dialog's label, error text and button texts as composable lambdas in
 * an object property each, so each is built once; the two without a receiver fit plain content
 * slots and the two with RowScope fit button content slots.
 */
package pt.dorririx.zsposmobile.activities.exportdb.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import pt.dorririx.zsposmobile.R

/**
 * Labels/conteúdo usados no diálogo de password de exportação.
 */
internal object PasswordInputDialogSingletons {
    val passwordLabel: @Composable (() -> Unit) = {
        Text(stringResource(R.string.password_label))
    }

    /**
     * Style and error color are read from the current MaterialTheme at composition, so they follow
     * whichever theme wraps the dialog.
     */
    val invalidPasswordText: @Composable (() -> Unit) = {
        Text(stringResource(R.string.invalid_password), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error)
    }

    val cancelButtonText: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(android.R.string.cancel))
    }

    /**
     * Only the OK text sets its own color, onPrimary; both button texts use Android framework
     * strings instead of app resources.
     */
    val okButtonText: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(android.R.string.ok), color = MaterialTheme.colorScheme.onPrimary)
    }
}
