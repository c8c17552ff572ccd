/*
 * Lets the user edit, check and save SMTP settings kept in the default SharedPreferences, and send
 * a test email with printed files attached. onCreate inflates the layout, and setupLayout wires
 * the port watcher and the buttons before filling the fields from stored values. OK and the test
 * button both read the fields into an SMTPConfig and pass it through areAllFieldsValid, which
 * marks bad fields and saves the settings when every check passes. The optional callback hears
 * true on OK and false on Cancel, and it is cleared on dismiss.
 */
package pt.dorririx.zsposmobile.smtp

import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.fragments.InsertEmailDialog
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.common.OnDone
import pt.dorririx.zsposmobile.databinding.SmtpSettingsLayoutBinding
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.printer.PrintTest
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.tools.addEmailValidator

/**
 * The callback is a var so dismiss can null it. The context is a FragmentActivity because the test
 * flow needs its supportFragmentManager and also passes it to the printer and the mail sender.
 */
class SmtpSettingsDialog(val context: FragmentActivity, private var callback: OnDone? = null) :
    AppCompatDialog(context, R.style.AppThemeDialog) {

    companion object {
        /**
         * This port text turns the SSL switch on. It is compared as a string, so "0465" or " 465"
         * does not match.
         */
        const val SSL_PORT = "465"

        /**
         * Snapshot of the form. The port stays raw text so validation can reject non-numeric
         * input, and it is also stored as a string.
         */
        data class SMTPConfig(val smtpServer: String, val smtpPort: String, val smtpUserName: String, val smtpPassword: String,
                              val smtpFrom: String, val useSSL: Boolean)

        /**
         * Reads every field once. A null Editable becomes an empty string, which validation then
         * reports as missing.
         */
        private fun getSMTPConfig(binding: SmtpSettingsLayoutBinding) : SMTPConfig {
            val smtpServer = binding.etSmtpServer.text?.toString() ?: ""
            val smtpPort = binding.etSmtpPort.text?.toString() ?: ""
            val smtpUserName = binding.etSmtpUserName.text?.toString() ?: ""
            val smtpPassword = binding.etSmtpPassword.text?.toString() ?: ""
            val smtpFrom = binding.etSenderEmail.text?.toString() ?: ""
            val useSSL = binding.switchSSL.isChecked
            return SMTPConfig(smtpServer, smtpPort, smtpUserName, smtpPassword, smtpFrom, useSSL)
        }
    }

    init {
        // Touching outside does not close the dialog, so the buttons remain the paths that report
        // to the callback.
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = SmtpSettingsLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.pref_title_smtp_settings)
        // The content view must be set before setupLayout, since setupLayout works on views of
        // this binding.
        setupLayout(binding)
    }
    private fun setupLayout(binding: SmtpSettingsLayoutBinding) {
        // The same store is read at the end of this method and written both by OK and by
        // areAllFieldsValid.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

        binding.etSenderEmail.addEmailValidator()

        //watch smtp port changes
        binding.etSmtpPort.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val port = s.toString()
                binding.switchSSL.isChecked = port == SSL_PORT
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        binding.btnOK.setOnClickListener {
            val config = getSMTPConfig(binding)
            // On failure the dialog stays open with the field errors shown, and the callback is
            // not called.
            if (!areAllFieldsValid(binding, config, sharedPreferences)) {
                return@setOnClickListener
            }

            // Writes the same keys that areAllFieldsValid has just written when it returned true.
            sharedPreferences.edit()
                .putString(context.getString(R.string.pref_key_smtp_server), config.smtpServer)
                .putString(context.getString(R.string.pref_key_smtp_port), config.smtpPort)
                .putString(context.getString(R.string.pref_key_smtp_username), config.smtpUserName)
                .putString(context.getString(R.string.pref_key_smtp_password), config.smtpPassword)
                .putString(context.getString(R.string.pref_key_smtp_from), config.smtpFrom)
                .putBoolean(context.getString(R.string.pref_key_smtp_use_ssl), config.useSSL)
                .apply()
            // The callback runs before dismiss, because dismiss sets it to null.
            callback?.done(true)
            dismiss()
        }

        binding.btnCancel.setOnClickListener {
            callback?.done(false)
            dismiss()
        }

        // Validation here also saves the form to preferences before any email is sent. Those
        // values stay saved even if the user later presses Cancel.
        binding.buttonTestEmail.setOnClickListener {
            val config = getSMTPConfig(binding)
            if (!areAllFieldsValid(binding, config, sharedPreferences)) {
                return@setOnClickListener
            }

            // Passes the sender address to the email dialog. The lambda receives the destination
            // address the user confirms there.
            InsertEmailDialog.show(context.supportFragmentManager, config.smtpFrom) { userToEmailMsg: String ->
                val store = DbAdapterStore.getStore()?: Store()
                val user = DbAdapterSessao.getUserInSession() ?: User()
                val printer = PrintTest(context, context, true, store, user)
                // Files are sent only when ok is true. A null path array becomes an empty
                // attachment list.
                printer.startPrint(context, true, true, true, true) { printer, ok, filesPaths ->
                    if(ok) {
                        val filePaths = filesPaths?.toList() ?: listOf()
                        SMTPMailSender.sendTo(context, destinationEmail = userToEmailMsg,
                            attachmentsUri = filePaths,
                            callback = object : SMTPMailSender.OnMailSent {
                                override fun onMailSent() {
                                    UIToolkit.showDialog(
                                        context,
                                        DialogType.SUCCESS,
                                        R.string.email_sent,
                                        R.string.pdf_sent
                                    )
                                }

                                // The error text combines the sender address and the exception
                                // message, so the user can check that account's settings.
                                override fun onMailError(error: Exception) {
                                    UIToolkit.showErrorDialog(
                                        context,
                                        msg = context.getString(
                                            R.string.pdf_not_sent_check_smtp,
                                            config.smtpFrom,
                                            error.localizedMessage
                                        )
                                    )
                                }

                            })
                    }else{
                        // When the print fails, no email is attempted.
                        UIToolkit.showErrorDialog(context, msgId = R.string.print_error)
                    }
                }
            }
        }

        //load prev settings to edit text
        val smtpServer = sharedPreferences.getString(context.getString(R.string.pref_key_smtp_server), "")
        // Missing keys load as empty text, which the validator rejects until the user fills them
        // in.
        val smtpPort = sharedPreferences.getString(context.getString(R.string.pref_key_smtp_port), "")
        val smtpUserName = sharedPreferences.getString(context.getString(R.string.pref_key_smtp_username), "")
        val smtpPassword = sharedPreferences.getString(context.getString(R.string.pref_key_smtp_password), "")
        val smtpFrom = sharedPreferences.getString(context.getString(R.string.pref_key_smtp_from), "")
        // SSL defaults to on when it has never been saved.
        val useSSL = sharedPreferences.getBoolean(context.getString(R.string.pref_key_smtp_use_ssl), true)
        
        // The port text is set before the switch. Setting it fires the watcher, and the saved
        // useSSL then overrides that result, so a stored port of 465 with SSL off loads with the
        // switch off.
        binding.apply {
            etSmtpServer.setText(smtpServer)
            etSmtpPort.setText(smtpPort)
            etSmtpUserName.setText(smtpUserName)
            etSmtpPassword.setText(smtpPassword)
            etSenderEmail.setText(smtpFrom)
            switchSSL.isChecked = useSSL
        }
    }


    /**
     * Returns true only when every check passes. All fields are checked in one pass, so every
     * error shows at once rather than only the first.
     */
    private fun areAllFieldsValid(binding: SmtpSettingsLayoutBinding, config: SMTPConfig,
                                  sharedPreferences: SharedPreferences): Boolean {

        var allFilled = true
        //clear editTexts errors
        binding.etSmtpServer.error = null
        binding.etSmtpPort.error = null
        binding.etSmtpUserName.error = null
        binding.etSmtpPassword.error = null
        binding.etSenderEmail.error = null

        if (config.smtpServer.isEmpty()) {
            binding.etSmtpServer.error = context.getString(R.string.invalid_smtp_server)
            // Each failing field requests focus, so focus ends on the last failing field in form
            // order. For example, if both the server and the sender email are bad, the email field
            // gets focus.
            binding.etSmtpServer.requestFocus()
            allFilled = false
        }
        // Short-circuiting means toInt only runs once toIntOrNull has succeeded. "abc" fails the
        // first test, "0" and "65536" fail the range, and "587" passes.
        if (config.smtpPort.toIntOrNull() == null || config.smtpPort.toInt() <= 0 || config.smtpPort.toInt() > 65535 ) {
            binding.etSmtpPort.error = context.getString(R.string.invalid_smtp_port)
            binding.etSmtpPort.requestFocus()
            allFilled = false
        }
        if (config.smtpUserName.isEmpty()) {
            binding.etSmtpUserName.error = context.getString(R.string.cant_empty)
            binding.etSmtpUserName.requestFocus()
            allFilled = false
        }
        if (config.smtpPassword.isEmpty()) {
            binding.etSmtpPassword.error = context.getString(R.string.cant_empty)
            binding.etSmtpPassword.requestFocus()
            allFilled = false
        }

        // Needs a non-empty value that matches Patterns.EMAIL_ADDRESS. Text without an @ or
        // without a domain part after it fails.
        if (config.smtpFrom.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(config.smtpFrom).matches()) {
            binding.etSenderEmail.error = context.getString(R.string.invalid_email)
            binding.etSenderEmail.requestFocus()
            allFilled = false
        }

        // Saving happens inside validation, so both the test button and OK persist the form as
        // soon as it is valid.
        if (allFilled) {
            sharedPreferences.edit()
                .putString(context.getString(R.string.pref_key_smtp_server), config.smtpServer)
                .putString(context.getString(R.string.pref_key_smtp_port), config.smtpPort)
                .putString(context.getString(R.string.pref_key_smtp_username), config.smtpUserName)
                .putString(context.getString(R.string.pref_key_smtp_password), config.smtpPassword)
                .putBoolean(context.getString(R.string.pref_key_smtp_use_ssl), config.useSSL)
                .putString(context.getString(R.string.pref_key_smtp_from), config.smtpFrom)
                .apply()
        }
        return allFilled
    }

    /**
     * Clearing the callback after dismiss means no later click or call can report through it.
     */
    override fun dismiss() {
        super.dismiss()
        callback = null
    }
}
