/*
 * Gives typed access to the views of the dialog_agent_login layout: a title and text, a login form
 * with user and password inputs and their TextInputLayouts, sign-in and cancel buttons, and a
 * progress area with a linear indicator and status message. The inflate overloads build the tree
 * and pass its root to bind, and bind may also be called on an existing tree. bind resolves all
 * twelve child ids in a fixed order before the private constructor runs. It fails on the first id
 * it cannot find, so a returned binding always has every field set.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pt.dorririx.zsposmobile.R;

/**
 * All fields are final and set once, so a binding stays tied to the single view tree it was bound
 * to, and a new tree needs a new bind call.
 */
public final class DialogAgentLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout agentLoginForm;

  @NonNull
  public final LinearLayout agentLoginProgress;

  @NonNull
  public final TextView agentLoginStatusMessage;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final TextView logintitle;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordContainer;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final AppCompatButton signInButton;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextInputEditText user;

  @NonNull
  public final TextInputLayout userContainer;

  private DialogAgentLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout agentLoginForm, @NonNull LinearLayout agentLoginProgress,
      @NonNull TextView agentLoginStatusMessage, @NonNull AppCompatButton cancelButton,
      @NonNull TextView logintitle, @NonNull TextInputEditText password,
      @NonNull TextInputLayout passwordContainer, @NonNull LinearProgressIndicator progress,
      @NonNull AppCompatButton signInButton, @NonNull TextView text,
      @NonNull TextInputEditText user, @NonNull TextInputLayout userContainer) {
    this.rootView = rootView;
    this.agentLoginForm = agentLoginForm;
    this.agentLoginProgress = agentLoginProgress;
    this.agentLoginStatusMessage = agentLoginStatusMessage;
    this.cancelButton = cancelButton;
    this.logintitle = logintitle;
    this.password = password;
    this.passwordContainer = passwordContainer;
    this.progress = progress;
    this.signInButton = signInButton;
    this.text = text;
    this.user = user;
    this.userContainer = userContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAgentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAgentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root, which bind needs.
    // parent, when given, only supplies layout params until addView below.
    View root = inflater.inflate(R.layout.dialog_agent_login, parent, false);
    // attachToParent true with a null parent ends in NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAgentLoginBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // On a failed lookup the break skips to the error path with id still set to the view being
    // looked up. Lookup order decides the report: if both user and password are absent, password
    // is named, since it is checked first.
    missingId: {
      id = R.id.agent_login_form;
      LinearLayout agentLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (agentLoginForm == null) {
        break missingId;
      }

      id = R.id.agent_login_progress;
      LinearLayout agentLoginProgress = ViewBindings.findChildViewById(rootView, id);
      if (agentLoginProgress == null) {
        break missingId;
      }

      id = R.id.agent_login_status_message;
      TextView agentLoginStatusMessage = ViewBindings.findChildViewById(rootView, id);
      if (agentLoginStatusMessage == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.logintitle;
      TextView logintitle = ViewBindings.findChildViewById(rootView, id);
      if (logintitle == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_container;
      TextInputLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.progress;
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      AppCompatButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.user;
      TextInputEditText user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      id = R.id.user_container;
      TextInputLayout userContainer = ViewBindings.findChildViewById(rootView, id);
      if (userContainer == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a RelativeLayout, even after all lookups
      // succeed.
      return new DialogAgentLoginBinding((RelativeLayout) rootView, agentLoginForm,
          agentLoginProgress, agentLoginStatusMessage, cancelButton, logintitle, password,
          passwordContainer, progress, signInButton, text, user, userContainer);
    }
    // Turns the int id into a readable name such as pt.dorririx.zsposmobile:id/user_container for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
