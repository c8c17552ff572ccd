/*
 * Shows a modal dialog for viewing and replacing the stored username and secret for the series
 * authorization, prefilled from ZsdisAuthorization. On OK, both fields must be non-empty. The pair
 * is then written through DbAdapterATConfig under the current store code, and the dialog closes.
 * Every way of closing goes through dismiss, which runs onDone at most once: OK, Cancel, or the
 * parent lifecycle reaching ON_DESTROY.
 */
package pt.dorririx.zsposmobile.activities.views

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.model.request.Auth
import pt.dorririx.zsposmobile.api.zsdis.ZsdisAuthorization
import pt.dorririx.zsposmobile.databinding.DialogCredentialsGenericBinding
import pt.dorririx.zsposmobile.db.tables.DbAdapterATConfig
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore

class DialogSeriesATCredentials(
    private val parentLifecycle: Lifecycle,
    context: Context,
    private var onDone: (() -> Unit)?
) : AppCompatDialog(
    context, R.style.AppThemeDialog
) {

    init {
        setCanceledOnTouchOutside(false)
    }

    private val dialogTitle = R.string.title_dialog_auth_at_series
    private val defaultUserName = "599999993/0037"
    private val defaultPassword = "<password>"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.inflate<DialogCredentialsGenericBinding>(
            layoutInflater, R.layout.dialog_credentials_generic, null, false
        )
        setContentView(binding.root)
        // Hides the framework title view when one exists, so only the layout's own tvTitle shows a
        // heading.
        findViewById<View?>(R.id.title)?.visibility = View.GONE

        binding.tvTitle.text = context.getString(dialogTitle)
        binding.tilPass.setEndIconTintList(
            ContextCompat.getColorStateList(context, R.color.eye_toggle))

        val auth = ZsdisAuthorization.getAuthorizationForSeriesAT()
        // A null username or secret becomes an empty field, which the OK handler rejects until the
        // user types a value.
        val username = auth.username ?: ""
        val password = auth.secret ?: ""
        binding.inputUserName.setText(username)
        binding.inputPassword.setText(password)

        binding.inputUserName.doAfterTextChanged {
            // Clears the error set by OK as soon as the user edits the field, so a stale message
            // does not stay visible.
            if (binding.inputUserName.error != null) binding.inputUserName.error = null
        }
        binding.inputPassword.doAfterTextChanged {
            if (binding.inputPassword.error != null) binding.inputPassword.error = null
        }

        binding.btnOK.setOnClickListener {
            // Errors are reset first so only the field failing now shows a message; checking stops
            // at the first empty field, username before password.
            binding.inputUserName.error = null
            binding.inputPassword.error = null

            val userState = binding.inputUserName.text.toString()
            if (userState.isEmpty()) {
                binding.inputUserName.error = context.getString(R.string.InvalidData)
                return@setOnClickListener
            }

            val password = binding.inputPassword.text.toString()
            if (password.isEmpty()) {
                binding.inputPassword.error = context.getString(R.string.InvalidData)
                return@setOnClickListener
            }

            val loja = DbAdapterStore.getCurrentStoreCode()
            // Auth takes the password first and the username second.
            val auth = Auth(password, userState)

            // The store code is read at click time, so the credentials are saved for whichever
            // store is current when OK is pressed.
            DbAdapterATConfig.updateUserPass(loja, auth)
            Toast.makeText(context, R.string.credentials_saved, Toast.LENGTH_SHORT).show()
            dismiss()
        }

        binding.btnCancel.setOnClickListener { dismiss() }
        // Close the dialog together with the screen that opened it
        parentLifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The observer removes itself before dismissing, so it runs once and the
                    // parent lifecycle stops holding a reference to the dialog.
                    parentLifecycle.removeObserver(this)
                    dismiss()
                }
            }
        })
    }

    override fun dismiss() {
        super.dismiss()
        // Clearing onDone after the first call means a second dismiss, such as OK followed by the
        // parent's ON_DESTROY, does not run it again.
        onDone?.invoke()
        onDone = null
    }
}
