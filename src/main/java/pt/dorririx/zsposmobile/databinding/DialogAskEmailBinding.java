/*
 * Declares the typed view fields of the dialog_ask_email layout on top of the data binding
 * library's ViewDataBinding: two buttons, an email input and its TextInputLayout, and a title. The
 * class is abstract. Its static methods obtain a concrete instance through
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind and return it as this type.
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

public abstract class DialogAskEmailBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnOK;

  @NonNull
  public final TextInputEditText inputUserMail;

  @NonNull
  public final TextInputLayout tilUserEmail;

  @NonNull
  public final TextView tvTitle;

  /**
   * _localFieldCount is handed to ViewDataBinding, which uses it to size its storage of observers
   * for observable layout variables.
   */
  protected DialogAskEmailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnCancel, AppCompatButton btnOK, TextInputEditText inputUserMail,
      TextInputLayout tilUserEmail, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnOK = btnOK;
    this.inputUserMail = inputUserMail;
    this.tilUserEmail = tilUserEmail;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogAskEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The non-deprecated overloads use DataBindingUtil.getDefaultComponent(), so binding adapters
    // come from the app-wide default component, which may be null.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAskEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // attachToParent goes straight to inflateInternal, which does any attaching itself.
    return ViewDataBinding.<DialogAskEmailBinding>inflateInternal(inflater, R.layout.dialog_ask_email, parent, attachToParent, component);
  }

  @NonNull
  public static DialogAskEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAskEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogAskEmailBinding>inflateInternal(inflater, R.layout.dialog_ask_email, null, false, component);
  }

  @NonNull
  public static DialogAskEmailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAskEmailBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding for the dialog_ask_email layout and returns it as
    // ViewDataBinding, hence the cast.
    return (DialogAskEmailBinding)bind(component, view, R.layout.dialog_ask_email);
  }
}
