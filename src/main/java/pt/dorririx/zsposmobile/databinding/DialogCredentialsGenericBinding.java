/*
 * Holds typed references to the views of the dialog_credentials_generic layout for data binding:
 * cancel and OK buttons, user-name and password inputs with their text input layouts, and a title.
 * The inflate overloads inflate that layout through ViewDataBinding.inflateInternal, and the bind
 * overloads wrap a view that has already been inflated. The overloads that take no component pass
 * DataBindingUtil's default component. The class is abstract, so a subclass supplies the views
 * through the protected constructor and callers read them from the public final fields.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pt.dorririx.zsposmobile.R;

public abstract class DialogCredentialsGenericBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnOK;

  @NonNull
  public final TextInputEditText inputPassword;

  @NonNull
  public final TextInputEditText inputUserName;

  @NonNull
  public final TextInputLayout tilPass;

  @NonNull
  public final TextInputLayout tilUser;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores each view once, so the fields stay valid for the life of the binding; _localFieldCount
   * and _bindingComponent go unchanged to ViewDataBinding.
   */
  protected DialogCredentialsGenericBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnCancel, AppCompatButton btnOK, TextInputEditText inputPassword,
      TextInputEditText inputUserName, TextInputLayout tilPass, TextInputLayout tilUser, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnOK = btnOK;
    this.inputPassword = inputPassword;
    this.inputUserName = inputUserName;
    this.tilPass = tilPass;
    this.tilUser = tilUser;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogCredentialsGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component-taking overload, so both paths inflate the same layout id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCredentialsGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id here ties the binding to dialog_credentials_generic; root and attachToRoot
    // pass through, so with attachToRoot true the inflated view is added to root.
    return ViewDataBinding.<DialogCredentialsGenericBinding>inflateInternal(inflater, R.layout.dialog_credentials_generic, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCredentialsGenericBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCredentialsGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the result is detached and the caller
    // must place getRoot() in a dialog or container.
    return ViewDataBinding.<DialogCredentialsGenericBinding>inflateInternal(inflater, R.layout.dialog_credentials_generic, null, false, component);
  }

  public static DialogCredentialsGenericBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCredentialsGenericBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must be the root of an inflated dialog_credentials_generic layout,
    // because the layout id given here is the one the binding is resolved against.
    return (DialogCredentialsGenericBinding)bind(component, view, R.layout.dialog_credentials_generic);
  }
}
