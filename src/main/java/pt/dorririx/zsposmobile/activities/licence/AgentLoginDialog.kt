/*
 * A modal dialog collects an agent's username and password, checks them locally and hands them to
 * AgentLoginViewmodel as a Login action, then redraws itself from the viewmodel's state flow. One
 * of the builder methods must be called before showing it. That call picks a LicenceAction and the
 * callback to notify. After a successful login, the chosen action decides what happens next: open
 * the new-licence screen, ask the viewmodel to renew or recover, or return the credentials.
 * Confirmation and information dialogs send their follow-up actions back to the viewmodel, which
 * keeps the state machine in one place.
 */
package pt.dorririx.zsposmobile.activities.licence

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText

import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.ConnectionChecker
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.UIToolkit

@AndroidEntryPoint
class AgentLoginDialog : Hilt_AgentLoginDialog() {

    // UI references.
    private var username: EditText? = null
    private var password: EditText? = null
    private var loginForm: View? = null
    private var loginProgress: View? = null

    /**
     * Chooses what happens after a LoginSuccess state, as handled in observeViewModel.
     */
    enum class LicenceAction {
        NEW,
        RENEW,
        RECOVER,
        LOGIN
    }

    /**
     * Defaults to NEW, so a dialog shown without a builder call opens the new-licence screen after
     * a successful login.
     */
    private var action = LicenceAction.NEW

    // Register the launcher and result handler
    private val newLicenceLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // RESULT_OK from the new-licence screen counts as success. Any other result, such
                // as the user backing out, sends SetIdle so the form appears again for another
                // attempt.
                callback?.agentHasLoggedIn(true)
                dismiss()
            }
            else
                viewmodel.onAction(AgentLoginAction.SetIdle)
        }

    /**
     * The NEW, RENEW and RECOVER flows use callback. LOGIN uses callback2, which also receives the
     * credentials.
     */
    private var callback: AgentLoginInterface? = null
    private var callback2: AgentLoginInterface2? = null
    interface AgentLoginInterface {
        fun agentHasLoggedIn(loginOK: Boolean)
    }

    interface AgentLoginInterface2 {
        fun agentHasLoggedIn(loginOK: Boolean, username: String?, password: String?)
    }

    /**
     * Each builder sets isCancelable to false, so the dialog can only close through its own
     * buttons or state transitions. Each returns the same instance so it can be chained into
     * show().
     */
    fun newLicence(callback: AgentLoginInterface?): AgentLoginDialog {
        this.isCancelable = false
        this.action = LicenceAction.NEW
        this.callback = callback
        return this
    }

    fun newInstance(action: LicenceAction, callback: AgentLoginInterface?): AgentLoginDialog {
        this.isCancelable = false
        this.action = action
        this.callback = callback
        return this
    }

    /**
     * Sets only callback2, so success is reported with credentials and callback stays untouched.
     */
    fun login(callback: AgentLoginInterface2?): AgentLoginDialog {
        this.isCancelable = false
        this.action = LicenceAction.LOGIN
        this.callback2 = callback
        return this
    }

    // Viewmodel
    private val viewmodel : AgentLoginViewmodel by viewModels()

    /**
     * The back-press callback is registered with enabled set to false. It only sends ExitFail if
     * something later enables it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = object: Dialog(requireContext(),theme) {
            init {
                this@AgentLoginDialog.activity?.onBackPressedDispatcher?.addCallback(this@AgentLoginDialog, false) {

                    viewmodel.onAction(
                        AgentLoginAction.ExitFail
                    )
                }
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,     container: ViewGroup?,     savedInstanceState: Bundle?
    ): View? {
        with (dialog?.window) {
            // FLAG_SECURE blocks screenshots and screen recording while the password is on screen.
            this?.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE)
            // Make Dialog Transparent
            this?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // set not canceling dialog on touch outside
        dialog?.setCanceledOnTouchOutside(false)

        return inflater.inflate(R.layout.dialog_agent_login, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up the login form.
        username = view.findViewById(R.id.user)
        password = view.findViewById(R.id.password)
        loginProgress = view.findViewById(R.id.agent_login_progress)
        loginForm = view.findViewById(R.id.agent_login_form)

        // Starts collecting state before the buttons are wired, so the first emitted state sets
        // which views are visible.
        observeViewModel()

        val checker = ConnectionChecker(requireContext())
        view.findViewById<Button>(R.id.sign_in_button)!!.apply {
            setOnClickListener {
                // Reset errors.
                username?.error = null
                password?.error = null

                // A null field or text becomes an empty string, so it fails the emptiness check
                // below instead of being sent.
                val usernameStr = username?.text?.toString() ?: ""
                val passwordStr = password?.text?.toString() ?: ""

                // Checks run in order and only the first failure is shown. For example, with both
                // fields empty, only the username error appears.
                if (usernameStr.isEmpty()) {
                    username?.error = getString(R.string.cant_empty)
                }
                else if (passwordStr.isEmpty()) {
                    password?.error = getString(R.string.cant_empty)
                }
                else if (!checker.isConnected) {
                    // Without a connection, no Login action is sent and the form stays as it is.
                    UIToolkit.showErrorDialog(requireActivity(), -1, R.string.check_data_access)
                }
                else {
                    viewmodel.onAction(
                        AgentLoginAction.Login(
                            username = usernameStr,
                            password = passwordStr
                        )
                    )
                }
            }
        }

        view.findViewById<Button>(R.id.cancel_button)!!.apply {
            setOnClickListener {
                // Both callbacks are notified of failure. Only the one set by the builder that was
                // used is non-null, so only that one receives it.
                this@AgentLoginDialog.callback?.agentHasLoggedIn(false)
                this@AgentLoginDialog.callback2?.agentHasLoggedIn(false, null, null)
                dismiss()
            }
        }
    }

    private fun observeViewModel() {

        viewLifecycleOwner.lifecycleScope.launch {
            // flowWithLifecycle collects only while the view lifecycle is at least STARTED, so UI
            // updates never run against a stopped view.
            viewmodel.state.flowWithLifecycle(viewLifecycleOwner.lifecycle).collect { state ->
                // Handle the new state here, e.g., update UI, navigate, etc.

                if (state == AgentLoginState.Idle) {
                    loginProgress?.visibility = View.GONE
                    loginForm?.visibility = View.VISIBLE
                    // Idle clears the password but keeps the username, so a retry only needs the
                    // password typed again.
                    password?.setText("")
                    username?.error = null
                    password?.error = null
                } else if (state is AgentLoginState.Loading) {
                    loginProgress?.visibility = View.VISIBLE
                    loginForm?.visibility = View.GONE
                } else if (state is AgentLoginState.Error) {
                    loginProgress?.visibility = View.GONE
                    loginForm?.visibility = View.VISIBLE

                    // Closing the error dialog sends SetIdle, which returns the form to a clean
                    // state.
                    UIToolkit.showErrorDialog(requireActivity(), -1, state.error.asString(requireContext())) {
                        viewmodel.onAction(AgentLoginAction.SetIdle)
                    }
                } else if (state is AgentLoginState.LoginSuccess) {

                    when (action) {
                        LicenceAction.NEW -> gotoNewLicence(state.authHash)
                        // RENEW and RECOVER keep the dialog open and hand the auth hash and
                        // licence back to the viewmodel, which can then emit a confirm or
                        // information state.
                        LicenceAction.RENEW -> viewmodel.onAction(AgentLoginAction.ConfirmRenewLicence(state.authHash, state.licence))
                        LicenceAction.RECOVER -> viewmodel.onAction(AgentLoginAction.ConfirmRecoverLicence(state.authHash, state.licence))
                        LicenceAction.LOGIN -> {
                            // The credentials come from the viewmodel, not from the text fields,
                            // so they are the values the login was actually made with.
                            callback2?.agentHasLoggedIn(true, viewmodel.agentUser,viewmodel.agentPassword)
                            dismiss()
                        }
                    }
                } else if (state == AgentLoginState.DismissDialog) {
                    this@AgentLoginDialog.callback?.agentHasLoggedIn(false)
                    this@AgentLoginDialog.callback2?.agentHasLoggedIn(false, null, null)
                    dismiss()
                } else if (state == AgentLoginState.DismissDialogWithSuccess) {
                    // Variable settings are reloaded before success is reported, so the caller
                    // sees the updated configuration.
                    Global.getInstance().loadVariableSettings(activity)
                    this@AgentLoginDialog.callback?.agentHasLoggedIn(true)
                    dismiss()
                } else if (state is AgentLoginState.ConfirmDialog) {

                    UIToolkit.showDialog(requireActivity(),
                        DialogType.QUESTION,
                        state.title.asString(requireContext()),
                        state.message.joinToString ("\n") { it.asString(requireContext()) },
                        null,
                        null,
                        -1,
                        object : UIToolkit.ConfirmationDialogListener {
                            override fun onPositiveResponse() {
                                // Confirming runs whatever action the state carries, so the
                                // viewmodel decides the next step. Declining sends SetIdle.
                                viewmodel.onAction(state.confirmAction)
                            }

                            override fun onNegativeResponse() {
                                super.onNegativeResponse()
                                viewmodel.onAction(AgentLoginAction.SetIdle)
                            }
                        })


                } else if (state is AgentLoginState.InformationDialog) {
                    UIToolkit.showDialog(requireActivity(),
                        DialogType.INFO,
                        state.title.asString(requireContext()),
                        state.message.joinToString ("\n") { it.asString(requireContext()) },
                        null,
                        null,
                        -1,
                        object : UIToolkit.ConfirmationDialogListener {
                            override fun onPositiveResponse() {
                                // The OK button likewise sends the action carried by the state, so
                                // for example the viewmodel can emit DismissDialogWithSuccess
                                // after an information message.
                                viewmodel.onAction(state.okAction)
                            }
                        })

                }
            }
        }
    }

    // Open the new licence screen passing the agent's auth hash
    private fun gotoNewLicence(authHash: String) {
        // Pass arguments using Intent
        val intent = Intent(context, AgentNewLicence::class.java)
        intent.putExtra("AUTH_HASH", authHash)
        // Launching goes through the registered launcher, so the result arrives at the handler
        // near the top of the class.
        newLicenceLauncher.launch(intent)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clears callback after dismissal, so later results cannot reach the caller through this
        // dialog.
        this.callback = null
    }
}
