/*
 * Ties the activity_comercia_payments layout to three views, a logo, a ProgressBar and a status
 * TextView, through the data-binding library rather than plain view binding. The class is
 * abstract. Every inflate and bind overload ends in ViewDataBinding with this layout's id and
 * casts the result to this type. DataBindingUtil's default component is used unless a component is
 * passed to one of the deprecated overloads.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pt.dorririx.zsposmobile.R;

public abstract class ActivityComerciaPaymentsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final ProgressBar pbComercia;

  @NonNull
  public final TextView tvComerciaStatus;

  protected ActivityComerciaPaymentsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView logo, ProgressBar pbComercia,
      TextView tvComerciaStatus) {
    // _localFieldCount goes to ViewDataBinding, which uses it to size its tracking of observed
    // local fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.logo = logo;
    this.pbComercia = pbComercia;
    this.tvComerciaStatus = tvComerciaStatus;
  }

  @NonNull
  public static ActivityComerciaPaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityComerciaPaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding. attachToRoot is passed straight
    // through, so here the inflater itself attaches to root, not a later addView.
    return ViewDataBinding.<ActivityComerciaPaymentsBinding>inflateInternal(inflater, R.layout.activity_comercia_payments, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityComerciaPaymentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityComerciaPaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This overload always inflates detached, with no parent and attachToRoot false.
    return ViewDataBinding.<ActivityComerciaPaymentsBinding>inflateInternal(inflater, R.layout.activity_comercia_payments, null, false, component);
  }

  public static ActivityComerciaPaymentsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityComerciaPaymentsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects which binding the library builds for the view, and the result is cast
    // to this type.
    return (ActivityComerciaPaymentsBinding)bind(component, view, R.layout.activity_comercia_payments);
  }
}
