/*
 * Gives typed access to the views of the SMTP settings layout and the ways to create or attach it.
 * Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.smtp_settings_layout, and bind looks up the binding of a view already inflated from
 * that layout. A subclass picks the views out of the inflated tree and passes them to the
 * protected constructor, which stores them in the final fields, so callers reach each view without
 * findViewById.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

import pt.dorririx.zsposmobile.R;

/**
 * Base type of the SMTP settings dialog's binding; the fields hold the dialog's views by id.
 */
public abstract class SmtpSettingsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnOK;

  @NonNull
  public final AppCompatButton buttonTestEmail;

  @NonNull
  public final TextInputEditText etSenderEmail;

  @NonNull
  public final TextInputEditText etSmtpPassword;

  @NonNull
  public final TextInputEditText etSmtpPort;

  @NonNull
  public final TextInputEditText etSmtpServer;

  @NonNull
  public final TextInputEditText etSmtpUserName;

  @NonNull
  public final SwitchMaterial switchSSL;

  /**
   * _localFieldCount is the number of observable fields the subclass watches. The views arrive
   * already cast by the subclass and are stored as given, so a wrong argument order would put a
   * view in the wrong field without any error.
   */
  protected SmtpSettingsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton btnCancel, AppCompatButton btnOK, AppCompatButton buttonTestEmail, TextInputEditText etSenderEmail, TextInputEditText etSmtpPassword, TextInputEditText etSmtpPort, TextInputEditText etSmtpServer, TextInputEditText etSmtpUserName, SwitchMaterial switchSSL) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnOK = btnOK;
    this.buttonTestEmail = buttonTestEmail;
    this.etSenderEmail = etSenderEmail;
    this.etSmtpPassword = etSmtpPassword;
    this.etSmtpPort = etSmtpPort;
    this.etSmtpServer = etSmtpServer;
    this.etSmtpUserName = etSmtpUserName;
    this.switchSSL = switchSSL;
  }

  @NonNull
  public static SmtpSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the component registered through DataBindingUtil, which is null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SmtpSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the
    // returned root view itself. With true, the layout is added to root.
    return ViewDataBinding.<SmtpSettingsLayoutBinding>inflateInternal(inflater, R.layout.smtp_settings_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SmtpSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SmtpSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root view gets no parent layout parameters until the caller adds it
    // somewhere.
    return ViewDataBinding.<SmtpSettingsLayoutBinding>inflateInternal(inflater, R.layout.smtp_settings_layout, null, false, component);
  }

  public static SmtpSettingsLayoutBinding bind(@NonNull View view) {
    // The view must come from smtp_settings_layout; bind ties it to that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SmtpSettingsLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the lookup is made for this layout's id.
    return (SmtpSettingsLayoutBinding)bind(component, view, R.layout.smtp_settings_layout);
  }
}
