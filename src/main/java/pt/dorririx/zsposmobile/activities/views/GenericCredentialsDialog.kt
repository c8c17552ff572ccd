/*
 * Shows a user name and password pair read from the default shared preferences, requires both to
 * be non-empty, and writes them back before closing. Subclasses supply the preference key
 * resources and the title; onCreate builds the view, wires the listeners and ties the dialog to
 * the parent lifecycle so it closes when that lifecycle is destroyed. Each way of closing goes
 * through dismiss, which runs onDone at most once.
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
import androidx.preference.PreferenceManager
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.databinding.DialogCredentialsGenericBinding

/**
 * The context must be non-null, since the !! throws before the dialog exists.
 */
abstract class GenericCredentialsDialog(
    private val parentLifecycle: Lifecycle,
    context: Context?,
    private var onDone: (() -> Unit)?
) : AppCompatDialog(context!!, R.style.AppThemeDialog) {

    /**
     * String resource ids that context.getString turns into the actual preference keys for reading
     * and saving.
     */
    abstract val prefUserNameKey: Int
    abstract val prefUserPasswordKey: Int
    abstract val defaultUserName: String
    abstract val defaultPassword: String

    abstract val dialogTitle: Int

    init {
        // Touching outside does not close the dialog, so only the buttons or the parent's
        // destruction can dismiss it.
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.inflate<DialogCredentialsGenericBinding>(
            layoutInflater,
            R.layout.dialog_credentials_generic,
            null,
            false
        )
        setContentView(binding.root)
        // esconder o título por defeito da Dialog
        findViewById<View>(R.id.title)?.visibility = View.GONE

        binding.tvTitle.text = context.getString(dialogTitle)

        binding.tilPass.setEndIconTintList(
            ContextCompat.getColorStateList(context, R.color.eye_toggle))

        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
        // A missing preference yields an empty string, so the field starts blank.
        val appUserName =
            sharedPrefs.getString(context.getString(prefUserNameKey), "") as String
        val appUserPassword =
            sharedPrefs.getString(context.getString(prefUserPasswordKey), "") as String
        binding.inputUserName.setText(appUserName)
        binding.inputPassword.setText(appUserPassword)
        // Clears a validation error as soon as the user edits the field.
        binding.inputUserName.doAfterTextChanged {
            if (binding.inputUserName.error != null) binding.inputUserName.error = null
        }

        binding.inputPassword.doAfterTextChanged {
            if (binding.inputPassword.error != null) binding.inputPassword.error = null
        }
        binding.btnOK.setOnClickListener {
            // Errors are reset first and the checks return early, so only the first empty field is
            // flagged: with both empty, only the user name shows the error.
            binding.inputUserName.error = null
            binding.inputPassword.error = null

            val userName = binding.inputUserName.text.toString()
            if (userName.isEmpty()) {
                binding.inputUserName.error = context.getString(R.string.InvalidData)
                return@setOnClickListener
            }
            val password = binding.inputPassword.text.toString()
            if (password.isEmpty()) {
                binding.inputPassword.error = context.getString(R.string.InvalidData)
                return@setOnClickListener
            }

            // Each commit writes synchronously, so both values are stored before the toast appears
            // and the dialog closes.
            sharedPrefs.edit().putString(context.getString(prefUserNameKey), userName).commit()
            sharedPrefs.edit().putString(context.getString(prefUserPasswordKey), password).commit()
            Toast.makeText(context, R.string.credentials_saved, Toast.LENGTH_SHORT).show()
            dismiss()
        }

        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        // The observer removes itself on ON_DESTROY, then dismisses so the dialog does not outlive
        // its parent.
        parentLifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    this@GenericCredentialsDialog.parentLifecycle.removeObserver(this)
                    this@GenericCredentialsDialog.dismiss()
                }
            }

        })

    }

    /**
     * onDone is cleared after its first call, so a later dismiss, such as on parent destruction
     * after OK, does not run it again.
     */
    override fun dismiss() {
        super.dismiss()
        onDone?.invoke()
        onDone = null
    }
}
