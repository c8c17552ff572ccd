/*
 * Declares typed fields for the views of the activity_safe_webview layout: a scrolling group of
 * text inputs with their TextInputLayout wrappers, two buttons, several text views, a circular
 * progress indicator and a WebView. Instances come from static factories that either inflate the
 * layout through ViewDataBinding.inflateInternal or bind an existing view through the base class's
 * bind, always with this layout's id. Overloads without a component argument use DataBindingUtil's
 * default component. Field values arrive only through the protected constructor, so a subclass
 * decides which view fills each field.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pt.dorririx.zsposmobile.R;

public abstract class ActivitySafeWebviewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonCheckStatus;

  @NonNull
  public final AppCompatButton buttonRegister;

  @NonNull
  public final ScrollView dataGroup;

  /**
   * The et fields are the editable inputs whose text is read; the matching TextInputLayout fields
   * below hold the wrappers, where hints and error messages are shown.
   */
  @NonNull
  public final TextInputEditText etNIPC;

  @NonNull
  public final TextInputEditText etStoreNumber;

  @NonNull
  public final TextInputEditText etStoreSerial;

  @NonNull
  public final TextInputEditText etUserEmail;

  @NonNull
  public final TextInputEditText etUserNIF;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextInputLayout textInputLayoutEmail;

  @NonNull
  public final TextInputLayout textInputLayoutNIPC;

  @NonNull
  public final TextInputLayout textInputLayoutStoreNumber;

  @NonNull
  public final TextInputLayout textInputLayoutStoreSerial;

  @NonNull
  public final TextInputLayout textInputLayoutUserNIF;

  @NonNull
  public final TextView textView59;

  @NonNull
  public final TextView textViewLoading;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserInfoTitle;

  @NonNull
  public final WebView webview;

  /**
   * Stores each argument in the final field of the same name and passes _localFieldCount to the
   * base class; several parameters share a type, so a caller that swaps two of them still compiles
   * but binds the wrong views.
   */
  protected ActivitySafeWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton buttonCheckStatus, AppCompatButton buttonRegister, ScrollView dataGroup,
      TextInputEditText etNIPC, TextInputEditText etStoreNumber, TextInputEditText etStoreSerial,
      TextInputEditText etUserEmail, TextInputEditText etUserNIF,
      CircularProgressIndicator progressBar, TextInputLayout textInputLayoutEmail,
      TextInputLayout textInputLayoutNIPC, TextInputLayout textInputLayoutStoreNumber,
      TextInputLayout textInputLayoutStoreSerial, TextInputLayout textInputLayoutUserNIF,
      TextView textView59, TextView textViewLoading, TextView tvStatus, TextView tvTimer,
      TextView tvTitle, TextView tvUserInfoTitle, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCheckStatus = buttonCheckStatus;
    this.buttonRegister = buttonRegister;
    this.dataGroup = dataGroup;
    this.etNIPC = etNIPC;
    this.etStoreNumber = etStoreNumber;
    this.etStoreSerial = etStoreSerial;
    this.etUserEmail = etUserEmail;
    this.etUserNIF = etUserNIF;
    this.progressBar = progressBar;
    this.textInputLayoutEmail = textInputLayoutEmail;
    this.textInputLayoutNIPC = textInputLayoutNIPC;
    this.textInputLayoutStoreNumber = textInputLayoutStoreNumber;
    this.textInputLayoutStoreSerial = textInputLayoutStoreSerial;
    this.textInputLayoutUserNIF = textInputLayoutUserNIF;
    this.textView59 = textView59;
    this.textViewLoading = textViewLoading;
    this.tvStatus = tvStatus;
    this.tvTimer = tvTimer;
    this.tvTitle = tvTitle;
    this.tvUserInfoTitle = tvUserInfoTitle;
    this.webview = webview;
  }

  @NonNull
  public static ActivitySafeWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; root is the optional parent, and attachToRoot decides
    // whether the inflated view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySafeWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_safe_webview and returns its binding; with a null root and
    // attachToRoot false, attaching is left to the caller.
    return ViewDataBinding.<ActivitySafeWebviewBinding>inflateInternal(inflater, R.layout.activity_safe_webview, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySafeWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySafeWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent, so the caller still has to add getRoot() to a
    // hierarchy.
    return ViewDataBinding.<ActivitySafeWebviewBinding>inflateInternal(inflater, R.layout.activity_safe_webview, null, false, component);
  }

  public static ActivitySafeWebviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySafeWebviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind returning the binding created for activity_safe_webview for
    // this view.
    return (ActivitySafeWebviewBinding)bind(component, view, R.layout.activity_safe_webview);
  }
}
