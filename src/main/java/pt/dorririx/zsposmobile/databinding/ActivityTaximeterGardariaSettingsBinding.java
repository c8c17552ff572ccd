/*
 * Declares the typed view fields for a settings screen and the static entry points that create
 * them through the data binding runtime. Every inflate and bind overload funnels into
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's resource ID. The
 * runtime then supplies the concrete subclass that fills the fields. Overloads without a component
 * argument substitute DataBindingUtil.getDefaultComponent(). The fields are final and set only by
 * the protected constructor, so they never change once a binding exists.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import pt.dorririx.zsposmobile.R;

/**
 * Abstract binding for R.layout.activity_taximeter_gardaria_settings. A concrete subclass finds the
 * views and hands them in through the constructor.
 */
public abstract class ActivityTaximeterGardariaSettingsBinding extends ViewDataBinding {

  /**
   * The view parameters follow field name order, not their position in the layout, and each is
   * stored as given. _localFieldCount is forwarded so the superclass knows how many observable
   * fields it must track.
   */
  protected ActivityTaximeterGardariaSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView appCompatImageView2, AppBarLayout appbar,
      AppCompatSpinner btDevicesSpinner, ImageButton buttonClearText, Button buttonConnect,
      AppCompatButton buttonExitTaxiConfig, AppCompatButton buttonSaveTaxiConfig,
      AppCompatSpinner spinnerConnectTimeout, TextView textView19, TextView textView55,
      TextView textViewCurrentDevice, TextView textViewStatus,
      AppCompatTextView textViewStatusDetail, MaterialToolbar theToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appCompatImageView2 = appCompatImageView2;
    this.appbar = appbar;
    this.btDevicesSpinner = btDevicesSpinner;
    this.buttonClearText = buttonClearText;
    this.buttonConnect = buttonConnect;
    this.buttonExitTaxiConfig = buttonExitTaxiConfig;
    this.buttonSaveTaxiConfig = buttonSaveTaxiConfig;
    this.spinnerConnectTimeout = spinnerConnectTimeout;
    this.textView19 = textView19;
    this.textView55 = textView55;
    this.textViewCurrentDevice = textViewCurrentDevice;
    this.textViewStatus = textViewStatus;
    this.textViewStatusDetail = textViewStatusDetail;
    this.theToolbar = theToolbar;
  }

  @NonNull
  public static ActivityTaximeterGardariaSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and forwards attachToRoot. With a non-null root and true, the
    // inflated view is added to root during inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTaximeterGardariaSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The caller's component, which may be null, goes straight to the runtime together with this
    // layout's resource ID.
    return ViewDataBinding.<ActivityTaximeterGardariaSettingsBinding>inflateInternal(inflater, R.layout.activity_taximeter_gardaria_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTaximeterGardariaSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTaximeterGardariaSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return ViewDataBinding.<ActivityTaximeterGardariaSettingsBinding>inflateInternal(inflater, R.layout.activity_taximeter_gardaria_settings, null, false, component);
  }

  public static ActivityTaximeterGardariaSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTaximeterGardariaSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from this layout instead of inflating a new one. The runtime
    // returns a ViewDataBinding for the given layout ID, and the cast narrows it to this type.
    return (ActivityTaximeterGardariaSettingsBinding)bind(component, view, R.layout.activity_taximeter_gardaria_settings);
  }

  @NonNull
  public final AppCompatImageView appCompatImageView2;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatSpinner btDevicesSpinner;

  @NonNull
  public final ImageButton buttonClearText;

  @NonNull
  public final Button buttonConnect;

  @NonNull
  public final AppCompatButton buttonExitTaxiConfig;

  @NonNull
  public final AppCompatButton buttonSaveTaxiConfig;

  @NonNull
  public final AppCompatSpinner spinnerConnectTimeout;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView55;

  @NonNull
  public final TextView textViewCurrentDevice;

  @NonNull
  public final TextView textViewStatus;

  /**
   * Unlike every other field here, this text view is marked nullable, so code that uses it should
   * check for null first.
   */
  @Nullable
  public final AppCompatTextView textViewStatusDetail;

  @NonNull
  public final MaterialToolbar theToolbar;
}
