/*
 * Gives typed access to the views of the empregado_resetpwd layout, rooted at a LinearLayout and
 * holding three password fields with their TextInputLayout wrappers plus two buttons. Inflation
 * through either inflate overload ends in bind, which finds each child by ID and builds the
 * binding only when none is missing; otherwise it throws and no instance exists. The fields are
 * final, so a binding always refers to the tree it was created from.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pt.dorririx.zsposmobile.R;

/**
 * rootView is the LinearLayout passed to bind; linearLayout1 is a separate child found by ID below
 * the root, not the root itself.
 */
public final class EmpregadoResetpwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final TextInputLayout newPasswordContainer;

  @NonNull
  public final TextInputLayout oldPasswordContainer;

  @NonNull
  public final TextInputLayout repeatPasswordContainer;

  @NonNull
  public final TextInputEditText txtNewPwd1;

  @NonNull
  public final TextInputEditText txtNewPwd2;

  @NonNull
  public final TextInputEditText txtOldPwd;

  /**
   * Reached only from bind after all nine lookups succeed, so every field is non-null.
   */
  private EmpregadoResetpwdBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnLogin,
      @NonNull LinearLayout linearLayout1, @NonNull TextInputLayout newPasswordContainer,
      @NonNull TextInputLayout oldPasswordContainer,
      @NonNull TextInputLayout repeatPasswordContainer, @NonNull TextInputEditText txtNewPwd1,
      @NonNull TextInputEditText txtNewPwd2, @NonNull TextInputEditText txtOldPwd) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnLogin = btnLogin;
    this.linearLayout1 = linearLayout1;
    this.newPasswordContainer = newPasswordContainer;
    this.oldPasswordContainer = oldPasswordContainer;
    this.repeatPasswordContainer = repeatPasswordContainer;
    this.txtNewPwd1 = txtNewPwd1;
    this.txtNewPwd2 = txtNewPwd2;
    this.txtOldPwd = txtOldPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root is created detached and without container layout parameters; attaching
   * it is left to the caller.
   */
  @NonNull
  public static EmpregadoResetpwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmpregadoResetpwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when a parent is given, because attaching through the inflater would
    // return the parent, not the LinearLayout root that bind expects.
    View root = inflater.inflate(R.layout.empregado_resetpwd, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmpregadoResetpwdBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    // Order matters only for the message: with txtNewPwd2 and txtOldPwd both missing, id still
    // holds txtNewPwd2's value when the block is left.
    missingId: {
      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      AppCompatButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.new_password_container;
      TextInputLayout newPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordContainer == null) {
        break missingId;
      }

      id = R.id.old_password_container;
      TextInputLayout oldPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordContainer == null) {
        break missingId;
      }

      id = R.id.repeat_password_container;
      TextInputLayout repeatPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (repeatPasswordContainer == null) {
        break missingId;
      }

      id = R.id.txtNewPwd1;
      TextInputEditText txtNewPwd1 = ViewBindings.findChildViewById(rootView, id);
      if (txtNewPwd1 == null) {
        break missingId;
      }

      id = R.id.txtNewPwd2;
      TextInputEditText txtNewPwd2 = ViewBindings.findChildViewById(rootView, id);
      if (txtNewPwd2 == null) {
        break missingId;
      }

      id = R.id.txtOldPwd;
      TextInputEditText txtOldPwd = ViewBindings.findChildViewById(rootView, id);
      if (txtOldPwd == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout throws ClassCastException if bind receives a view whose
      // root has another type.
      return new EmpregadoResetpwdBinding((LinearLayout) rootView, btnCancel, btnLogin,
          linearLayout1, newPasswordContainer, oldPasswordContainer, repeatPasswordContainer,
          txtNewPwd1, txtNewPwd2, txtOldPwd);
    }
    // id holds the value set just before the failed lookup, so the resource name reported is that
    // of the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
