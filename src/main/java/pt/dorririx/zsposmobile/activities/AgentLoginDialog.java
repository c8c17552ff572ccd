/*
 * Authenticates an agent with the username and password typed into this dialog, then runs the
 * licence operation picked by LicenceAction: start the new-licence activity, renew the stored
 * licence, or recover it. The sign-in click checks connectivity, swaps the form for a progress
 * view and calls Zapi.AgentLogin on a worker thread. An empty agentAuthHash afterwards counts as
 * failure and brings the form back. Renew and recover first show a confirmation AlertDialog on the
 * UI thread. They then call LicenceComunicator on another thread, store a returned licence with
 * DbAdapter and reload settings when the status is 200. Each outcome goes to the
 * AgentLoginInterface callback, which onDismiss clears.
 */
package pt.dorririx.zsposmobile.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import org.jetbrains.annotations.NotNull;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.helpers.UIToolkit;
import pt.dorririx.zsposmobile.models.LicenceInfo;
import pt.dorririx.zsposmobile.zapi.AgentResponse;
import pt.dorririx.zsposmobile.zapi.LicenceComunicator;
import pt.dorririx.zsposmobile.zapi.Zapi;

public class AgentLoginDialog extends AppCompatDialogFragment {

	/**
	 * Request code used to start AgentNewLicence and to recognise its result in onActivityResult.
	 */
	public static final int REQUEST_NEWLICENCE = 5000;

	/**
	 * Receives true after a licence was obtained, renewed or recovered and stored, and false when
	 * the user cancels the dialog or a confirmation.
	 */
	public interface AgentLoginInterface {
		void agentHasLoggedIn(boolean login);
	}

	/**
	 * Read by the switch in the sign-in handler to pick the operation that follows a successful
	 * login.
	 */
	public enum LicenceAction {NEW, RENEW, RECOVER}

	/**
	 * Defaults to NEW, so the one-argument newInstance and an unconfigured fragment both request a
	 * new licence.
	 */
	private LicenceAction action = LicenceAction.NEW;

	private EditText username;
	private EditText password;
	/**
	 * Set by newInstance and set to null in onDismiss, which is why every call on it is guarded by
	 * a null check.
	 */
	private AgentLoginInterface callback;
	/**
	 * Kept so renew, recover and onActivityResult, which run after onViewCreated, can switch
	 * between the progress view and the form.
	 */
	private View view;

	/**
	 * Configures this existing instance rather than creating one, and returns it so the call can
	 * be chained after a constructor.
	 */
	public AgentLoginDialog newInstance(AgentLoginInterface listener) {
		setCancelable(true);
		action = LicenceAction.NEW;
		callback = listener;
		return this;
	}

	/**
	 * Same as the one-argument overload, but with the licence operation chosen by the caller.
	 */
	public AgentLoginDialog newInstance(LicenceAction action, AgentLoginInterface listener) {
		setCancelable(true);
		this.action = action;
		callback = listener;
		return this;
	}

	@NonNull
	@NotNull
	@Override
	public Dialog onCreateDialog(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
		// Inside this anonymous Dialog subclass, dismiss() resolves to the Dialog's own method,
		// not the fragment's, because the subclass's members shadow the enclosing class's.
		return new Dialog(requireContext(), getTheme()) {
			@Override
			public void onBackPressed() {
				super.onBackPressed();
				dismiss();
			}
		};
	}

	@org.jetbrains.annotations.Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @org.jetbrains.annotations.Nullable ViewGroup container, @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
		// FLAG_SECURE keeps the credential fields out of screenshots and screen recordings. The
		// null checks cover a fragment whose dialog or window does not exist yet.
		if(getDialog() != null && getDialog().getWindow() != null) {
			getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		return inflater.inflate(R.layout.dialog_agent_login, container);
	}

	@Override
	public void onViewCreated(@NonNull @NotNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		//Agent Authentication

		this.view = view;
		username = view.findViewById(R.id.user);
		password = view.findViewById(R.id.password);

		Button signInButton = view.findViewById(R.id.sign_in_button);
		signInButton.setOnClickListener(okview -> {

			if(getContext() != null && Zapi.isOnline(getContext())) {

				// Clears the shared Zapi serverDown flag before each fresh login attempt.
				Zapi.getInstance(getContext()).serverDown = false;

				//Animate progress
				view.findViewById(R.id.agent_login_progress).setVisibility(View.VISIBLE);
				view.findViewById(R.id.agent_login_form).setVisibility(View.GONE);

				// The login is a network call, so it runs off the main thread, and every view
				// change below is posted back through runOnUiThread.
				new Thread(() -> {

					Zapi zapi = Zapi.getInstance(getContext());

					// Success is judged only by agentAuthHash being non-empty after AgentLogin
					// returns. Blanking it first stops a hash left from an earlier login from
					// counting as success.
					zapi.agentAuthHash = "";
					zapi.agentUsername = username.getText().toString();
					zapi.agentPassword = password.getText().toString();
					zapi.AgentLogin(null);

					// A null or empty hash means the login failed: the form is restored and the
					// invalid-login message is shown.
					if(zapi == null || zapi.agentAuthHash == null || zapi.agentAuthHash.isEmpty()) {

						if(getActivity() != null) {
							getActivity().runOnUiThread(() -> {
								view.findViewById(R.id.agent_login_progress).setVisibility(View.GONE);
								view.findViewById(R.id.agent_login_form).setVisibility(View.VISIBLE);

								UIToolkit.messageDialog(getContext(), R.string.error, R.string.error_invalid_login);
							});
						}
						return;
					}

					// Still on the worker thread here; each branch posts its own UI work, and the
					// progress view stays visible until that branch finishes.
					switch(action) {
						case RENEW: {
							renewLicence(view);
							break;
						}
						case RECOVER: {
							recoverLicence(view);
							break;
						}
						case NEW: {
							getNewLicence();
							break;
						}
					}
				}).start();

			} else {
				UIToolkit.messageDialog(getContext(), R.string.error, R.string.check_data_access);
			}
		});
		// The callback gets false before dismiss(), because onDismiss sets it to null.
		Button cancelButton = view.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(cancelView -> {
			if(callback != null) {
				callback.agentHasLoggedIn(false);
			}
			dismiss();
		});
	}

	/**
	 * Returns without doing anything when the fragment has no activity.
	 */
	private void getNewLicence() {
		if(getActivity() == null)
			return;

		Global.getInstance().event(getActivity(), "new_license");

		getActivity().runOnUiThread(() -> {
			// Started from the fragment, so the result is delivered to this fragment's
			// onActivityResult under REQUEST_NEWLICENCE.
			startActivityForResult(new Intent(getContext(), AgentNewLicence.class), REQUEST_NEWLICENCE);
		});

	}

	/**
	 * Shows the stored licence's NIF, store and serial number for confirmation, then asks the
	 * server to recover that licence.
	 */
	private void recoverLicence(View view) {
		if(getActivity() != null) {

			Global.getInstance().event(getActivity(), "recover_license");

			getActivity().runOnUiThread(() -> {

				// When no licence is stored, an error message is shown and nothing else happens.
				LicenceInfo licence = Global.getLicence(getContext());
				if(licence != null) {

					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
					alertBuilder.setTitle(R.string.ConfirmLicenceRecoverTitle);
					// Not cancelable, so the user must pick one of the two buttons, and each
					// button reports its own outcome.
					alertBuilder.setCancelable(false);
					alertBuilder.setMessage(getString(R.string.ConfirmLicenceRenewNIF) + " " + licence.getContribuinte() + "\n"
							+ getString(R.string.ConfirmLicenceRenewStore) + " " + licence.getLoja() + "\n"
							+ getString(R.string.ConfirmLicenceRenewSerial) + " " + licence.getNum_serie() + "\n\n"
							+ getString(R.string.ConfirmLicenceRecoverMsg));
					alertBuilder.setIcon(R.drawable.ic_license);
					alertBuilder.setNegativeButton(R.string.cancel, (dialog8, which) -> {
						if(callback != null) {
							callback.agentHasLoggedIn(false);
						}
						dismiss();
					});
					alertBuilder.setPositiveButton(R.string.LicenceInvalidDeviceRecover, (dialog8, which) -> {
						// The recovery request runs on a worker thread, and its result is applied
						// on the UI thread.
						new Thread(() -> {
							AgentResponse response = new AgentResponse();
							LicenceInfo new_licence = LicenceComunicator.getInstance(getContext()).recoverLicence(licence, response);

							getActivity().runOnUiThread(() -> {
								// Success needs both a non-null licence and status 200. The
								// licence is saved before settings are reloaded, and only then is
								// the callback told true and the dialog dismissed.
								if(new_licence != null && response.getStatusCode() == 200) {
									DbAdapter.getInstance(getContext()).setLicence(new_licence);
									Global.getInstance().loadVariableSettings(requireActivity());
									if(callback != null) {
										callback.agentHasLoggedIn(true);
									}
									dismiss();
								} else {
									//regress view
									view.findViewById(R.id.agent_login_progress).setVisibility(View.GONE);
									view.findViewById(R.id.agent_login_form).setVisibility(View.VISIBLE);

									// The response's content message is treated as a server error
									// code and mapped by showErrorMsg. Without one, the generic
									// recover error is shown.
									if(response.getContentMessage() != null) {

										showErrorMsg(getContext(), response.getContentMessage(), R.string.errorRecoverLicence);
									} else {
										UIToolkit.messageDialog(getContext(), R.string.error, R.string.errorRecoverLicence);
									}
								}
							});
						}).start();
					});
					alertBuilder.show();

				} else {
					UIToolkit.messageDialog(getContext(), R.string.error, R.string.ErrorFetchLicence);
				}

			});
		}
	}

	/**
	 * Follows the same steps as recoverLicence, with the renew strings and
	 * LicenceComunicator.renewLicence.
	 */
	private void renewLicence(View view) {
		if(getActivity() != null) {

			Global.getInstance().event(getActivity(), "renew_license");

			getActivity().runOnUiThread(() -> {

				LicenceInfo licence = Global.getLicence(getContext());
				if(licence != null) {

					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
					alertBuilder.setTitle(R.string.ConfirmLicenceRenewTitle);
					alertBuilder.setCancelable(false);
					alertBuilder.setMessage(getString(R.string.ConfirmLicenceRenewNIF) + " " + licence.getContribuinte() + "\n"
							+ getString(R.string.ConfirmLicenceRenewStore) + " " + licence.getLoja() + "\n"
							+ getString(R.string.ConfirmLicenceRenewSerial) + " " + licence.getNum_serie() + "\n\n"
							+ getString(R.string.ConfirmLicenceRenewMsg));
					alertBuilder.setIcon(R.drawable.ic_license);
					alertBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> {
						if(callback != null) {
							callback.agentHasLoggedIn(false);
						}
						dismiss();
					});
					alertBuilder.setPositiveButton(R.string.LicenceExpiredRenew, (dialog, which) -> {
						new Thread(() -> {
							AgentResponse response = new AgentResponse();
							LicenceInfo new_licence = LicenceComunicator.getInstance(getContext()).renewLicence(licence, response);

							getActivity().runOnUiThread(() -> {
								// Same success rule as recovery: a non-null licence and status 200
								// are both required before the licence is stored.
								if(new_licence != null && response.getStatusCode() == 200) {
									DbAdapter.getInstance(getContext()).setLicence(new_licence);
									Global.getInstance().loadVariableSettings(requireActivity());
									if(callback != null) {
										callback.agentHasLoggedIn(true);
									}
									dismiss();
								} else {
									//regress view
									view.findViewById(R.id.agent_login_progress).setVisibility(View.GONE);
									view.findViewById(R.id.agent_login_form).setVisibility(View.VISIBLE);

									if(response.getContentMessage() != null) {

										showErrorMsg(getContext(), response.getContentMessage(), R.string.errorRenewLicence);
									} else {
										UIToolkit.messageDialog(getContext(), R.string.error, R.string.errorRenewLicence);
									}
								}
							});
						}).start();
					});
					alertBuilder.show();

				} else {
					UIToolkit.messageDialog(getContext(), R.string.error, R.string.ErrorFetchLicence);
				}

			});
		}
	}

	// Maps a server error code to its message, falling back to defaultmsg
	static void showErrorMsg(Context context, String errorcode, int defaultmsg) {
		// Callers pass only non-null codes, because a switch on a null String throws
		// NullPointerException. Example: "NO_BUDGET" shows errorNO_BUDGET, while an unknown code
		// such as "X" shows defaultmsg.
		switch(errorcode) {
			case "ANOTHER_RESELLER": {
				UIToolkit.messageDialog(context, R.string.error, R.string.errorANOTHER_RESELLER);
				break;
			}
			case "CLIENT_NOT_FOUND": {
				UIToolkit.messageDialog(context, R.string.error, R.string.errorCLIENT_NOT_FOUND);
				break;
			}
			case "CLIENT_NOT_NEW": {
				UIToolkit.messageDialog(context, R.string.error, R.string.errorCLIENT_NOT_NEW);
				break;
			}
			case "CLIENT_NOT_REMOVE": {
				UIToolkit.messageDialog(context, R.string.error, R.string.errorCLIENT_NOT_REMOVE);
				break;
			}
			case "HAVE_SOFTWARE": {
				UIToolkit.messageDialog(context, R.string.error, R.string.errorHAVE_SOFTWARE);
				break;
			}
			case "NO_BUDGET": {
				UIToolkit.messageDialog(context, R.string.error, R.string.errorNO_BUDGET);
				break;
			}
			case "NO_CLIENTE": {
				UIToolkit.messageDialog(context, R.string.error, R.string.errorNO_CLIENTE);
				break;
			}
			case "NO_FREE": {
				UIToolkit.messageDialog(context, R.string.error, R.string.errorNO_FREE);
				break;
			}
			case "NO_LICENCE": {
				UIToolkit.messageDialog(context, R.string.error, R.string.errorNO_LICENCE);
				break;
			}
			case "NO_RECOVER": {
				UIToolkit.messageDialog(context, R.string.error, R.string.errorNO_RECOVER);
				break;
			}
			case "NO_UPDATE": {
				UIToolkit.messageDialog(context, R.string.error, R.string.errorNO_UPDATE);
				break;
			}
			case "RESELLER_NOT_NEW": {
				UIToolkit.messageDialog(context, R.string.error, R.string.errorRESELLER_NOT_NEW);
				break;
			}
			default: {
				UIToolkit.messageDialog(context, R.string.error, defaultmsg);
			}
		}
	}

	@Override
	public void onDismiss(@NonNull @NotNull DialogInterface dialog) {
		super.onDismiss(dialog);
		// Drops the listener, so any background result that arrives after dismissal finds it null
		// and skips the call.
		callback = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_NEWLICENCE) {

			// A cancelled new-licence activity brings the form back and leaves this dialog open
			// for another try. RESULT_OK reports true and closes the dialog.
			if(resultCode == Activity.RESULT_CANCELED) {
				//regress view
				view.findViewById(R.id.agent_login_progress).setVisibility(View.GONE);
				view.findViewById(R.id.agent_login_form).setVisibility(View.VISIBLE);
			}
			if(resultCode == Activity.RESULT_OK) {
				if(callback != null) {
					callback.agentHasLoggedIn(true);
				}
				dismiss();
			}
		}

	}
}
