/*
 * Configures the shared GenericCredentialsDialog by supplying its title, the preference keys for
 * the username and password, and their default values; all dialog behaviour comes from the parent
 * class.
 */
package pt.dorririx.zsposmobile.activities.views

import android.content.Context
import androidx.lifecycle.Lifecycle
import pt.dorririx.zsposmobile.R

class DialogCIUSCredentials(
    lifecycle: Lifecycle,
    context: Context?,
    onDone: (() -> Unit)?
) : GenericCredentialsDialog(lifecycle, context, onDone) {
    override val dialogTitle = R.string.title_dialog_auth_saphety
    override val prefUserNameKey = R.string.pref_key_cius_username
    override val prefUserPasswordKey = R.string.pref_key_cius_password
    override val defaultUserName = "api@vendor.example"
    override val defaultPassword = "YOUR_CIUS_PASSWORD"
}
