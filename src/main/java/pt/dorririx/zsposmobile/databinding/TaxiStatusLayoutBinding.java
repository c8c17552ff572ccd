/*
 * Gives typed access to the views of the taxi status layout and the ways to inflate or bind it.
 * The inflate overloads all reach ViewDataBinding.inflateInternal with
 * R.layout.taxi_status_layout, the bind overloads find the binding of a view from that layout, and
 * a subclass hands the picked views to the protected constructor. The fields include
 * taxiRootLayout, which the subclass fills with the layout's root view.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pt.dorririx.zsposmobile.R;

/**
 * Base type of the taxi status bar's binding; the fields hold the views of taxi_status_layout by id.
 */
public abstract class TaxiStatusLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBtStatus;

  @NonNull
  public final LinearLayout taxiRootLayout;

  @NonNull
  public final TextView tvTaxiDistance2;

  @NonNull
  public final TextView tvTaxiStatus;

  @NonNull
  public final TextView tvTaxiTime2;

  @NonNull
  public final TextView tvTaxiTotal2;

  /**
   * The view arguments come already cast from the subclass's bindings array and are stored as
   * given, so their order must match the parameter list.
   */
  protected TaxiStatusLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivBtStatus, LinearLayout taxiRootLayout, TextView tvTaxiDistance2, TextView tvTaxiStatus, TextView tvTaxiTime2, TextView tvTaxiTotal2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBtStatus = ivBtStatus;
    this.taxiRootLayout = taxiRootLayout;
    this.tvTaxiDistance2 = tvTaxiDistance2;
    this.tvTaxiStatus = tvTaxiStatus;
    this.tvTaxiTime2 = tvTaxiTime2;
    this.tvTaxiTotal2 = tvTaxiTotal2;
  }

  @NonNull
  public static TaxiStatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component registered through DataBindingUtil, or null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaxiStatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters and the caller must add the
    // returned root view.
    return ViewDataBinding.<TaxiStatusLayoutBinding>inflateInternal(inflater, R.layout.taxi_status_layout, root, attachToRoot, component);
  }

  @NonNull
  public static TaxiStatusLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaxiStatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root view has no parent layout parameters until it is added.
    return ViewDataBinding.<TaxiStatusLayoutBinding>inflateInternal(inflater, R.layout.taxi_status_layout, null, false, component);
  }

  public static TaxiStatusLayoutBinding bind(@NonNull View view) {
    // The view must have been inflated from taxi_status_layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TaxiStatusLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the lookup uses this layout's id.
    return (TaxiStatusLayoutBinding)bind(component, view, R.layout.taxi_status_layout);
  }
}
