/*
 * Declares 38 final view fields for a settings screen and the static methods that create instances
 * through the data binding runtime. Among the fields are a spinner, eight buttons, five progress
 * bars, a scroll view and twenty text views. Every inflate and bind overload resolves to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's resource ID. The
 * runtime then constructs the concrete subclass, which passes the views to the protected
 * constructor. Overloads without a component argument use DataBindingUtil.getDefaultComponent().
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import pt.dorririx.zsposmobile.R;

public abstract class ActivityTaximeterHaleSettingsBinding extends ViewDataBinding {

  /**
   * Parameters come in field name order compared as strings, which is why tv10 sits between tv1
   * and tv2. A subclass must pass its views in exactly this order. Same-typed parameters, such as
   * the many TextViews, would be swapped without any type error.
   */
  protected ActivityTaximeterHaleSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView appCompatImageView2, AppBarLayout appbar,
      AppCompatSpinner btDevicesSpinner, AppCompatButton buttonBuyLicense, Button buttonConnect,
      AppCompatButton buttonExitTaxiConfig, AppCompatButton buttonGetDeviceInfo,
      AppCompatButton buttonGetDeviceLicense, AppCompatButton buttonGetServerLicense,
      AppCompatButton buttonInstallLicense, AppCompatButton buttonSaveTaxiConfig,
      ProgressBar progressDeviceInfo, ProgressBar progressDeviceLicense,
      ProgressBar progressInstallLicense, ProgressBar progressNewLicense,
      ProgressBar progressServerLicenseInfo, ScrollView scrollView, TextView textView55,
      TextView textViewCurrentDevice, TextView textViewStatus, MaterialToolbar theToolbar,
      TextView tv0, TextView tv1, TextView tv10, TextView tv2, TextView tv3, TextView tv4,
      TextView tv5, TextView tv6, TextView tv7, TextView tv9, TextView tvDataCriacao,
      TextView tvDataServerLic, TextView tvDeviceLicenseInfo, TextView tvModelo, TextView tvSW,
      TextView tvSerialNo, TextView tvServerLicenseInfo) {
    // _localFieldCount is forwarded so the superclass can size its tracking of observable fields.
    // Each view reference is then stored once and never reassigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.appCompatImageView2 = appCompatImageView2;
    this.appbar = appbar;
    this.btDevicesSpinner = btDevicesSpinner;
    this.buttonBuyLicense = buttonBuyLicense;
    this.buttonConnect = buttonConnect;
    this.buttonExitTaxiConfig = buttonExitTaxiConfig;
    this.buttonGetDeviceInfo = buttonGetDeviceInfo;
    this.buttonGetDeviceLicense = buttonGetDeviceLicense;
    this.buttonGetServerLicense = buttonGetServerLicense;
    this.buttonInstallLicense = buttonInstallLicense;
    this.buttonSaveTaxiConfig = buttonSaveTaxiConfig;
    this.progressDeviceInfo = progressDeviceInfo;
    this.progressDeviceLicense = progressDeviceLicense;
    this.progressInstallLicense = progressInstallLicense;
    this.progressNewLicense = progressNewLicense;
    this.progressServerLicenseInfo = progressServerLicenseInfo;
    this.scrollView = scrollView;
    this.textView55 = textView55;
    this.textViewCurrentDevice = textViewCurrentDevice;
    this.textViewStatus = textViewStatus;
    this.theToolbar = theToolbar;
    this.tv0 = tv0;
    this.tv1 = tv1;
    this.tv10 = tv10;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv6 = tv6;
    this.tv7 = tv7;
    this.tv9 = tv9;
    this.tvDataCriacao = tvDataCriacao;
    this.tvDataServerLic = tvDataServerLic;
    this.tvDeviceLicenseInfo = tvDeviceLicenseInfo;
    this.tvModelo = tvModelo;
    this.tvSW = tvSW;
    this.tvSerialNo = tvSerialNo;
    this.tvServerLicenseInfo = tvServerLicenseInfo;
  }

  @NonNull
  public static ActivityTaximeterHaleSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and forwards attachToRoot. With a non-null root and true, the
    // inflated view is added to root during inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTaximeterHaleSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The caller's component, which may be null, is handed to the runtime untouched. This is one
    // of two inflate variants that let a caller pick a component other than the default.
    return ViewDataBinding.<ActivityTaximeterHaleSettingsBinding>inflateInternal(inflater, R.layout.activity_taximeter_hale_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTaximeterHaleSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the root without layout params from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTaximeterHaleSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means the runtime neither builds container layout params nor attaches
    // the new view.
    return ViewDataBinding.<ActivityTaximeterHaleSettingsBinding>inflateInternal(inflater, R.layout.activity_taximeter_hale_settings, null, false, component);
  }

  /**
   * Wraps an existing view using the default component.
   */
  public static ActivityTaximeterHaleSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTaximeterHaleSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from this layout instead of inflating a new one. The runtime
    // returns a ViewDataBinding, and the cast narrows it to this type.
    return (ActivityTaximeterHaleSettingsBinding)bind(component, view, R.layout.activity_taximeter_hale_settings);
  }

  /**
   * Every field below is annotated non-null and assigned exactly once in the constructor, so code
   * holding a binding can use any of these views without a null check.
   */
  @NonNull
  public final AppCompatImageView appCompatImageView2;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatSpinner btDevicesSpinner;

  @NonNull
  public final AppCompatButton buttonBuyLicense;

  @NonNull
  public final Button buttonConnect;

  @NonNull
  public final AppCompatButton buttonExitTaxiConfig;

  @NonNull
  public final AppCompatButton buttonGetDeviceInfo;

  @NonNull
  public final AppCompatButton buttonGetDeviceLicense;

  @NonNull
  public final AppCompatButton buttonGetServerLicense;

  @NonNull
  public final AppCompatButton buttonInstallLicense;

  @NonNull
  public final AppCompatButton buttonSaveTaxiConfig;

  @NonNull
  public final ProgressBar progressDeviceInfo;

  @NonNull
  public final ProgressBar progressDeviceLicense;

  @NonNull
  public final ProgressBar progressInstallLicense;

  @NonNull
  public final ProgressBar progressNewLicense;

  @NonNull
  public final ProgressBar progressServerLicenseInfo;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textView55;

  @NonNull
  public final TextView textViewCurrentDevice;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final MaterialToolbar theToolbar;

  @NonNull
  public final TextView tv0;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv10;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tv6;

  @NonNull
  public final TextView tv7;

  @NonNull
  public final TextView tv9;

  @NonNull
  public final TextView tvDataCriacao;

  @NonNull
  public final TextView tvDataServerLic;

  @NonNull
  public final TextView tvDeviceLicenseInfo;

  @NonNull
  public final TextView tvModelo;

  @NonNull
  public final TextView tvSW;

  @NonNull
  public final TextView tvSerialNo;

  @NonNull
  public final TextView tvServerLicenseInfo;
}
